/*
 * Plain overlay window that outlines the stored board rectangle. It is created hidden and attached
 * once. On each show it copies the rectangle from FloatViewManager into its layout and becomes
 * visible, and on hide it only goes back to GONE. It handles no input.
 */
package com.nordaria.ge.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.nordaria.ge.R;
import com.nordaria.ge.data.IntQuad;

public class RectPanelView extends ScreenMetrics {

	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private View rootView;
	
	public RectPanelView(Context context) {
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

		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.rect_board_template, null);
		rootView.setVisibility(View.GONE);

		
		windowManager.addView(rootView, layoutParams);
	}

	@Override
	public void onShowPanel() {
		super.onShowPanel();
		
		if (windowManager != null && layoutParams != null && rootView != null) {
			IntQuad rectParams = FloatViewManager.getInstance().getFloatLayout();
			
			// Without a stored rectangle the panel stays hidden.
			if (rectParams != null) {
				layoutParams.x = rectParams.first;
				layoutParams.y = rectParams.second;
				layoutParams.width = rectParams.third;
				layoutParams.height = rectParams.fourth;
				
				// The view becomes visible before the new layout is applied, the reverse of the
				// calibration panel's order.
				rootView.setVisibility(View.VISIBLE);
				windowManager.updateViewLayout(rootView, layoutParams);
				
			}
		}
	}

	@Override
	public void onHide() {
		// Only visibility changes; the window stays attached for later shows.
		super.onHide();
		
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
	}

	
}
