package com.nordaria.ge.floatview;

import android.view.View;

/**
 * Menu item that ends the whole process.
 */
class ExitClickListener implements View.OnClickListener {
    final FloatWindow floatWindow;

    ExitClickListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(View v) {
        this.floatWindow.exitApp();
    }
}
