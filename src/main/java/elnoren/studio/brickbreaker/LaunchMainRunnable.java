/*
 * Opens the main activity from the splash screen, then finishes the splash so that back navigation
 * does not return to it.
 */
package elnoren.studio.brickbreaker;

import android.content.Intent;

class LaunchMainRunnable implements Runnable {
    final BrickSplashScreenActivity activity;

    LaunchMainRunnable(BrickSplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, BrickMainActivity.class));
        activity.finish();
    }
}
