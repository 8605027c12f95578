package com.nordaria.ge.floatview;

import android.view.View;

/**
 * Menu item that opens MainActivity.
 */
class OpenMainClickListener implements View.OnClickListener {
    final FloatWindow floatWindow;

    OpenMainClickListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(View v) {
        this.floatWindow.openMain();
    }
}
