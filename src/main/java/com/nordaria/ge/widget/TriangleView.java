/*
 * Paints one triangle over the view: the paint is set up once in init, and each onDraw traces the
 * top-right, bottom-right and bottom-left corners and fills the closed path.
 */
package com.nordaria.ge.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled triangle in the view's lower right half.
 */
public class TriangleView extends View {

    private Paint mPaint;

    public TriangleView(Context context) {
        super(context);
        init();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Alpha 0xcc is 204 of 255, about 80% opaque white.
        mPaint.setColor(0xccffffff);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt from the current size on each draw, so the shape follows layout changes.
        Path p = new Path();
        p.moveTo(getWidth(), 0);
        p.lineTo(getWidth(), getHeight());
        p.lineTo(0, getHeight());
        p.close();
        canvas.drawPath(p, mPaint);
    }
}
