/*
 * Starts a stub poetry server unless the readpoetry.server property already names one, then finds
 * this package's launcher activity through the package manager and builds it with Robolectric. It
 * prints every visible text on the screen depth-first. It then forces a 1080x1920 layout and draws
 * the window's decor view into a bitmap written as target/start-screen.png. The property is set
 * before the activity is built, so it is already in place when any app code runs.
 */
package com.studio.readpoetry.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.PoetryServer;

/**
 * The host's part, not a test of a job: starts the server replacement (unless readpoetry.server is
 * set), opens the launcher activity, prints the texts on screen and writes target/start-screen.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A server URL given on the command line is kept, and then no stub is started.
        if (System.getProperty("readpoetry.server") == null) {
            System.setProperty("readpoetry.server", PoetryServer.start().url());
        }
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is read from the manifest, not named here, so whichever activity the
        // package declares as its launcher is the one opened.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the declared component is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and making it visible, so its
        // views exist before they are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " on " + System.getProperty("readpoetry.server"));
        // Texts are printed from the activity's own layout, before the forced 1080x1920 measure
        // below changes it.
        printTexts(root);

        // EXACTLY specs fix the size at 1080x1920 whatever the content wants; layout must follow
        // measure or draw would use stale or zero bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree in pre-order: a node's own text is printed before its children. A view that
     * is INVISIBLE or GONE skips its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextInputLayout is a ViewGroup and not a TextView, so its floating hint is printed here
        // and its children are still walked below.
        if (view instanceof TextInputLayout) {
            System.out.println(((TextInputLayout) view).getHint());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is used only when the text is empty, so an empty field with a hint prints
            // the hint, and a filled one prints its text.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
