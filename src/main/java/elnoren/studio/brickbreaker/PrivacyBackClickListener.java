/*
 * Click handler that leaves the privacy policy screen through the activity's normal back handling.
 */
package elnoren.studio.brickbreaker;

import android.view.View;

class PrivacyBackClickListener implements View.OnClickListener {

    final BrickPrivacyPolicyActivity activity;

    PrivacyBackClickListener(BrickPrivacyPolicyActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
