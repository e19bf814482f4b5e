/*
 * Dialog button handler that finishes the owning activity, whichever button was pressed.
 */
package elnoren.studio.brickbreaker;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {

    final BrickMainActivity activity;

    FinishDialogClickListener(BrickMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
