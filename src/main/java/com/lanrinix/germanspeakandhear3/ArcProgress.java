/*
 * Draws a progress gauge: a light gray 270-degree arc as the track, a green arc over it sweeping
 * progress percent of that track, and the value with a percent sign in the middle. Both setters
 * store their value and call invalidate so onDraw runs again with it.
 */
package com.lanrinix.germanspeakandhear3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open arc that fills in proportion to a progress from 0 to 100, with the percentage in its
 * middle.
 */
public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private float strokeWidth = 10;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the centered stroke inside the view instead of
        // letting its outer half be clipped at the edges.
        float inset = strokeWidth / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(0xFF43A047);
        // From 135 degrees the track ends at 45, leaving the gap at the bottom; progress 35 sweeps
        // 270 * 35 / 100 = 94.5 degrees.
        canvas.drawArc(oval, 135, 270 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 4f);
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
    }
}
