/*
 * Starts the stub API, finds the manifest's launcher activity and runs it through Robolectric's
 * full setup. It then pumps the main looper for about two seconds so that posted replies get
 * handled. The settled decor view is drawn into one ARGB bitmap and its visible texts are printed.
 * A dialog that is still showing is drawn on top at its screen offset and printed after it. The
 * PNG is written last, so it holds every draw made before it.
 */
package com.ixnelix.ixnelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelix.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app the way this host runs it: the stub learning API on a free local port, then the
 * manifest's launcher activity under Robolectric with Api pointed at the stub. It lets the first
 * screen settle, prints the texts on it and writes target/screen.png. It taps nothing.
 * Run it with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // The stub is started before the activity is built, so any request made during setup
        // already finds it listening.
        System.out.println("Stub learning API at " + StubServer.startForApp());
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities, so another installed launcher
        // cannot be picked.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException if the manifest
        // declares no launcher activity.
        ActivityInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        // Naming the component makes the intent explicit, so the activity's getIntent matches what
        // a real launch would deliver.
        intent.setClassName(launcher.packageName, launcher.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity; setup()
        // drives create, start, resume and makes the window visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.name).asSubclass(Activity.class), intent).setup().get();
        // Each round runs what is queued, then sleeps 50 ms so work on other threads can post
        // back; 40 rounds give about two seconds. A slower reply would land after the screenshot.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view; createBitmap throws
        // IllegalArgumentException if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println("== " + launcher.name);
        show(screen, canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The isShowing check skips a dialog that was shown and then dismissed.
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            int[] location = new int[2];
            dialogView.getLocationOnScreen(location);
            // The translation is never restored, but nothing is drawn after the dialog, so only
            // the dialog is offset.
            canvas.translate(location[0], location[1]);
            System.out.println("== dialog");
            show(dialogView, canvas);
        }
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileNotFoundException is thrown.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    /**
     * Draws the tree onto the shared canvas at its current translation, then lists its texts.
     */
    private static void show(View root, Canvas canvas) {
        root.draw(canvas);
        printTexts(root);
    }

    /**
     * Walks the tree depth-first, with a parent before its children in index order. A view that is
     * not VISIBLE returns before recursing, so its whole subtree is skipped. An empty TextView,
     * such as an empty search box, prints its hint instead.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
