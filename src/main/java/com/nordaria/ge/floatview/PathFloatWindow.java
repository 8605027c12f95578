package com.nordaria.ge.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nordaria.ge.R;
import com.nordaria.ge.data.IntQuad;
import com.nordaria.ge.util.Logger;
import com.nordaria.ge.widget.PathAnimationView;

/**
 * Two overlays over the play area: a bar above it with replay and close buttons, and a view that
 * animates the solution path.
 */
public class PathFloatWindow extends ScreenMetrics {
	private int barHeight;

	private View contentView;

	private ImageView toggleButton;

	private ImageView closeButton;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	private Point[] fullPath;

	private View pathView;

	private WindowManager pathWindowManager;

	private WindowManager.LayoutParams pathLayoutParams;

	PathAnimationView pathAnimationView;

	private Context context;

	public PathFloatWindow(Context context) {
		super(context);
		this.context = context;
		initWindows();
	}

	private void initWindows() {
		initPanel();
		initPathPanel();
	}

	private void initPanel() {
		this.barHeight = this.context.getResources().getDimensionPixelSize(R.dimen.path_bar_height);
		this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams = new WindowManager.LayoutParams();
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		this.layoutParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_TOUCH_MODAL lets touches outside the bar reach windows underneath.
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		this.layoutParams.gravity = Gravity.TOP;
		this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		this.layoutParams.height = this.barHeight;
		this.contentView = LayoutInflater.from(this.context).inflate(R.layout.path_bar, null);
		this.contentView.setVisibility(View.GONE);
		this.toggleButton = (ImageView) this.contentView.findViewById(R.id.path_replay);
		this.toggleButton.setOnClickListener(new PathToggleListener(this));
		this.closeButton = (ImageView) this.contentView.findViewById(R.id.path_close);
		this.closeButton.setOnClickListener(new PathCloseListener(this));
		this.windowManager.addView(this.contentView, this.layoutParams);
	}

	private void initPathPanel() {
		this.pathWindowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.pathLayoutParams = new WindowManager.LayoutParams();
		this.pathLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		this.pathLayoutParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_TOUCHABLE: the path overlay never takes touches.
		this.pathLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		this.pathLayoutParams.gravity = Gravity.TOP;
		this.pathView = LayoutInflater.from(this.context).inflate(R.layout.path_view, null);
		this.pathView.setVisibility(View.GONE);
		this.pathAnimationView = (PathAnimationView) this.pathView.findViewById(R.id.path_animation_view);
		this.pathWindowManager.addView(this.pathView, this.pathLayoutParams);
	}


	/**
	 * Takes screen coordinates and keeps the array by reference until onShow.
	 */
	public void setPath(Point[] path) {
		this.fullPath = path;
	}

	@Override
	public void onShow() {
		super.onShow();
		IntQuad rect = FloatViewManager.getInstance().getFloatLayout();
		// Without a layout rect, neither overlay is shown.
		if (rect != null) {
			if (!(this.contentView == null || this.windowManager == null || this.layoutParams == null)) {
				Logger.log("FloatPath_Fpt", String.valueOf(rect.first) + ":" + (rect.second - this.barHeight) + ":" + rect.third + ":" + rect.fourth);
				this.layoutParams.x = rect.first;
				// The bar sits directly above the play area. For example, an area top of 300 and a
				// bar of 60 put it at y 240.
				this.layoutParams.y = rect.second - this.barHeight;
				this.layoutParams.width = rect.third;
				this.layoutParams.height = this.barHeight;
				this.contentView.setVisibility(View.VISIBLE);
				this.windowManager.updateViewLayout(this.contentView, this.layoutParams);
			}
			// The path view is shown only after setPath has supplied a path.
			if (!(this.pathView == null || this.pathWindowManager == null || this.pathLayoutParams == null || this.fullPath == null)) {
				Logger.log("FloatPath_Fpt2", String.valueOf(rect.first) + ":" + rect.second + ":" + rect.third + ":" + rect.fourth);
				this.pathLayoutParams.x = rect.first;
				this.pathLayoutParams.y = rect.second;
				this.pathLayoutParams.width = rect.third;
				this.pathLayoutParams.height = rect.fourth;
				// Translate screen points into the path window's own coordinates
				Point[] path = new Point[this.fullPath.length];
				for (int i = 0; i < this.fullPath.length; i++) {
					path[i] = new Point();
					// For example, a rect origin of (20, 300) maps screen point (270, 450) to
					// (250, 150).
					path[i].x = this.fullPath[i].x - rect.first;
					path[i].y = this.fullPath[i].y - rect.second;
				}
				this.pathView.setVisibility(View.VISIBLE);
				this.pathWindowManager.updateViewLayout(this.pathView, this.pathLayoutParams);
				this.pathAnimationView.setFullPath(path);
				this.pathAnimationView.showAnimation();
			}
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		if (this.contentView != null) {
			this.contentView.setVisibility(View.GONE);
		}
		if (this.pathView != null) {
			this.pathView.setVisibility(View.GONE);
		}
	}
}
