package com.nordaria.ge.floatview;

/**
 * Stores the capture, possibly null, on FloatWindow before posting message 0 so the handler reads
 * the new grid.
 */
class CaptureTask implements Runnable {
    final FloatWindow floatWindow;

    CaptureTask(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void run() {
        this.floatWindow.screenshot = this.floatWindow.captureScreen();
        this.floatWindow.handler.sendEmptyMessageDelayed(FloatWindow.msgCaptured, 100);
    }
}
