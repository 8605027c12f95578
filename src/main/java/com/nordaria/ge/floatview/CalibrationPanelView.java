/*
 * Shows a floating frame over the board area that the user adjusts by dragging vertically or
 * tapping buttons, then saves as margins. Each button listener calls one of the package-private
 * move or resize methods. These edit the shared layoutParams one pixel at a time, keep height at
 * width*5/6, and end in refreshLayout, which pushes the layout to the WindowManager and rewrites
 * the three margin labels. Showing copies the stored float layout into the window and asks the
 * registered ControlPanelListener to hide. Hiding asks that listener to show itself again.
 * saveData turns the current frame into a fresh Settings and writes it to a file.
 */
package com.nordaria.ge.floatview;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import com.nordaria.ge.R;
import com.nordaria.ge.data.ConfigStore;
import com.nordaria.ge.data.FileNames;
import com.nordaria.ge.data.IntQuad;
import com.nordaria.ge.data.Settings;
import com.nordaria.ge.data.StoragePaths;
import com.nordaria.ge.util.Logger;

/**
 * Board detection parameters display box.
 */
public class CalibrationPanelView extends ScreenMetrics {

	private final String tag = "CalibrationFloatView";

	private Context context;
	private WindowManager windowManager;
	/**
	 * Package-private because CalibrationTouchListener writes x and y directly before calling
	 * refreshLayout.
	 */
	WindowManager.LayoutParams layoutParams;
	private View rootView;

	private ImageView closeButton;
	private ImageView saveButton;
	private TextView yValueText;
	private ImageView upButton;
	private ImageView narrowerButton;
	private ImageView widerButton;
	private TextView rightValueText;
	private ImageView downButton;
	private ImageView leftButton;
	private ImageView rightButton;
	private TextView leftValueText;
	
	/**
	 * Usually the control panel; it is told to hide while calibration is open and to reappear on
	 * hide.
	 */
	private ControlPanelListener listener;

	public CalibrationPanelView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {

		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();

		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// WRAP_CONTENT applies only until onShowPanel copies in the stored layout.
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.calibration_board_template, null);
		rootView.setVisibility(View.GONE);
		// touchListener is already set here, because field initializers run before the constructor
		// body calls initView.
		rootView.setOnTouchListener(touchListener);
		
		closeButton = (ImageView) rootView.findViewById(R.id.btn_calib_close);
		closeButton.setOnClickListener(new CalibrationCloseListener(this));
		
		saveButton = (ImageView) rootView.findViewById(R.id.btn_calib_save);
		saveButton.setOnClickListener(new CalibrationSaveListener(this));
		
		upButton = (ImageView) rootView.findViewById(R.id.btn_menu_4);
		upButton.setOnClickListener(new CalibrationMoveUpListener(this));
		widerButton = (ImageView) rootView.findViewById(R.id.btn_menu_6);
		widerButton.setOnClickListener(new CalibrationResizeWideListener(this));
		
		rightValueText = (TextView) rootView.findViewById(R.id.text_menu_4);
		
		narrowerButton = (ImageView) rootView.findViewById(R.id.btn_menu_5);
		narrowerButton.setOnClickListener(new CalibrationResizeNarrowListener(this));
		downButton = (ImageView) rootView.findViewById(R.id.btn_menu_8);
		downButton.setOnClickListener(new CalibrationMoveDownListener(this));
		
		rightButton = (ImageView) rootView.findViewById(R.id.btn_menu_9);
		rightButton.setOnClickListener(new CalibrationMoveRightListener(this));
		leftValueText = (TextView) rootView.findViewById(R.id.text_menu_5);
		leftButton = (ImageView) rootView.findViewById(R.id.btn_menu_7);
		leftButton.setOnClickListener(new CalibrationMoveLeftListener(this));
		yValueText = (TextView) rootView.findViewById(R.id.text_menu_3);
		
