/*
 * Shows the splash layout. After SPLASH_DELAY milliseconds on the main looper, LaunchMainRunnable
 * runs; StartTest shows that it starts the game screen and finishes the splash.
 */
package elnoren.studio.brickbreaker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The launcher: shows the dots animation, then hands on to the game screen.
 */
public class BrickSplashScreenActivity extends Activity {

    static final long SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new Handler(Looper.getMainLooper()).postDelayed(new LaunchMainRunnable(this), SPLASH_DELAY);
    }
}
