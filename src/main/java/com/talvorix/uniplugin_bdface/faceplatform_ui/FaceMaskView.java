/*
 * Draws a mask over the camera preview. An even-odd path of the whole view plus a circle fills
 * everything except the circle, and a stroked ring then outlines the window.
 */
package com.talvorix.uniplugin_bdface.faceplatform_ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers the camera preview in the background colour, leaving a round window in the middle that
 * is ringed in the round colour.
 */
public class FaceMaskView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int backgroundColor = Color.WHITE;
    private int roundColor = Color.BLUE;

    public FaceMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ring width in pixels.
        paint.setStrokeWidth(8);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setRoundColor(int color) {
        roundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 70% of half the shorter side: a 1080x1920 view gives centre (540, 960) and
        // radius 378.
        float x = getWidth() / 2f, y = getHeight() / 2f, radius = Math.min(x, y) * 0.7f;
        path.reset();
        // With EVEN_ODD, points inside both the rectangle and the circle count twice and stay
        // unfilled, which cuts the round window.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(x, y, radius, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(roundColor);
        canvas.drawCircle(x, y, radius, paint);
    }
}
