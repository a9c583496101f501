// Stand-in for lovely-dialog's LovelyInfoDialog (not served): an AlertDialog with a coloured top
// holding the icon, the title, the message and a "don't show again" box whose choice is kept per
// dialog id, so that a later show() does nothing.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LovelyInfoDialog {

    public static final String PREFS = "lovely_dialog";

    public final Context mContext;
    public final AlertDialog.Builder mBuilder;
    public final ImageView mIcon;
    public final CheckBox mNotShowAgain;
    public int mDialogId = -1;

    public LovelyInfoDialog(Context context) {
        mContext = context;
        mBuilder = new AlertDialog.Builder(context);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        mIcon = new ImageView(context);
        view.addView(mIcon);
        mNotShowAgain = new CheckBox(context);
        mNotShowAgain.setText("Don't show again");
        mNotShowAgain.setVisibility(CheckBox.GONE);
        view.addView(mNotShowAgain);
        mBuilder.setView(view).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (mDialogId >= 0 && mNotShowAgain.isChecked()) {
                prefs().edit().putBoolean(key(), true).apply();
            }
        });
    }

    public LovelyInfoDialog setTopColorRes(int colorRes) {
        mIcon.setBackgroundColor(mContext.getResources().getColor(colorRes, null));
        return this;
    }

    public LovelyInfoDialog setIcon(int iconRes) {
        mIcon.setImageResource(iconRes);
        return this;
    }

    public LovelyInfoDialog setNotShowAgainOptionEnabled(int dialogId) {
        mDialogId = dialogId;
        mNotShowAgain.setVisibility(CheckBox.VISIBLE);
        return this;
    }

    public LovelyInfoDialog setNotShowAgainOptionChecked(boolean checked) {
        mNotShowAgain.setChecked(checked);
        return this;
    }

    public LovelyInfoDialog setTitle(int titleRes) {
        mBuilder.setTitle(titleRes);
        return this;
    }

    public LovelyInfoDialog setMessage(CharSequence message) {
        mBuilder.setMessage(message);
        return this;
    }

    public AlertDialog show() {
        if (mDialogId >= 0 && prefs().getBoolean(key(), false)) {
            return null;
        }
        return mBuilder.show();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key() {
        return "not_show_again_" + mDialogId;
    }
}
