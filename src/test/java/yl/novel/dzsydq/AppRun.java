/*
 * main runs this class through JUnit, prints every failure trace and a summary line, and exits
 * with 0 on success or 1 otherwise. run is the single test. It sets the server property, drives
 * LaunchActivity through its full lifecycle and replays an all-granted permission answer. It then
 * advances the main looper until an explicit activity intent appears and builds that activity from
 * the intent. show is called once per reached screen and relies on collectTexts visiting only
 * shown views.
 */
package yl.novel.dzsydq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import yl.novel.dzsydq.ui.activity.LaunchActivity;

/**
 * Starts the app under Robolectric against the stand-in server: opens LaunchActivity, answers its
 * permission request as a user allowing it, lets the app run until the next screen opens, and prints
 * and screenshots (target/app-run-*.png) each screen reached. Not a *Test: surefire skips it;
 * `mvn -q test-compile exec:exec@run-app` runs main().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppRun.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.out.println("AppRun: " + (r.wasSuccessful() ? "OK" : "FAILED") + " in " + r.getRunTime() + " ms");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Must come first, so the property is set before LaunchActivity's setup issues any
        // request.
        TestServer.start();
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Null when the screen asked for nothing, and then no permission answer is replayed.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request != null) {
            // Granting in the shadow application too keeps later permission checks consistent with
            // the result delivered below.
            shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        show(screen);
        Intent next = null;
        // At most 100 steps of 100 ms looper time, 10 s of simulated time, before giving up with
        // no second screen.
        for (int waited = 0; next == null && waited < 100; waited++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(screen).getNextStartedActivity();
            // An intent without a component is implicit and not an app screen, so polling
            // continues.
            if (next != null && next.getComponent() == null) {
                next = null; // the system's permission dialog
            }
        }
        if (next != null) {
            Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(nextClass, next).setup().get();
            // Each step pairs 100 ms of looper time with 20 ms of real sleep, giving background
            // work such as network callbacks a chance to post results. The 20 steps add up to 2 s
            // simulated.
            for (int waited = 0; waited < 20; waited++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            show(screen);
        }
    }

    /** Prints the screen's visible texts and writes its screenshot. */
    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("AppRun: screen " + name + texts);
        // The qualifiers give a 720 by 1280 pixel screen at xhdpi's factor of 2. A decor of zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder has to exist there.
        try (FileOutputStream out = new FileOutputStream("target/app-run-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
