/*
 * Centered floating control window with three on/off toggles and buttons that open the file
 * browser, device list and calibration host. The toggle and action listeners read and write
 * FloatViewManager state and reach into this panel's package-private views. Through
 * ControlPanelListener it receives a chosen file or device and hide/show requests from other
 * panels. onShowPanel rebuilds every toggle icon from FloatViewManager each time the panel
 * appears.
 */
package com.nordaria.ge.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import com.nordaria.ge.R;

import net.pocketmagic.android.eventinjector.Events.InputDevice;
import net.pocketmagic.android.eventinjector.MovePathManager;

/**
 * Control panel.
 */
public class ControlPanelView extends ScreenMetrics implements ControlPanelListener {
	
	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private View rootView;
	
	/**
	 * Package-private so ControlPanelConfigFileListener can update the shown file name.
	 */
	TextView nameText;
	private ImageView actionIcon;
	
	private View fileButton;
	private View calibrationButton;
	private View deviceButton;//选择设备
	private TextView deviceNameText;//显示设备名称
	/**
	 * Shown only while the config-file toggle is on.
	 */
	View extraRow;
	
	/**
	 * These three icons are package-private because their click listeners swap the on/off images.
	 */
	ImageView boardInfoIcon;
	ImageView movingPathIcon;
	ImageView configFileIcon;
	
	private ImageView closeButton;
	private View boardInfoButton;//显示面板（格子和数字）
	private View movingPathButton;//显示路径
	private View configFileButton;
	

	/**
	 * The window is created and attached here, hidden. It only becomes visible through onShowPanel.
	 */
	public ControlPanelView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	/**
	 * 根据文件路径获得文件名
	 * @param filePath
	 * @return
	 */
	final String getFileName(String filePath) {
		// A null path returns null. Otherwise this is the last path segment, so "/a/b/board.cfg"
		// gives "board.cfg".
		if (filePath == null) {
			return null;
		} else {
			File file = new File(filePath);
			return file.getName();
		}
	}
	private void initView() {
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;//允许在所有界面上显示。
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// CENTER gravity with x and y never set keeps the panel centered on screen.
		layoutParams.gravity = Gravity.CENTER;
		
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.control_panel_template, null);
		// The view must already be attached before onShowPanel and onHide can toggle it. Later calls
		// only change visibility.
		rootView.setVisibility(View.GONE);
		
		closeButton = (ImageView) rootView.findViewById(R.id.btn_menu_close);
		closeButton.setOnClickListener(new ControlPanelHideListener(this));
		
		boardInfoButton = rootView.findViewById(R.id.btn_menu_1);
		movingPathButton = rootView.findViewById(R.id.btn_menu_2);
		configFileButton = rootView.findViewById(R.id.btn_menu_3);
		boardInfoIcon = (ImageView) rootView.findViewById(R.id.toggle_board_info);
		movingPathIcon = (ImageView) rootView.findViewById(R.id.toggle_moving_path);
		configFileIcon = (ImageView) rootView.findViewById(R.id.toggle_internal_state);
		boardInfoButton.setOnClickListener(new ControlPanelBoardInfoListener(this));
		movingPathButton.setOnClickListener(new ControlPanelMovingPathListener(this));
		configFileButton.setOnClickListener(new ControlPanelConfigFileListener(this));
		
		extraRow = rootView.findViewById(R.id.layout_secondary_row);
		
		fileButton = rootView.findViewById(R.id.btn_menu_execute);
		nameText = (TextView) rootView.findViewById(R.id.text_name);
		actionIcon = (ImageView) rootView.findViewById(R.id.image_action);
		fileButton.setOnClickListener(new ControlPanelFileListener(this));
		calibrationButton = rootView.findViewById(R.id.btn_menu_stop);
		calibrationButton.setOnClickListener(new ControlPanelCalibrationListener(this));
		
		deviceButton = rootView.findViewById(R.id.btn_menu_selected);
		
		deviceButton.setOnClickListener(new ControlPanelDeviceListener(this));
		
		deviceNameText = (TextView)rootView.findViewById(R.id.text_select);
		// The device name is read once here; later changes arrive only through onDeviceChanged.
		deviceNameText.setText(FloatViewManager.getInstance().findInputDeviceName());
		
		windowManager.addView(rootView, layoutParams);
		
		
	}

	@Override
	public void hidePanel() {
		onHide();
	}

	@Override
	public void onFileChanged(String fileName) {
		// The label is left unchanged for a null name, but the path, even a null one, is still
		// stored in FloatViewManager.
		String s = getFileName(fileName);
		if (nameText != null && s != null) {
			nameText.setText(s);
		}
		
		FloatViewManager.getInstance().setConfigFilePath(fileName);
	}
	
	@Override
	public void onDeviceChanged(InputDevice device) {
		// A null device is ignored completely. Otherwise the label, the event path in
		// FloatViewManager and the device used by MovePathManager are all updated together.
		if (device != null) {
			if (deviceNameText != null) {
				deviceNameText.setText(device.getName());
			}
			
			FloatViewManager.getInstance().setInputEventPath(device.getPath());
			MovePathManager.getInstance().setInputDevice(device);
		}
	}

	@Override
	public void onShow() {//继承于ControlPanelListener
		// Both entry points go through onShowPanel, so the toggle icons are refreshed either way.
		onShowPanel();
	}

	@Override
	public void onShowPanel() {//继承于ScreenMetrics，主要是设置view的显示
		super.onShowPanel();
		
		if (rootView != null) {
			// Visibility is set before the icons are refreshed. Both happen on every show.
			rootView.setVisibility(View.VISIBLE);
			if (boardInfoIcon != null) {
				if (FloatViewManager.getInstance().isShowBoardInfo()) {
					boardInfoIcon.setImageResource(R.drawable.toggle_ic_on);
				} else {
					boardInfoIcon.setImageResource(R.drawable.toggle_ic_off);
				}
			}
			
			if (movingPathIcon != null) {
				if (FloatViewManager.getInstance().isShowMovingPath()) {
					movingPathIcon.setImageResource(R.drawable.toggle_ic_on);
				} else {
					movingPathIcon.setImageResource(R.drawable.toggle_ic_off);
				}
			}
			
			if (configFileIcon != null) {
				// The secondary row and the file name appear only while the config file is
				// enabled. ControlPanelConfigFileListener must follow the same rule.
				if (FloatViewManager.getInstance().isConfigFileEnabled()) {
					configFileIcon.setImageResource(R.drawable.toggle_ic_on);
					
					if (extraRow != null) {
						extraRow.setVisibility(View.VISIBLE);
					}
					String s = getFileName(FloatViewManager.getInstance().getConfigFilePath());
					if (nameText != null) {
						nameText.setText(s);
					}
				} else {
					configFileIcon.setImageResource(R.drawable.toggle_ic_off);
					if (extraRow != null) {
						extraRow.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onHide() {//继承于ScreenMetrics
		// Only visibility changes; the window stays attached for the next onShowPanel.
		super.onHide();
		
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
	}

	
}
