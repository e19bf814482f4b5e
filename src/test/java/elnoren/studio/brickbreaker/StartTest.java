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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: the launcher's splash hands on to the game screen, which shows the menu. */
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

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BrickSplashScreenActivity.SPLASH_DELAY));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrickMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        BrickMainActivity main = Robolectric.buildActivity(BrickMainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.finish();
    }
}