		// The window is attached once, hidden. Later calls only change its layout and visibility.
		windowManager.addView(rootView, layoutParams);
		
		
		
	}
	
	/**
	 * The labels show margins, not raw coordinates. The left margin is max(x, 0). The right margin
	 * is max(screenWidth - width - x, 0), so with a 1080 screen, x 20 and width 1000 it shows 60.
	 * The top value is y clamped into [0, screenHeight - height]. The label clamp does not change
	 * layoutParams.
	 */
	private void updateLabels() {

		if (layoutParams != null) {
			if (leftValueText != null) {
				leftValueText.setText(String.valueOf(layoutParams.x > 0 ? layoutParams.x : 0));
			}
			
			if (rightValueText != null) {
				rightValueText.setText(String.valueOf(getScreenWidth() - layoutParams.width - layoutParams.x > 0 ? (getScreenWidth() - layoutParams.width - layoutParams.x) : 0));
			}
			
			if (yValueText != null) {
				int padding = layoutParams.y;
				Logger.log(tag, "mFcParams.height:" + layoutParams.height + "->getHeight:" + getScreenHeight());
				if (padding < 0) {
					padding = 0;
				} else if (padding + layoutParams.height > getScreenHeight()) {
					padding = getScreenHeight() - layoutParams.height;
				}
				yValueText.setText(String.valueOf(padding));
			}
		}
		
	}
	
	/**
	 * Every move, resize and drag step goes through here, so the window and the labels stay in
	 * step.
	 */
	final void refreshLayout() {

		if (windowManager != null && rootView != null && layoutParams != null) {
			Logger.log(tag, "update");
			windowManager.updateViewLayout(rootView, layoutParams);
			updateLabels();
		}
		
	}
	
	/**
	 * Builds a new Settings with the same margins updateLabels shows, tags it with the foreground
	 * app's package and version and the screen size, then writes it to a file. Any Settings field
	 * not set here keeps its default, because the previous object is replaced.
	 */
	final void saveData() {
		if(layoutParams!= null){
			ConfigStore.settings = new Settings();
			ConfigStore.settings.setLeftMargin(layoutParams.x > 0 ? layoutParams.x : 0);
			ConfigStore.settings.setRightMargin(getScreenWidth() - layoutParams.width - layoutParams.x > 0 ? getScreenWidth() - layoutParams.width - layoutParams.x : 0);
			// Unlike updateLabels, this clamp writes back into layoutParams.y, so the saved top
			// margin always lies within the screen.
			if (layoutParams.y < 0) {
				layoutParams.y = 0;
			} else if (layoutParams.y+layoutParams.height > getScreenHeight()) {
				layoutParams.y = getScreenHeight()-layoutParams.height;
			}
			ConfigStore.settings.setTopMargin(layoutParams.y);
			
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// The first running task is taken as the foreground app whose board is being
			// calibrated.
			ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
			ComponentName componentName = runningTaskInfo.topActivity;
			PackageManager manager = context.getPackageManager();
			List<PackageInfo> pkgList = manager.getInstalledPackages(0);
			PackageInfo packageInfo = null;
			// Scans all installed packages; if several match, the last one wins, and if none
			// match, the version fields stay unset.
			for (int i = 0; i < pkgList.size(); i++) {
				PackageInfo pI = pkgList.get(i);
				if (pI.applicationInfo.packageName.equals(componentName.getPackageName())) {
					packageInfo = pI;
				}
			}
			
			ConfigStore.settings.setPackageName(componentName.getPackageName());
			if (packageInfo != null) {
				ConfigStore.settings.setVersionCode(packageInfo.versionCode);
				ConfigStore.settings.setVersionName(packageInfo.versionName);
			}
			
			ConfigStore.settings.setConfigEnabled(true);
			ConfigStore.settings.setResolution(FloatViewManager.getInstance().getScreenSizeString());
			
			// FloatViewManager reloads after ConfigStore.settings has been fully filled in.
			FloatViewManager.getInstance().reloadConfig();
		}
		
		
		// This file write sits outside the null check, so it runs even when layoutParams is null.
		// The file name comes from FloatViewManager's top package and screen size, not from the
		// values just stored.
		String filename = FileNames.buildFileName(FloatViewManager.getInstance().getTopPackageName(), FloatViewManager.getInstance().getScreenSizeString());
		ConfigStore.save(context, StoragePaths.getXgpDir() + File.separator + filename);
	}
	
	/**
	 * Moves the top edge up one pixel, stopping at y = 0. Size is unchanged.
	 */
	final void moveUp() {
		if (layoutParams != null) {
			layoutParams.y = layoutParams.y <=0 ? 0 : (layoutParams.y - 1);
			refreshLayout();
		}
	}
	
	final void moveDown() {
		if (layoutParams != null) {
			// Moves down one pixel until the bottom edge meets the screen bottom. At that point y
			// snaps to screenHeight - height.
			layoutParams.y = (layoutParams.y >= getScreenHeight()-layoutParams.height) ? (getScreenHeight()-layoutParams.height) : (layoutParams.y + 1);
			refreshLayout();
		}
		
	}
	
	/**
	 * Moves the left edge out one pixel while growing the width by one, so the right edge stays
	 * put. At x <= 0 only the height is recomputed.
	 */
	final void moveLeft() {
		if (layoutParams != null) {
			if (layoutParams.x <= 0) {
				layoutParams.x = 0;
			} else {
				layoutParams.x = layoutParams.x - 1;
				layoutParams.width = layoutParams.width + 1;
			}
			// Height follows width at 5/6 with integer division. For example, width 601 gives
			// 3005/6 = 500.
			layoutParams.height = layoutParams.width * 5 / 6;
			refreshLayout();
		}
	}
	
	/**
	 * Moves the left edge in one pixel and shrinks the width by one, keeping the right edge fixed.
	 * x is capped at 50.
	 */
	final void moveRight() {
		if (layoutParams != null) {
			if (layoutParams.x >= 50) {
				layoutParams.x = 50;
			} else {
				layoutParams.x = layoutParams.x + 1;
				layoutParams.width = layoutParams.width - 1;
			}
			layoutParams.height = layoutParams.width * 5 / 6;
			refreshLayout();
		}
	}
	
	/**
	 * When the right gap is at least 50, the width is set so that the gap becomes exactly 50.
	 * Otherwise the width drops by one.
	 */
	final void resizeNarrower() {
		if (layoutParams != null) {
			if (getScreenWidth() - (layoutParams.x + layoutParams.width) >= 50) {
				layoutParams.width = getScreenWidth() - (layoutParams.x + 50);
			} else {
				layoutParams.width = layoutParams.width - 1;
			}
			
			layoutParams.height = layoutParams.width * 5 / 6;
			refreshLayout();
		}
	}
	
	/**
	 * When the right edge is at or past the screen edge, the width snaps so the frame ends exactly
	 * at the screen edge. Otherwise it grows by one.
	 */
	final void resizeWider() {
		if (layoutParams != null) {
			if (getScreenWidth() - (layoutParams.x + layoutParams.width) <= 0) {
				layoutParams.width = getScreenWidth() - layoutParams.x;
			} else {
				layoutParams.width = layoutParams.width+ 1;
			}
			
			layoutParams.height = layoutParams.width * 5 / 6;
			refreshLayout();
		}
	}


	/**
	 * The listener gets hidePanel before this panel shows and onShow after it hides.
	 */
	public void setListener(ControlPanelListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onShowPanel() {
		super.onShowPanel();
		
		if (rootView != null) {
			IntQuad rectParams = FloatViewManager.getInstance().getFloatLayout();
			
			// Without a stored layout the panel stays hidden and the listener is not asked to
			// hide.
			if (rectParams != null) {
				if (listener != null) {
					listener.hidePanel();
				}
				layoutParams.x = rectParams.first;
				layoutParams.y = rectParams.second;
				layoutParams.width = rectParams.third;
				layoutParams.height = rectParams.fourth;
				
				// The layout is applied before the view becomes visible, so the frame never
				// appears with the WRAP_CONTENT size set in initView.
				windowManager.updateViewLayout(rootView, layoutParams);
				rootView.setVisibility(View.VISIBLE);
				
				updateLabels();
			}
		}
	}
	
	@Override
	public void onHide() {
		super.onHide();
		
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
		
		// The listener is told to show even if the root view was never created.
		if (listener != null) {
			listener.onShow();
		}
	}

	
	
	
	/**
	 * Supplies only vertical dragging; the class's own code changes horizontal position and size.
	 */
	private View.OnTouchListener touchListener = new CalibrationTouchListener(this);


}
