/*
 * Draws a filled panel shape behind a LinearLayout's children, with an optional triangular arrow
 * on one side that points out from the panel. Sizes and margins start as dp defaults converted to
 * pixels, and XML attributes can override them. The setters change them at runtime and schedule a
 * redraw. Only the left-arrow direction builds a shape; every other direction leaves the path
 * empty.
 */
package com.nordaria.ge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.nordaria.ge.R;

public class ArrowPanelLayout extends LinearLayout {

    /**
     * onDraw compares these values against the arrowDirection attribute or the setArrowDirection
     * argument.
     */
    public static final int ARROW_DIRECTION_NONE = 0;
    public static final int ARROW_DIRECTION_TOP = 2;
    public static final int ARROW_DIRECTION_LEFT = 1;
    public static final int ARROW_DIRECTION_RIGHT = 3;
    public static final int ARROW_DIRECTION_BOTTOM = 4;

    private Paint mPaint;
    /**
     * ARGB alpha 0x80 over black, so the default panel is half-transparent black.
     */
    private int mPanelColor = 0x80000000;
    private int mArrowWidth = 10;   //箭头的宽度
    private int mArrowHeight = 10;  //箭头的高度
    private int mArrowDirection = ARROW_DIRECTION_NONE; //画板的箭头方向。None为不画箭头。 1 左；2 顶；3 右；4 下；
    private int mPanelMarginLeft = 0;   //内容坐标的左边距
    private int mPanelMarginTop = 0;    //内容坐标的上边距
    private int mPanelMarginRight = 0;  //内容坐标的右边距
    private int mPanelMarginBottom = 0; //内容坐标的下边距

    public ArrowPanelLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ArrowPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //获取屏幕的分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dp defaults become pixels here before they serve as attribute fallbacks; at density
        // 2.0 the 10dp arrow becomes 20px, while the zero margins stay zero.
        mArrowWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mArrowWidth, dm);
        mArrowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mArrowHeight, dm);

        mPanelMarginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mPanelMarginLeft, dm);
        mPanelMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mPanelMarginTop, dm);
        mPanelMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mPanelMarginRight, dm);
        mPanelMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mPanelMarginBottom, dm);

        mArrowDirection = ARROW_DIRECTION_NONE;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ArrowPanelLayout);
        mArrowWidth = array.getDimensionPixelSize(R.styleable.ArrowPanelLayout_arrowWidth, mArrowWidth);
        mArrowHeight = array.getDimensionPixelSize(R.styleable.ArrowPanelLayout_arrowHeight, mArrowHeight);
        mPanelColor = array.getColor(R.styleable.ArrowPanelLayout_panelColor, mPanelColor);
        mPanelMarginLeft = array.getDimensionPixelSize(R.styleable.ArrowPanelLayout_panelMarginLeft, mPanelMarginLeft);
        mPanelMarginTop = array.getDimensionPixelSize(R.styleable.ArrowPanelLayout_panelMarginTop, mPanelMarginTop);
        mPanelMarginRight = array.getDimensionPixelSize(R.styleable.ArrowPanelLayout_panelMarginRight, mPanelMarginRight);
        mPanelMarginBottom = array.getDimensionPixelSize(R.styleable.ArrowPanelLayout_panelMarginBottom, mPanelMarginBottom);
        mArrowDirection = array.getInt(R.styleable.ArrowPanelLayout_arrowDirection, ARROW_DIRECTION_NONE);
        // The TypedArray is recycled once every value is read, and it must not be read after this.
        array.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Setting a background, even a transparent one, clears the skip-draw state a ViewGroup
        // starts with, so onDraw below actually runs.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mPanelColor);

        // A new Path is built each frame; when no case adds points it stays empty and drawPath
        // paints nothing.
        Path pathFill = new Path();

        switch (mArrowDirection) {
            case ARROW_DIRECTION_NONE:
                break;
            // Trace for a 200x100 view with a 20px arrow and zero margins: the rectangle spans x
            // 20..200 and y 0..100, then the left edge detours through (20,60), the tip (0,50) and
            // (20,40) before close returns to (20,0).
            case ARROW_DIRECTION_LEFT:
                pathFill.moveTo(0 + mArrowWidth + mPanelMarginLeft, 0 + mPanelMarginTop);
                pathFill.lineTo(getWidth() - mPanelMarginRight, 0 + mPanelMarginTop);
                pathFill.lineTo(getWidth() - mPanelMarginRight, getHeight() - mPanelMarginBottom);
                pathFill.lineTo(0 + mArrowWidth + mPanelMarginLeft, getHeight() - mPanelMarginBottom);
                // Integer division centers the arrow base on half the height; an odd sum drops the
                // half pixel.
                pathFill.lineTo(0 + mArrowWidth + mPanelMarginLeft, (getHeight() + mArrowHeight) / 2);
                pathFill.lineTo(0 + mPanelMarginLeft, getHeight() / 2);
                pathFill.lineTo(0 + mArrowWidth + mPanelMarginLeft, (getHeight() - mArrowHeight) / 2);
                break;
            case ARROW_DIRECTION_TOP:
                break;
            case ARROW_DIRECTION_RIGHT:
                break;
            case ARROW_DIRECTION_BOTTOM:
                break;
            default:
                break;
        }
        pathFill.close();
        canvas.drawPath(pathFill, mPaint);
    }

    public void setArrowDirection(int direction) {
        mArrowDirection = direction;
        invalidate();
    }

    /**
     * Takes raw pixels, not dp like the XML defaults; invalidate makes onDraw rebuild the path.
     */
    public void setArrowSize(int width, int height) {
        mArrowWidth = width;
        mArrowHeight = height;
        invalidate();
    }

    /**
     * Margins inset the panel from each view edge, also in raw pixels.
     */
    public void setPanelMargin(int left, int top, int right, int bottom) {
        mPanelMarginLeft = left;
        mPanelMarginTop = top;
        mPanelMarginRight = right;
        mPanelMarginBottom = bottom;
        invalidate();
    }
}
