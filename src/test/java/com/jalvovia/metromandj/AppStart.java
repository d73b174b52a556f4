/*
 * Starts the app under Robolectric and saves a picture of the first screen after the splash. The
 * splash activity is set up and the main looper drained so its queued work starts the next
 * activity, which is then built from the captured intent. That activity's decor view is drawn into
 * an ARGB bitmap and written as PNG to target/screen.png. NATIVE graphics mode makes the drawing
 * give real pixels.
 */
package com.jalvovia.metromandj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Start command (mvn -B test -Dtest=AppStart): launches SplashActivity, follows it and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the intent the splash started; a null here means nothing was started while the
        // looper drained.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class comes from the intent's component, and passing the intent on below gives the
        // built activity the same extras.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        View view = Robolectric.buildActivity(type, next).setup().get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        // If layout left the view at zero width, 1080x1920 is forced, because Bitmap.createBitmap
        // rejects a zero width or height.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory is missing; the try block closes the
        // stream either way.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
