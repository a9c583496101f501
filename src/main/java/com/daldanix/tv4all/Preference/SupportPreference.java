/*
 * A settings entry that opens a dialog asking whether to contact support. The negative button only
 * closes the dialog. The positive button builds a message with the app name, version, device and
 * Android release, then opens an email chooser addressed to EMAIL with that message and a subject
 * already filled in.
 */
package com.daldanix.tv4all.Preference;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.R;

import java.util.Locale;

public class SupportPreference extends DialogPreference {

    /**
     * The four %s placeholders are filled in order at the String.format call: app name, version
     * name, "manufacturer model", and the Android release string.
     */
    public final static String MESSAGE = "Application: %s\nVersion: %s\nDevice: %s\nAndroid version: %s";

    public final static String EMAIL = "support@mail.example";


    public SupportPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        builder.setMessage(getContext().getString(R.string.TRANS_SUPPORT_TITLE));

        builder.setNegativeButton(getContext().getString(R.string.TRANS_SUPPORT_DIALOG_NEGATIVE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getContext().getString(R.string.TRANS_SUPPORT_DIALOG_POSITIVE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String version = MyApplication.getInstance().getVersionName();
                // Using a fixed Locale.US makes the formatting independent of the device locale.
                // The device part joins Build.MANUFACTURER and Build.MODEL with one space.
                String appMessage = String.format(Locale.US, MESSAGE, getContext().getString(R.string.app_name), version, Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE);

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name) + " " + getContext().getString(R.string.TRANS_SUPPORT_HELP));
                intent.putExtra(Intent.EXTRA_TEXT, appMessage);
                // The mailto: URI limits the handlers offered to apps that can send email to
                // EMAIL.
                intent.setData(Uri.parse("mailto:" + EMAIL));

                // Wrapping the intent in a chooser lets the user pick the mail app each time. The
                // chooser title uses the same text as the subject.
                getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.app_name) + " " + getContext().getString(R.string.TRANS_SUPPORT_HELP)));
            }
        });

    }

}
