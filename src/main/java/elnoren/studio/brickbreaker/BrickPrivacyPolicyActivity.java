/*
 * Shows the bundled privacy policy page in a WebView. A progress dialog stays up until
 * PrivacyPolicyWebClient reports the page finished; ScreensTest checks this, and also that a load
 * error is shown as a toast.
 */
package elnoren.studio.brickbreaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page that ships with the app.
 */
public class BrickPrivacyPolicyActivity extends Activity {

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
        findViewById(R.id.back).setOnClickListener(new PrivacyBackClickListener(this));
        // The dialog is shown before loadUrl, so the client's page-finished callback has a dialog
        // to close.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new PrivacyPolicyWebClient(this, this));
        webView.loadUrl(getString(R.string.privacyUrl));
    }
}
