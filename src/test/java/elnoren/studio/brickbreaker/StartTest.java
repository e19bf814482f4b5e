/*
 * Starts the app as the launcher does and advances the main looper's clock in 300 ms ticks. This
 * samples the dots animation and reaches the hand-off. The test then builds the game screen from
 * the Intent the splash started and renders its window to target/screen.png. NATIVE graphics mode
 * makes Robolectric draw real pixels into that bitmap.
 */
package elnoren.studio.brickbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: the launcher's splash animates its dots, then hands on to the game screen's menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsSplashThenStartMenu() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("elnoren.studio.brickbreaker",
                        "elnoren.studio.brickbreaker.BrickSplashScreenActivity");
        BrickSplashScreenActivity splash = Robolectric
                .buildActivity(BrickSplashScreenActivity.class, launch).setup().get();

        DotsProgressBar dots = splash.findViewById(R.id.dots);
        List<Integer> seen = new ArrayList<>();
        // Eight ticks of 300 ms make 2400 ms, past the 2000 ms SPLASH_DELAY, so the hand-off has
        // run by the end.
        for (int step = 0; step < 8; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            seen.add(dots.currentDot);
        }
        // The highlight turns at 4 (dotCount - 1) and at 0 rather than wrapping.
        assertEquals(Arrays.asList(2, 3, 4, 3, 2, 1, 0, 1), seen);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrickMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With one dot, further ticks keep the highlight at 0, so the bounce never steps outside
        // the row.
        dots.dotCount = 1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, dots.currentDot);

        BrickMainActivity main = Robolectric.buildActivity(BrickMainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which setup has laid out.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder is absent.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.finish();
    }
}
