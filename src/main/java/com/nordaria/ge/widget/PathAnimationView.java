/*
 * Animates a polyline through a set of points: PathAnimation moves mPathPercent from 0 to 1, and
 * each onDraw strokes the part of the path covered so far. It also fills a triangle at the head
 * that points along the current segment. Callers set the points with setFullPath, then call
 * showAnimation, which sizes the duration to the point count.
 */
package com.nordaria.ge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.nordaria.ge.R;

public class PathAnimationView extends View {

    private Paint mPathPaint;
    private int mPathColor = 0xffffffff;
    /**
     * Converted from dp in init; the arrow width below stays in raw pixels unless the attribute
     * sets it.
     */
    private int mPathWidth = 5;

    private Paint mPathArrowPaint;
    private int mPathArrowColor = 0xffffffff;
    private int mPathArrowWidth = 10;

    /**
     * Milliseconds of animation per point in the path.
     */
    private long mIntervalTime = 500L;

    private Point[] mAllPoints;

    private PathAnimation mPathAnimation;

    /**
     * Progress from 0 to 1, package-private so PathAnimation can write it each frame.
     */
    float mPathPercent;

    public PathAnimationView(Context context) {
        super(context);
        init(context, null);
    }

    public PathAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        mPathPercent = 0;

        //获取屏幕的分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mPathWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mPathWidth, dm);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PathAnimationView);
        mPathWidth = array.getDimensionPixelSize(R.styleable.PathAnimationView_pathWidth, mPathWidth);
        mPathArrowWidth = array.getDimensionPixelSize(R.styleable.PathAnimationView_pathArrowWidth, mPathArrowWidth);
        mPathColor = array.getColor(R.styleable.PathAnimationView_pathColor, mPathColor);
        mPathArrowColor = array.getColor(R.styleable.PathAnimationView_pathArrowColor, mPathArrowColor);
        array.recycle();

        mPathPaint = new Paint();
        mPathPaint.setAntiAlias(true);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setColor(mPathColor);
        mPathPaint.setStrokeWidth(mPathWidth);
        mPathPaint.setDither(true);

        mPathArrowPaint = new Paint();
        mPathArrowPaint.setAntiAlias(true);
        mPathArrowPaint.setStyle(Paint.Style.FILL);
        mPathArrowPaint.setColor(mPathArrowColor);

