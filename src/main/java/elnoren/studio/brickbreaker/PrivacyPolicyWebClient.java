/*
 * Web view client for the privacy policy page. It hides the activity's progress dialog when
 * loading ends and shows each load error as a short toast, using the separately passed activity as
 * the toast context.
 */
package elnoren.studio.brickbreaker;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PrivacyPolicyWebClient extends WebViewClient {

    private final Activity activity;
    final BrickPrivacyPolicyActivity brickPrivacyPolicyActivity;

    PrivacyPolicyWebClient(BrickPrivacyPolicyActivity brickPrivacyPolicyActivity, Activity activity) {
        super();
        this.brickPrivacyPolicyActivity = brickPrivacyPolicyActivity;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // The activity's progressDialog must already exist when a load finishes; otherwise this
        // call fails.
        brickPrivacyPolicyActivity.progressDialog.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error's description text is shown to the user as it is, and the error code is not
        // used.
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }
}
