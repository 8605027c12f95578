/*
 * Process-wide singleton that owns every overlay and the state they share: the board rectangle
 * derived from ConfigStore.settings, two in-memory display switches, and three values kept in the
 * "settings" preferences (config file path, config file switch, input event path). createViews
 * must run once before any show or listener method, since those use the overlay fields directly;
 * hasViews tells whether it has. Panels hand in their ControlPanelListener through a set method
 * before the matching show, and the result comes back through it. Changing the config path or
 * switch reloads ConfigStore and recomputes the rectangle at once.
 */
package com.nordaria.ge.floatview;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.nordaria.ge.data.ConfigStore;
import com.nordaria.ge.data.Defaults;
import com.nordaria.ge.data.IntQuad;
import com.nordaria.ge.data.LabelGrid;
import com.nordaria.ge.data.Settings;

import net.pocketmagic.android.eventinjector.Events;
import net.pocketmagic.android.eventinjector.MovePathManager;

/**
 * Holds one instance of each overlay, the board rectangle and the switches, and joins the
 * overlays to each other.
 */
public class FloatViewManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process, so reopening
	 * MainActivity finds the same overlays.
	 */
	private static FloatViewManager instance = null;

	private Context context;
	private ScreenMetrics screenMetrics;
	private IntQuad floatLayout;
	/**
	 * Held only in memory, so both switches are false at the start of each process and are never
	 * saved.
	 */
	private boolean showBoardInfo;
	private boolean showMovingPath;

	private FloatWindow floatWindow;
	private ControlPanelView controlPanelView;
	private CalibrationPanelView calibrationPanelView;
	private RectPanelView rectPanelView;
	private PathPanelView pathPanelView;
	private PathFloatWindow pathFloatWindow;
	private DeviceListFloatView deviceListFloatView;
	private FileListFloatView fileListFloatView;

	private FloatViewManager() {
	}

	public static FloatViewManager getInstance() {
		if (instance == null) {
			instance = new FloatViewManager();
		}
		return instance;
	}

	public boolean hasViews() {
		return floatWindow != null;
	}

	/**
	 * Needs the settings loaded first. The overlays are created after the instance exists, since
	 * ControlPanelView already asks it for the device name.
	 */
	public void createViews(Context context) {
		// The application context is kept, so later preference reads and the overlays do not hold
		// on to the calling activity.
		this.context = context.getApplicationContext();
		screenMetrics = new ScreenMetrics(this.context);
		// The rectangle is computed before any overlay is constructed, so it is already set while
		// they are built.
		reloadConfig();
		// Null when the stored path is missing or matches no device; doMovePath then sends nothing
		// until a device is chosen.
		MovePathManager.getInstance().setInputDevice(findInputDevice());

		// Each constructor adds its window, so this order fixes the order in which the windows are
		// added.
		floatWindow = new FloatWindow(this.context);
		controlPanelView = new ControlPanelView(this.context);
		calibrationPanelView = new CalibrationPanelView(this.context);
		rectPanelView = new RectPanelView(this.context);
		pathPanelView = new PathPanelView(this.context);
		pathFloatWindow = new PathFloatWindow(this.context);
		deviceListFloatView = new DeviceListFloatView(this.context);
		fileListFloatView = new FileListFloatView(this.context);
	}

	public void showFloatWindow() {
		floatWindow.onShow();
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public int getScreenWidth() {
		return screenMetrics.getScreenWidth();
	}

	public int getScreenHeight() {
		return screenMetrics.getScreenHeight();
	}

	public String getScreenSizeString() {
		return getScreenWidth() + "x" + getScreenHeight();
	}

	/**
	 * The board rectangle as x, y, width and height; null before the settings are loaded.
	 */
	public IntQuad getFloatLayout() {
		return floatLayout;
	}

	public int getCellWidth() {
		// A 720-pixel-wide rectangle has height 600, giving cells of 720/6 = 120 by 600/5 = 120;
		// both return 0 while no settings are loaded.
		return floatLayout == null ? 0 : floatLayout.third / 6;
	}

	public int getCellHeight() {
		return floatLayout == null ? 0 : floatLayout.fourth / 5;
	}

	/**
	 * Recomputes the rectangle from ConfigStore.settings: the margins give x, y and the width,
	 * and the height is width*5/6, as the calibration keeps it.
	 */
	public void reloadConfig() {
		Settings settings = ConfigStore.settings;
		if (settings == null) {
			floatLayout = null;
			return;
		}
		IntQuad rect = new IntQuad();
		rect.first = settings.getLeftMargin();
		rect.second = settings.getTopMargin();
		// Screen 720 with left 10 and right 20 gives x 10 and width 690; the height is then
		// 690*5/6 = 575 after integer division.
		rect.third = getScreenWidth() - settings.getLeftMargin() - settings.getRightMargin();
		rect.fourth = rect.third * 5 / 6;
		floatLayout = rect;
	}

	public String getConfigFilePath() {
		return getPreferences().getString("config_file_path", Defaults.defaultPath);
	}

	public void setConfigFilePath(String path) {
		// commit returns after the write, so the new path is stored before ConfigStore.load runs
		// and the rectangle is rebuilt.
		getPreferences().edit().putString("config_file_path", path).commit();
		ConfigStore.load(context);
		reloadConfig();
	}

	public boolean isConfigFileEnabled() {
		return getPreferences().getBoolean("config_file_enable", false);
	}

	public void setConfigFileEnabled(boolean enabled) {
		getPreferences().edit().putBoolean("config_file_enable", enabled).commit();
		ConfigStore.load(context);
		reloadConfig();
	}

	public String getInputEventPath() {
		return getPreferences().getString("input_event_path", null);
	}

	public void setInputEventPath(String path) {
		getPreferences().edit().putString("input_event_path", path).commit();
	}

	private Events.InputDevice findInputDevice() {
		String path = getInputEventPath();
		for (Events.InputDevice device : Events.getDevices()) {
			// getPath is the receiver, so a null stored path matches nothing; the first device
			// with an equal path wins.
			if (device.getPath().equals(path)) {
				return device;
			}
		}
		return null;
	}

	/**
	 * Null when no device has the kept path.
	 */
	public String findInputDeviceName() {
		Events.InputDevice device = findInputDevice();
		return device == null ? null : device.getName();
	}

	public boolean isShowBoardInfo() {
		return showBoardInfo;
	}

	public void setShowBoardInfo(boolean showBoardInfo) {
		this.showBoardInfo = showBoardInfo;
	}

	public boolean isShowMovingPath() {
		return showMovingPath;
	}

	public void setShowMovingPath(boolean showMovingPath) {
		this.showMovingPath = showMovingPath;
	}

	public String getTopPackageName() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) returns at most the top task; get(0) throws if the list comes back
		// empty.
		return am.getRunningTasks(1).get(0).topActivity.getPackageName();
	}

	public void showOverlay() {
		controlPanelView.onShowPanel();
	}

	public void setHostListener(ControlPanelListener listener) {
		calibrationPanelView.setListener(listener);
	}

	public void showHost() {
		calibrationPanelView.onShowPanel();
	}

	public void setDeviceListener(ControlPanelListener listener) {
		deviceListFloatView.setListener(listener);
	}

	public void showDeviceList() {
		deviceListFloatView.onShowPanel();
	}

	public void setFileBrowserListener(ControlPanelListener listener) {
		fileListFloatView.setListener(listener);
	}

	public void showFileBrowser() {
		fileListFloatView.onShowPanel();
	}

	/**
	 * A solve starts: the last path goes and the board outline shows.
	 */
	public void refreshOverlay() {
		pathFloatWindow.onHide();
		rectPanelView.onShowPanel();
	}

	/**
	 * The solve's result arrived: the outline goes.
	 */
	public void refreshOverlayFrame() {
		rectPanelView.onHide();
	}

	public void setBoardData(LabelGrid grid) {
		// The grid is set before the panel shows, so its first draw uses the new data.
		pathPanelView.setPathData(grid);
		pathPanelView.onShowPanel();
	}

	public void setPathPoints(Point[] points) {
		pathFloatWindow.setPath(points);
		pathFloatWindow.onShow();
	}
}
