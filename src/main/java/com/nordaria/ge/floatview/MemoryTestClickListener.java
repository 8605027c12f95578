package com.nordaria.ge.floatview;

import android.view.View;

/**
 * Menu item that runs the memory test.
 */
class MemoryTestClickListener implements View.OnClickListener {
    final FloatWindow floatWindow;

    MemoryTestClickListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(View v) {
        this.floatWindow.runMemoryTest();
    }
}
