package com.nordaria.ge.floatview;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.nordaria.ge.R;
import com.nordaria.ge.data.DataLoadTask;
import com.nordaria.ge.util.Logger;

/**
 * Runs on the looper of the thread that created FloatWindow and handles messages 0 and 2.
 */
class FloatHandler extends Handler {
    final FloatWindow floatWindow;

    FloatHandler(FloatWindow floatWindow) {
        super();
        this.floatWindow = floatWindow;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FloatWindow.msgCaptured:
                if (this.floatWindow.iconView != null) {
                    this.floatWindow.iconView.clearAnimation();
                }
                // Without board info display, the captured grid goes to a new DataLoadTask that
                // reports back to the FloatWindow. Otherwise it is only handed to the manager for
                // display.
                if (!FloatViewManager.getInstance().isShowBoardInfo()) {
                    this.floatWindow.loadTask = new DataLoadTask(this.floatWindow.screenshot);
                    this.floatWindow.loadTask.setListener(this.floatWindow);
                    this.floatWindow.loadTask.startLoad();
                    return;
                }
                FloatViewManager.getInstance().setBoardData(this.floatWindow.screenshot);
                return;
            case FloatWindow.msgMemoryResult:
                if (this.floatWindow.menuView != null) {
                    this.floatWindow.menuView.setVisibility(View.GONE);
                }
                if (this.floatWindow.menuImage != null) {
                    this.floatWindow.menuImage.clearAnimation();
                }
                Logger.log("memory_test3", String.valueOf(msg.arg1) + "->" + msg.arg2);
                // arg1 is the change in available memory and arg2 the amount after cleanup, as set
                // by MemoryTestTask.
                Toast toast = Toast.makeText(this.floatWindow.context, this.floatWindow.context.getString(R.string.memory_result, msg.arg1, msg.arg2), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            default:
                return;
        }
    }
}
