/*
 * Runs the game screen. onCreate inflates the GameView and the banner, and it requests ads only
 * when ConnectivityChecker reports the device online. The GameView is paused and resumed along
 * with the activity. Back opens a yes/no dialog, and an options menu item opens the privacy policy
 * screen.
 */
package elnoren.studio.brickbreaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;

/**
 * The game screen: the GameView above an ad banner.
 */
public class BrickMainActivity extends Activity {

    static final int MENU_PRIVACY = 1;

    /**
     * Static, so the tests can reach the banner as BrickMainActivity.adView; each onCreate
     * overwrites it with the newest activity's view.
     */
    static AdView adView;
    GameView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        gameView = findViewById(R.id.gameView);
        adView = findViewById(R.id.adView);
        // When offline, neither the interstitial nor the banner is requested, so the banner's
        // request stays null.
        if (ConnectivityChecker.getInstance(this).isOnline(this)) {
            AdHelper.loadInterstitial(this);
            AdHelper.loadBanner(adView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.resume();
    }

    @Override
    protected void onPause() {
        // The game is paused before the superclass call, the reverse of the order in onResume.
        gameView.pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.exitQuestion)
                .setPositiveButton(R.string.yes, new FinishDialogClickListener(this))
                .setNegativeButton(R.string.no, new CancelDialogClickListener(this))
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_PRIVACY, Menu.NONE, R.string.privacyPolicy);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_PRIVACY) {
            startActivity(new Intent(this, BrickPrivacyPolicyActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
