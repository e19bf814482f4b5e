/*
 * Steps a progress bar's highlighted dot back and forth, then reposts itself on the bar's handler
 * every 300 ms, so a single post keeps the animation looping.
 */
package elnoren.studio.brickbreaker;

class DotsAnimationRunnable implements Runnable {

    DotsAnimationRunnable(DotsProgressBar bar) {
        this.bar=bar;
    }

    final DotsProgressBar bar;

    @Override
    public void run() {
        // Move the highlighted dot and bounce back at either end
        bar.currentDot += bar.direction;
        if (bar.currentDot < 0) {
            bar.currentDot = 1;
            bar.direction = 1;
        } else if (bar.currentDot > (bar.dotCount - 1)) {
            // With one dot, dotCount - 2 is negative, so the dot stays at 0 and moves forward;
            // with five dots, passing index 4 lands it on 3 heading back.
            if (bar.dotCount - 2 >= 0) {
                bar.currentDot = bar.dotCount - 2;
                bar.direction = -1;
            } else {
                bar.currentDot = 0;
                bar.direction = 1;
            }
        }
        bar.invalidate();
        bar.handler.postDelayed(bar.dotsRunnable, 300);
    }
}
