/*
 * Draws a row of evenly spaced dots, with the current one in pink and the rest in grey. The
 * animation runnable is posted on the main looper when the view attaches and removed when it
 * detaches, so the highlight only moves while the view is in a window. StartTest shows the
 * highlight bouncing between the end dots.
 */
package elnoren.studio.brickbreaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots with one highlighted; DotsAnimationRunnable moves the highlight while the bar is
 * shown.
 */
public class DotsProgressBar extends View {

    int dotCount = 5;
    int currentDot = 0;
    /**
     * The runnable moves currentDot by this step, and the step flips at the ends, as StartTest's
     * samples 2,3,4,3,2,1,0,1 show.
     */
    int direction = 1;
    final Handler handler = new Handler(Looper.getMainLooper());
    final DotsAnimationRunnable dotsRunnable = new DotsAnimationRunnable(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(dotsRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(dotsRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividing by dotCount + 1 leaves one step of margin at each end; for example, width 600
        // with 5 dots gives a step of 100 and centres at 100 through 500.
        float step = getWidth() / (float) (dotCount + 1);
        // The radius is a quarter step, capped at half the height so the dots fit; a step of 100
        // with a height of 20 gives 10.
        float radius = Math.min(step / 4, getHeight() / 2.0f);
        for (int i = 0; i < dotCount; i++) {
            paint.setColor(i == currentDot ? Color.parseColor("#ff0054") : Color.GRAY);
            canvas.drawCircle(step * (i + 1), getHeight() / 2.0f, radius, paint);
        }
    }
}
