package com.cjj.sva.anim.controller;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Stand-in for the search-icon animation library's controller, which no registry serves (the name
 * is one of the library's controllers). It sets the icon's look for an animation progress from 0 to 1: at 0 a
 * magnifying glass; as the progress runs, the lens's ring closes up and its handle stretches into
 * the line that the text is typed on.
 */
public class JJCircleToSimpleLineController {
    private final RectF lens = new RectF();

    public void draw(Canvas canvas, Paint paint, float width, float height, float progress) {
        float radius = Math.min(width, height) / 4;
        float centreX = width / 2 - radius / 3;
        float centreY = height / 2 - radius / 3;
        lens.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        canvas.drawArc(lens, 45, 360 * (1 - progress), false, paint);
        float edge = (float) (radius * Math.cos(Math.PI / 4));
        float endX = centreX + edge + radius;
        float endY = centreY + edge + radius;
        // The handle starts on the ring and, with the progress, swings down to lie along the bottom.
        float startX = centreX + edge - progress * (centreX + edge);
        float startY = centreY + edge + progress * (endY - centreY - edge);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }
}
