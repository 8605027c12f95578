/*
 * Fills a full-width strip along the top of the view, with the strip's height picked by a weight
 * level. A single fill paint draws it, and setBoardColor sets that paint's color.
 */
package com.nordaria.ge.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class BoardInfoView extends View {

    public static final int LEVEL_NONE = -1;
    public static final int LEVEL_HALF = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_ONE_AND_A_HALF = 2;
    public static final int LEVEL_DOUBLE = 3;

    private Paint mPaint;
    private int mBoardColor = 0x00000000;
    /**
     * Strip heights in raw pixels, indexed by the LEVEL_ constants: half is 10 and double is 40.
     */
    private int[] mBoardWeights = new int[]{10, 20, 30, 40};
    private int mWeightLevel = 1;

    public BoardInfoView(Context context) {
        super(context);
        init();
    }

    public BoardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Levels outside 0..3, including LEVEL_NONE, draw nothing; the default level 1 gives a
        // 20px strip.
        if (mWeightLevel > LEVEL_NONE && mWeightLevel <= mBoardWeights.length - 1) {
            Path p = new Path();
            p.moveTo(0, 0);
            p.lineTo(0, mBoardWeights[mWeightLevel]);
            p.lineTo(getWidth(), mBoardWeights[mWeightLevel]);
            p.lineTo(getWidth(), 0);
            p.close();
            canvas.drawPath(p, mPaint);
        }
    }

    /**
     * This changes the paint directly, so the new color shows on the redraw that invalidate
     * schedules.
     */
    public void setBoardColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setWeightLevel(int level) {
        mWeightLevel = level;
        invalidate();
    }
}
