package com.nordaria.ge.floatview;

import android.view.View;

/**
 * Menu item that starts a screen capture.
 */
class ScreenshotClickListener implements View.OnClickListener {
    final FloatWindow floatWindow;

    ScreenshotClickListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(View v) {
        this.floatWindow.startScreenshot();
    }
}
