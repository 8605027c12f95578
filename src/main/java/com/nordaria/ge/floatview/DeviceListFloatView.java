/*
 * Keeps one ListView of input devices as its own floating window, added once when constructed and
 * afterwards only switched between visible and gone. Each onShowPanel builds a fresh
 * DeviceListAdapter from Events.getDevices and marks the row whose path equals the manager's kept
 * input path. DeviceItemClickListener then reads the package-private list and listener fields,
 * reports the choice and calls dismiss.
 */
package com.nordaria.ge.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.nordaria.ge.adapter.DeviceListAdapter;

import net.pocketmagic.android.eventinjector.Events;

/**
 * Lists the input devices, the kept one selected. A tap reports the device to the listener and
 * closes the list.
 */
public class DeviceListFloatView extends ScreenMetrics {

	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	/**
	 * Package-private so DeviceItemClickListener can reach the adapter and hide the list.
	 */
	ListView deviceList;
	ControlPanelListener listener;

	public DeviceListFloatView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();

		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable: key input goes to the window underneath, while taps on the rows still
		// arrive.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		deviceList = new ListView(context);
		deviceList.setBackgroundColor(0xe0263238);
		// Starts hidden; the window stays added, and only its visibility changes from here on.
		deviceList.setVisibility(View.GONE);
		deviceList.setOnItemClickListener(new DeviceItemClickListener(this));

		windowManager.addView(deviceList, layoutParams);
	}

	public void setListener(ControlPanelListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads the devices anew on every show.
	 */
	@Override
	public void onShowPanel() {
		super.onShowPanel();

		DeviceListAdapter adapter = new DeviceListAdapter(context, Events.getDevices());
		adapter.selectByPath(FloatViewManager.getInstance().getInputEventPath());
		deviceList.setAdapter(adapter);
		deviceList.setVisibility(View.VISIBLE);
	}

	void dismiss() {
		deviceList.setVisibility(View.GONE);
	}
}
