/*
 * Drives one launch inside Robolectric and reports it on standard output. Control runs from the
 * splash, through the started activity that is polled for, to an activity built from that intent
 * and a service built from the queued start. The looper then runs one second before texts are
 * printed and the screen is drawn. The stub server is stopped in finally whichever way the run
 * ends.
 */
package com.daldanix.tv4all.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldanix.stubserver.StubServer;
import com.daldanix.tv4all.activities.SplashActivity;
import com.daldanix.tv4all.service.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of starting the app (README: mvn test -Pstart): not a test. Starts the stub
 * server, points the app's addresses at it, launches SplashActivity, lets the splash finish and
 * prints the activity that shows next with its visible texts, and a screenshot under target/.
 * It also creates the player service that the main screen starts, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        StubServer.pointAppAt(RuntimeEnvironment.getApplication(), server);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(splash);
            Intent next = null;
            // At most 100 rounds, each sleeping 100 ms and advancing the looper 100 ms, so the
            // splash gets about ten seconds; the loop ends at the first started activity.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            System.out.println("splash finished: " + splash.isFinishing());
            if (next == null) {
                System.out.println("no activity was started");
                // Without a next activity nothing else is built or drawn, but finally still stops
                // the server.
                return;
            }
            // The intent names its target by class name, so the class is loaded by that name. It
            // is then built with the same intent, so its extras reach the activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(type, next).setup().get();
            // The host creates the player service that the main screen starts and binds.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                // Only the first queued service start is delivered, with no flags and start id 1.
                Robolectric.buildService(PlayerService.class, service).create().startCommand(0, 1);
            }
            // Lets work posted by the activity and the service, such as showing a dialog, run
            // before anything is printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(shown);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
            View root = shown.getWindow().getDecorView();
            // The decor view is measured and laid out at exactly 480 by 800 pixels before drawing,
            // matching the bitmap, because a view that was never laid out has no size to draw.
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory; the target folder must exist, and
            // each run overwrites the file.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("showing: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is not visible skips its whole subtree, so texts inside a hidden parent are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; buttons and edit fields are TextViews too, so their labels
        // print.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
