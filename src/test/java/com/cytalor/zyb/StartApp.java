/*
 * Runs the app end to end against a local server: it points ApiEnvironment at the server through a
 * system property, then starts the activity that the package declares for the launcher. For up to
 * five screens it builds the activity, lets queued work and frame-driven animation run, prints the
 * visible text, writes a picture, answers a showing dialog, and follows the next started intent.
 * Following stops at an activity the manifest does not register. The server is stopped in finally
 * even when a step throws.
 */
package com.cytalor.zyb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.net.api.ApiEnvironment;
import standin.StandInServer;

/**
 * The README's start command: the stand-in server, then the app from its manifest's launcher
 * activity. Each screen's visible text is printed and a PNG of it is written under target/screens/.
 * A shown dialog is answered with its "同意" (agree) button, and the app is followed to the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        // The pattern strips a single trailing slash, so a base ending in "/" loses just that one
        // character.
        System.setProperty(ApiEnvironment.BASE_URL_SETTING, server.baseUrl().replaceAll("/$", ""));
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first matching activity; an app with no launcher activity makes get(0)
            // throw.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            // setClassName changes the launcher intent itself and returns it, so the first screen
            // receives that explicit intent.
            Intent next = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            for (int screen = 1; next != null && screen <= 5; screen++) {
                // asSubclass throws ClassCastException if the target class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                settle(activity);
                show(screen, activity);
                // Only views inside a showing dialog are searched, and only text exactly equal to
                // "同意" matches.
                View agree = findText(dialogViews(activity), "同意");
                if (agree != null) {
                    agree.performClick();
                    settle(activity);
                }
                next = shadowOf(activity).getNextStartedActivity();
                // An intent that no registered activity resolves ends the walk with a message
                // instead of failing in buildActivity.
                if (next != null && !registered(next)) {
                    System.out.println("== next screen " + next.getComponent().getClassName() + " is not built yet");
                    next = null;
                }
            }
        } finally {
            server.stop();
        }
    }

    private static boolean registered(Intent intent) {
        return !RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Twenty rounds of 100 ms looper time, a 1x1 frame draw and a 20 ms sleep: about 2 s of looper
     * time and 0.4 s of real time for posted, frame-driven and background work.
     */
    private static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            Thread.sleep(20);
        }
    }

    /**
     * Collects the decor views of DialogFragments whose dialog exists and is showing. An activity
     * that is not a FragmentActivity yields an empty list.
     */
    private static List<View> dialogViews(Activity activity) {
        List<View> views = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                if (d != null && d.isShowing()) views.add(d.getWindow().getDecorView());
            }
        }
        return views;
    }

    private static void show(int screen, Activity activity) throws Exception {
        List<View> layers = new ArrayList<>();
        layers.add(activity.getWindow().getDecorView());
        layers.addAll(dialogViews(activity));
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        for (View layer : layers) printText(layer);
        View root = layers.get(0);
        // Android's createBitmap rejects a zero width or height, so an unlaid-out root still gets
        // a 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View layer : layers) {
            // Saving and restoring around each layer keeps one layer's translation from adding to
            // the next.
            int save = canvas.save();
            // Centres each layer on the activity window. A 400x300 dialog over a 480x800 root is
            // moved by (40, 250); the root itself moves by (0, 0).
            canvas.translate((root.getWidth() - layer.getWidth()) / 2f, (root.getHeight() - layer.getHeight()) / 2f);
            layer.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Gives names such as target/screens/1-LaunchActivity.png; mkdirs creates the folder on
        // first use.
        File png = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + png.getPath() + ")");
    }

    private static void printText(View view) {
        // A view that is not VISIBLE hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printText(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Searches the roots in list order, depth first, and returns the first match.
     */
    private static View findText(List<View> roots, String text) {
        for (View root : roots) {
            View found = findText(root, text);
            if (found != null) return found;
        }
        return null;
    }

    private static View findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, styled text included. A
        // longer label that merely contains the text does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
