package com.cjj.sva;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cjj.sva.anim.controller.JJCircleToSimpleLineController;

/**
 * Stand-in for the search-icon animation library's view, which no registry serves (the method
 * names are the library's own). It draws a search icon whose look its controller sets for the
 * animation progress; startAnim runs the progress from start to end, resetAnim brings it back.
 */
public class JJSearchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private JJCircleToSimpleLineController controller;
    private ValueAnimator animator;
    private float progress;

    public JJSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.DKGRAY);
    }

    /** Sets the controller that draws the icon. */
    public void setController(JJCircleToSimpleLineController controller) {
        this.controller = controller;
        invalidate();
    }

    public void startAnim() {
        resetAnim();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ProgressListener());
        animator.start();
    }

    public void resetAnim() {
        if (animator != null) {
            animator.cancel();
        }
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (controller != null) {
            controller.draw(canvas, paint, getWidth(), getHeight(), progress);
        }
    }

    class ProgressListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            progress = (Float) animation.getAnimatedValue();
            invalidate();
        }
    }
}
