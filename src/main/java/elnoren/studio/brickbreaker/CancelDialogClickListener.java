/*
 * Dialog button handler that dismisses its dialog by cancelling it and leaves the owning activity
 * running.
 */
package elnoren.studio.brickbreaker;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final BrickMainActivity activity;

    CancelDialogClickListener(BrickMainActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
