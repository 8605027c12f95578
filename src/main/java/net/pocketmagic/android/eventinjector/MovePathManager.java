package net.pocketmagic.android.eventinjector;

import android.graphics.Point;

/**
 * Performs a move path as one multi-touch gesture on the chosen input device: down on the first
 * point, a move to each following point, up on the last. It runs off the UI thread.
 */
public class MovePathManager {
	private static final int EV_SYN = 0;
	private static final int EV_KEY = 1;
	private static final int EV_ABS = 3;
	private static final int SYN_REPORT = 0;
	private static final int BTN_TOUCH = 0x14a;
	private static final int ABS_MT_POSITION_X = 0x35;
	private static final int ABS_MT_POSITION_Y = 0x36;
	private static final int ABS_MT_TRACKING_ID = 0x39;

	/**
	 * Pause between two steps of the gesture.
	 */
	private final long stepMs = 50;

	private Events.InputDevice device;

	private MovePathManager() {
	}

	private static MovePathManager instance = null;

	public static MovePathManager getInstance() {
		if (instance == null) {
			instance = new MovePathManager();
		}
		return instance;
	}

	public void setInputDevice(Events.InputDevice device) {
		this.device = device;
	}

	/**
	 * Sends nothing without a path or a device.
	 */
	public void doMovePath(final Point[] path) {
		final Events.InputDevice dev = device;
		if (path == null || dev == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				dev.sendEvent(EV_ABS, ABS_MT_TRACKING_ID, 0);
				dev.sendEvent(EV_KEY, BTN_TOUCH, 1);
				sendPosition(dev, path[0]);
				for (int i = 1; i < path.length; i++) {
					pause();
					sendPosition(dev, path[i]);
				}
				pause();
				dev.sendEvent(EV_ABS, ABS_MT_TRACKING_ID, -1);
				dev.sendEvent(EV_KEY, BTN_TOUCH, 0);
				dev.sendEvent(EV_SYN, SYN_REPORT, 0);
			}
		}).start();
	}

	private void sendPosition(Events.InputDevice dev, Point p) {
		dev.sendEvent(EV_ABS, ABS_MT_POSITION_X, p.x);
		dev.sendEvent(EV_ABS, ABS_MT_POSITION_Y, p.y);
		dev.sendEvent(EV_SYN, SYN_REPORT, 0);
	}

	private void pause() {
		try {
			Thread.sleep(stepMs);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
