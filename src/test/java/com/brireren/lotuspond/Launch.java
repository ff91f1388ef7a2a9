/*
 * Runs a single Robolectric test that acts as a launcher on a 360 by 640 dp xhdpi screen with
 * native graphics. Class setup starts the stub backend unless backend.url is already set, and this
 * must happen before the Application is created. launch resolves the launcher Activity, drives it
 * to resumed and pumps the main looper for a fixed time. It then hands the Activity and the latest
 * dialog to show, which prints the visible text tree and renders a PNG.
 */
package com.brireren.lotuspond;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command's host part (tools/start.sh runs it; the test run leaves it out): launches the
 * manifest's launcher Activity as Android would, prints what the screen shows and writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @BeforeClass
    public static void backend() {
        if (System.getProperty("backend.url") == null) {
            TestBackend.start();
        }
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        // The first matching Activity is taken; an app with no launcher Activity fails here with
        // an index error.
        String name = found.get(0).activityInfo.name;
        intent.setClassName(context, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("launching " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setup drives the Activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The condition never holds, so this always idles the main looper for about three seconds,
        // which lets backend replies land; its false result is ignored.
        TestBackend.waitUntil(() -> false, 3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        show(activity, dialog);
    }

    /** Prints what the screen (and a showing dialog) shows and writes the top one as a PNG. */
    private static void show(Activity activity, Dialog dialog) throws Exception {
        // A showing dialog covers the Activity, so its window is the one rendered.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        System.out.println("screen shows:");
        print(activity.getWindow().getDecorView());
        if (root != activity.getWindow().getDecorView()) {
            System.out.println("dialog shows:");
            print(root);
        }
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        // Each side is at least one pixel, because a view that was never laid out reports zero and
        // a bitmap cannot have a zero side.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so none of its descendants is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
