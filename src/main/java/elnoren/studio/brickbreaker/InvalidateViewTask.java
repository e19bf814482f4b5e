/*
 * Timer task that asks the game view to redraw; postInvalidate allows this call from the timer's
 * background thread.
 */
package elnoren.studio.brickbreaker;

import java.util.TimerTask;

class InvalidateViewTask extends TimerTask {

    final GameView view;

    InvalidateViewTask(GameView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.postInvalidate();
    }

}
