// Stand-in for the splash-screen library's SplasherActivity (not served): shows config.customView
// with the logo and the title, animates them with the animations library, then calls
// onSplasherFinished() once the configured durations have passed.
package wail.splacher.com.splasher.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import wail.splacher.com.splasher.models.SplasherConfig;
import wail.splacher.com.splasher.utils.Const;

public abstract class SplasherActivity extends AppCompatActivity {

    public abstract void initSplasher(SplasherConfig config);

    public abstract void onSplasherFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplasherConfig config = new SplasherConfig();
        initSplasher(config);

        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(config.customView, null);
        ImageView logo = new ImageView(this);
        logo.setImageResource(config.logo);
        root.addView(logo);
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setTextSize(config.titleSize);
        root.addView(title);
        setContentView(root);

        long delay = 0;
        if (config.reveal_start == 1) {
            animate(Techniques.FadeIn, Const.ANIMATION_DURATION, root);
            delay = Const.ANIMATION_DURATION;
        }
        animate(config.logo_animation, Const.ANIMATION_LOGO_DURATION, logo);
        animate(config.titleAnimation, Const.ANIMATION_DURATION, title);
        delay += Math.max(Const.ANIMATION_LOGO_DURATION, Const.ANIMATION_DURATION);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplasherFinished();
            }
        }, delay);
    }

    private void animate(Techniques technique, long duration, View view) {
        if (technique != null) {
            YoYo.with(technique).duration(duration).playOn(view);
        }
    }
}
