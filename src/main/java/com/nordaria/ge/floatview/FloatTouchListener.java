package com.nordaria.ge.floatview;

import android.view.MotionEvent;
import android.view.View;

import com.nordaria.ge.util.Logger;

/**
 * Drags the floating window and tells taps from drags on release.
 */
class FloatTouchListener implements View.OnTouchListener {
    float downX;

    float downY;

    final FloatWindow floatWindow;

    int startX;

    int startY;

    FloatTouchListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.log("clickandroidtouch", "down");
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                // Records the window position at touch-down so moves are applied as offsets from
                // it.
                this.startX = this.floatWindow.layoutParams.x;
                this.startY = this.floatWindow.layoutParams.y;
                break;
            case MotionEvent.ACTION_UP:
                Logger.log("clickandroidtouch", "up");
                // A drag slides the window to x 0, and a tap toggles the menu.
                if (this.floatWindow.isUserMove(this.downX, this.downY, event.getRawX(), event.getRawY())) {
                    if (this.floatWindow.edgeAnimator!=null) {
                        this.floatWindow.edgeAnimator.slideToX(0, 400);
					}
                    break;
                }

                this.floatWindow.toggleMenu();
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.log("clickandroidtouch", "move");
                this.floatWindow.layoutParams.x = ((int) (event.getRawX() - this.downX)) + this.startX;
                this.floatWindow.layoutParams.y = ((int) (event.getRawY() - this.downY)) + this.startY;
                this.floatWindow.updateLayout();
                break;
        }
        // Consumes every event so the whole gesture stays with this view.
        return true;
    }
}
