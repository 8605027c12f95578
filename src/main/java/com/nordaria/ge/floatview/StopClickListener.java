package com.nordaria.ge.floatview;

import android.view.View;

/**
 * Menu item that hides the menu and calls showOverlay.
 */
class StopClickListener implements View.OnClickListener {
    final FloatWindow floatWindow;

    StopClickListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(View v) {
        this.floatWindow.openControlPanel();
    }
}
