/*
 * Covers three parts of the app. The first is the Back dialog on the game screen. The second is
 * the path from the options menu to the privacy policy screen, where the WebView callbacks are
 * driven by hand. The third is ConnectivityChecker's behaviour when a context yields no system
 * service. After each dialog button click, the main looper is idled, because AlertDialog dismisses
 * through its handler.
 */
package elnoren.studio.brickbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The exit dialog, the privacy policy screen and the connectivity check. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static BrickMainActivity game() {
        // setup() runs create, start, resume and visible, so the activity is in the state a user
        // sees.
        return Robolectric.buildActivity(BrickMainActivity.class).setup().get();
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        BrickMainActivity activity = game();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // "No" closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // "Yes" ends the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyFromTheOptionsMenu() throws Exception {
        BrickMainActivity activity = game();
        activity.openOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // The call returns true because onOptionsItemSelected consumes MENU_PRIVACY.
        assertTrue(shadowOf(activity).getOptionsMenu()
                .performIdentifierAction(BrickMainActivity.MENU_PRIVACY, 0));
        // Robolectric records the started Intent instead of launching it, so the test builds the
        // next activity from that Intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrickPrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());

        BrickPrivacyPolicyActivity privacy = Robolectric
                .buildActivity(BrickPrivacyPolicyActivity.class, next).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        WebView webView = privacy.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        String url = page.getLastLoadedUrl();
        assertEquals(privacy.getString(R.string.privacyUrl), url);
        privacy.getAssets().open(url.substring("file:///android_asset/".length())).close();

        // ShadowWebView loads nothing, so the client's callbacks are invoked directly.
        page.getWebViewClient().onPageFinished(webView, url);
        assertFalse(progress.isShowing());

        page.getWebViewClient().onReceivedError(webView, -2, "page not found", url);
        // The description string is what appears in the toast.
        assertEquals("page not found", ShadowToast.getTextOfLatestToast());

        privacy.findViewById(R.id.back).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void connectivityKeepsTheLastResultWhenTheServiceFails() {
        Context app = RuntimeEnvironment.getApplication();
        // This context returns null for every system service, so the checker cannot reach
        // ConnectivityManager.
        Context noService = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        // A fresh checker is used instead of getInstance, so no earlier result carries over.
        ConnectivityChecker checker = new ConnectivityChecker();
        // With no result read yet, the answer is false. After a true from the real context, the
        // failing context also gets true, the last result.
        assertFalse(checker.isOnline(noService));
        assertTrue(checker.isOnline(app));
        assertTrue(checker.isOnline(noService));
    }
}