        mPathAnimation = new PathAnimation(this);
        // Each run waits 500 ms after start before the progress begins moving.
        mPathAnimation.setStartDelay(500L);
    }

    /**
     * Classifies the segment leaving selectedIndex, or the last segment when selectedIndex is the
     * final point. It returns 0 up, 2 right, 4 down or 6 left, and -1 when there are too few
     * points, the index is out of range or both points coincide.
     */
    private int getDirection(int selectedIndex) {
        Log.e("Direction", "begin:" + selectedIndex);
        if (mAllPoints == null || mAllPoints.length < 2 || selectedIndex < 0 || selectedIndex > mAllPoints.length - 1) {
            Log.e("Direction", "return 1");
            return -1;
        }
        int nextElementIndex = -1;
        int previousElementIndex = -1;
        if (selectedIndex < mAllPoints.length - 1) {
            nextElementIndex = selectedIndex + 1;
            previousElementIndex = selectedIndex;
        } else if (selectedIndex == mAllPoints.length - 1) {
            nextElementIndex = selectedIndex;
            previousElementIndex = selectedIndex - 1;
        }

        if (nextElementIndex == -1 || previousElementIndex == -1) {
            Log.e("Direction", "return 2");
            return -1;
        }

        Log.e("Direction", nextElementIndex + ":" + previousElementIndex);
        Log.e("Direction", "next:" + mAllPoints[nextElementIndex].x + "," + mAllPoints[nextElementIndex].y + "-> prev:" + mAllPoints[previousElementIndex].x + "," + mAllPoints[previousElementIndex].y);
        // Any upward move counts as up even if it also moves sideways, since screen y grows
        // downward.
        if (mAllPoints[nextElementIndex].y < mAllPoints[previousElementIndex].y) {
            return 0;
        } else if (mAllPoints[nextElementIndex].x <= mAllPoints[previousElementIndex].x) {

            if (mAllPoints[nextElementIndex].y > mAllPoints[previousElementIndex].y) {
                return 4;
            } else if (mAllPoints[nextElementIndex].x < mAllPoints[previousElementIndex].x) {
                return 6;
            } else {
                Log.e("Direction", "Not good");
                return -1;
            }
        }
        return 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mAllPoints == null || mAllPoints.length < 2) return;

        // Progress outside 0..1 would index past the array, so nothing is drawn then.
        int currentIndex = (int) ((mAllPoints.length - 1) * mPathPercent);
        if (currentIndex < 0 || currentIndex > mAllPoints.length - 1) return;
        Path pathFull = new Path();

        pathFull.moveTo(mAllPoints[0].x, mAllPoints[0].y);
        // Whole segments finished so far: with 5 points and progress 0.6, 4 * 0.6 = 2.4, so lines
        // go to points 1 and 2.
        int addCount = (int) ((mAllPoints.length - 1) * mPathPercent);
        for (int i = 1; i <= addCount; i++) {
            pathFull.lineTo(mAllPoints[i].x, mAllPoints[i].y);
        }

        float headX = mAllPoints[addCount].x;
        float headY = mAllPoints[addCount].y;
        if (addCount < mAllPoints.length - 1) {
            // The leftover fraction, 0.4 in that example, places the head 40% of the way from
            // point 2 to point 3; at progress 1 no partial segment is added.
            float add = (mAllPoints.length - 1) * mPathPercent - addCount;
            headX += (mAllPoints[addCount + 1].x - mAllPoints[addCount].x) * add;
            headY += (mAllPoints[addCount + 1].y - mAllPoints[addCount].y) * add;

            pathFull.lineTo(headX, headY);
        }
        canvas.drawPath(pathFull, mPathPaint);

        Path arrowPathFill = new Path();
        // The direction follows the segment the head is on; at the last point it reuses the final
        // segment.
        int direction = getDirection(addCount);
        // Each triangle has its base through the head and its tip mPathArrowWidth beyond it; a
        // filled Path closes itself, and code -1 leaves the path empty so no arrow shows.
        switch (direction) {
            case -1:
                Log.e("Direction", "UNKOWN");
                break;
            case 0:
                Log.e("Direction", "Top");
                //△
                arrowPathFill.moveTo(headX - mPathArrowWidth, headY);
                arrowPathFill.lineTo(headX, headY - mPathArrowWidth);
                arrowPathFill.lineTo(headX + mPathArrowWidth, headY);
                break;
            case 2:
                Log.e("Direction", "RIGHT");
                //▷
                arrowPathFill.moveTo(headX, headY - mPathArrowWidth);
                arrowPathFill.lineTo(headX + mPathArrowWidth, headY);
                arrowPathFill.lineTo(headX, headY + mPathArrowWidth);
                break;
            case 4:
                Log.e("Direction", "BOTTOM");
                //▽
                arrowPathFill.moveTo(headX - mPathArrowWidth, headY);
                arrowPathFill.lineTo(headX, headY + mPathArrowWidth);
                arrowPathFill.lineTo(headX + mPathArrowWidth, headY);
                break;
            case 6:
                Log.e("Direction", "LEFT");
                //◁
                arrowPathFill.moveTo(headX, headY - mPathArrowWidth);
                arrowPathFill.lineTo(headX - mPathArrowWidth, headY);
                arrowPathFill.lineTo(headX, headY + mPathArrowWidth);
                break;
        }

        canvas.drawPath(arrowPathFill, mPathArrowPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Stores the array itself and does not redraw; showAnimation needs this called first because
     * it reads the array length.
     */
    public void setFullPath(Point[] path) {
        mAllPoints = path;
    }

    public void showAnimation() {
        if (mPathAnimation != null) {
            // At 500 ms per point, 5 points animate for 2.5 s after the 500 ms start delay.
            mPathAnimation.setDuration(mIntervalTime * mAllPoints.length);
            mPathAnimation.start();
        }
    }

}
