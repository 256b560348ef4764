/*
 * Launches the app under Robolectric the way a home screen would. It resolves the launcher
 * activity declared for the app's own package, then builds and sets up that activity with the same
 * intent. It lets the main looper run any posted work, renders the decor view into a PNG, and
 * prints the visible texts. The looper is idled before drawing so the picture shows the settled
 * screen and not the first frame.
 */
package com.im.alarm.clock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as the launcher does: the MAIN/LAUNCHER activity of the
 * manifest. Writes the screen to target/screen.png and prints its texts. Not a test: run it with
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // setPackage limits the lookup to this app, so another package's launcher activity can
        // never be picked.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If the manifest declares no launcher activity, the list is empty and get(0) throws. If
        // it declares several, the first one returned is used.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // asSubclass throws ClassCastException when the resolved class is not an Activity, before
        // Robolectric tries to build it.
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The launch intent is passed in so that getIntent() inside the activity sees the same
        // action and category as a real launch.
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The size comes from the layout done during setup. The w360dp-h640dp-xxhdpi qualifiers
        // give a 3x density, so the screen is 1080x1920 pixels. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + start.getName() + "; its screen is in target/screen.png. Texts:");
        printTexts(screen);
    }

    /**
     * Walks the tree depth first and parent before children. Any TextView subclass, such as a
     * Button, is printed too. isShown also requires every ancestor to be visible.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
