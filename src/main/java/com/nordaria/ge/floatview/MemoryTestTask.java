package com.nordaria.ge.floatview;

import android.os.Message;

import com.nordaria.ge.util.Logger;
import com.nordaria.ge.util.MemoryUtils;

/**
 * Measures available memory, kills background apps, measures again, then reports through handler
 * message 2.
 */
class MemoryTestTask implements Runnable {
    final FloatWindow floatWindow;

    MemoryTestTask(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        Logger.log("memory_test", String.valueOf(MemoryUtils.getAvailableMemory(this.floatWindow.context)) + ":" + MemoryUtils.getTotalMemory(this.floatWindow.context));
        long avail1 = MemoryUtils.getAvailableMemory(this.floatWindow.context);
        MemoryUtils.killBackgroundApps(this.floatWindow.context);
        long avail2 = MemoryUtils.getAvailableMemory(this.floatWindow.context);
        long elapsedTime = System.currentTimeMillis() - startTime;
        // Wait at least two intervals, otherwise until the next interval boundary
        long delay = elapsedTime < this.floatWindow.intervalMs * 2 ? (this.floatWindow.intervalMs * 2) - elapsedTime : this.floatWindow.intervalMs - (elapsedTime % this.floatWindow.intervalMs);
        // With intervalMs 900, 300 ms elapsed waits 1500 ms, and 2000 ms elapsed waits 700 ms,
        // ending at 2700.
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.log("memory_test2", String.valueOf(MemoryUtils.getAvailableMemory(this.floatWindow.context)) + ":" + MemoryUtils.getTotalMemory(this.floatWindow.context));
        Message msg = new Message();
        msg.what = FloatWindow.msgMemoryResult;
        // Both values are cast to int. arg1 is positive when memory was freed.
        msg.arg1 = (int) (avail2 - avail1);
        msg.arg2 = (int) avail2;
        this.floatWindow.handler.sendMessage(msg);
    }
}
