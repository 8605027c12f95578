package com.nordaria.ge.floatview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nordaria.ge.MainActivity;
import com.nordaria.ge.R;
import com.nordaria.ge.data.ClassifyCallback;
import com.nordaria.ge.data.ColorClassifier;
import com.nordaria.ge.data.DataLoadTask;
import com.nordaria.ge.data.IntQuad;
import com.nordaria.ge.data.LabelGrid;
import com.nordaria.ge.data.StoragePaths;
import com.nordaria.ge.grid.Candidate;
import com.nordaria.ge.util.BitmapUtils;
import com.nordaria.ge.util.Logger;
import com.nordaria.ge.util.RootShell;

import java.io.File;
import java.util.List;

import net.pocketmagic.android.eventinjector.MovePathManager;

/**
 * Draggable floating icon with a menu. It captures the screen, classifies it into a grid and, as
 * the ClassifyCallback, receives the solver's candidates.
 */
public class FloatWindow extends ScreenMetrics implements ClassifyCallback {
	private final long timeoutMs = 5000;
	/**
	 * Timing step in milliseconds for the memory test, read by MemoryTestTask.
	 */
	long intervalMs = 900;
	/**
	 * FloatHandler acts only on 0 (capture done) and 2 (memory result).
	 */
	static final int msgCaptured = 0;
	
	private final int msgStepOne = 1;
	
	static final int msgMemoryResult = 2;
	
	private final int msgStepThree = 3;
	
	private final int msgStepFour = 4;
	
	/**
	 * The no-argument Handler binds to the constructing thread's looper, so FloatWindow must be
	 * built on the main thread for the UI work in FloatHandler.
	 */
	Handler handler = new FloatHandler(this);
	
	WindowManager.LayoutParams layoutParams;
	
	private WindowManager windowManager;
	
	View menuView;
	
	ImageView menuImage;
	
	ImageView iconView;
	
	private LinearLayout rootLayout;
	
	private View menuCapture;
	
	private View menuOpenMain;
	
	private View menuMemoryTest;
	
	private View menuStop;
	
	private View menuExit;
	
	LabelGrid screenshot;
	
	DataLoadTask loadTask;
	
	Context context;
	
	private Animation fadeIn;

	FloatViewDragger edgeAnimator;
	
	public FloatWindow(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	// Centre of the cell at (row, col) in screen coordinates
	private Point toScreenPoint(int row, int col) {
		int cellWidth = FloatViewManager.getInstance().getCellWidth();
		int cellHeight = FloatViewManager.getInstance().getCellHeight();
		IntQuad rect = FloatViewManager.getInstance().getFloatLayout();
		// Returns null until the layout is known, so path entries can be null.
		if (rect == null) {
			return null;
		}
		Point p = new Point();
		// Example: cell width 100 and rect.first 20 put column 2 at x = 200 + 20 + 50 = 270.
		p.x = (col * cellWidth) + (rect.first + (cellWidth / 2));
		p.y = (cellHeight * row) + (rect.second + (cellHeight / 2));
		return p;
	}

	/**
	 * A distance over 8 pixels between down and up counts as a drag, not a tap. For example,
	 * offsets of 6 and 8 give a distance of 10.
	 */
	final boolean isUserMove(float x, float y, float x1, float y1) {
		double dis = Math.sqrt(Math.pow(x - x1, 2.0d) + Math.pow(y - y1, 2.0d));
		Logger.log("isUserMove", String.valueOf(x) + ":" + x1 + ":" + y + ":" + y1);
		Logger.log("isUserMove", String.valueOf(Math.pow(x - x1, 2.0d)) + "|" + Math.pow(y - y1, 2.0d));
		Logger.log("isUserMove", String.valueOf(dis));
		return dis > 8.0d;
	}

	/**
	 * The rectangle must start on screen, have non-negative size and lie wholly inside the screen,
	 * so captureScreen crops only an on-screen region.
	 */
	private boolean isValidRect(IntQuad rect) {
		return rect != null && rect.first >= 0 && rect.first <= FloatViewManager.getInstance().getScreenWidth() && rect.second >= 0 && rect.second <= FloatViewManager.getInstance().getScreenHeight() && rect.third >= 0 && rect.fourth >= 0 && rect.first + rect.third <= FloatViewManager.getInstance().getScreenWidth() && rect.second + rect.fourth <= FloatViewManager.getInstance().getScreenHeight();
	}

	// Turns the first candidate's start cell and move directions into screen points
	private Point[] buildPath(List<Candidate> cands) {
		// Only the first candidate is used. A null or empty list, or a candidate without moves,
		// gives null.
		if (cands == null || cands.size() < 1) {
			return null;
		}
		Candidate candidate = cands.get(0);
		if (candidate.getMoves() == null || candidate.getMoves().size() < 1) {
			return null;
		}
		// One point per move plus the start, so three moves give four points.
		Point[] path = new Point[(candidate.getMoves().size() + 1)];
		int row = candidate.getOrigin().row;
		int col = candidate.getOrigin().col;
		path[0] = toScreenPoint(row, col);
		for (int i = 0; i < candidate.getMoves().size(); i++) {
			// Directions run clockwise from 0 (up) to 7 (up-left), and row grows downward. Any
			// other value leaves the cell unchanged, repeating the previous point.
			switch (candidate.getMoves().get(i)) {
				case 0:
					row--;
					break;
				case 1:
					row--;
					col++;
					break;
				case 2:
					col++;
					break;
				case 3:
					row++;
					col++;
					break;
				case 4:
					row++;
					break;
				case 5:
					row++;
					col--;
					break;
				case 6:
					col--;
					break;
				case 7:
					row--;
					col--;
					break;
			}
			path[i + 1] = toScreenPoint(row, col);
		}
		return path;
	}

	private boolean isInLeftZone() {
		// Also true before the window is set up, so the menu then opens to the right of the icon.
		return this.windowManager == null || this.layoutParams == null || this.layoutParams.x < this.windowManager.getDefaultDisplay().getWidth() / 2;
	}
	
	/**
	 * Builds one overlay row holding the icon and the menu, starts it hidden and adds it to the
	 * window manager. The drag animator needs the added view and params, so it is created
	 * afterwards.
	 */
	private void initViews() {
		this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams = new WindowManager.LayoutParams();
		// Overlay above other apps. FLAG_NOT_FOCUSABLE leaves key input with the app underneath,
		// and top-left gravity measures x and y from the top-left.
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		this.layoutParams.format = PixelFormat.RGBA_8888;
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		this.layoutParams.y = 80;
		this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams iconParams = new  LinearLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.float_icon_width), this.context.getResources().getDimensionPixelSize(R.dimen.float_icon_height));
		this.iconView = (ImageView) LayoutInflater.from(this.context).inflate(R.layout.float_icon, null);
		this.iconView.setLayoutParams(iconParams);
		this.iconView.setOnTouchListener(new FloatTouchListener(this));
		this.menuView = LayoutInflater.from(this.context).inflate(R.layout.float_menu, null);
		LinearLayout.LayoutParams menuParams = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, this.context.getResources().getDimensionPixelSize(R.dimen.float_icon_height));
		this.menuCapture = this.menuView.findViewById(R.id.menu_capture);
		this.menuCapture.setOnClickListener(new ScreenshotClickListener(this));
		this.menuOpenMain = this.menuView.findViewById(R.id.menu_open_main);
		this.menuOpenMain.setOnClickListener(new OpenMainClickListener(this));
		this.menuMemoryTest = this.menuView.findViewById(R.id.menu_memory_test);
		this.menuMemoryTest.setOnClickListener(new MemoryTestClickListener(this));
		this.menuImage = (ImageView) this.menuView.findViewById(R.id.menu_memory_image);
		this.menuStop = this.menuView.findViewById(R.id.menu_stop);
		this.menuStop.setOnClickListener(new StopClickListener(this));
		this.menuExit = this.menuView.findViewById(R.id.menu_exit);
		this.menuExit.setOnClickListener(new ExitClickListener(this));
		this.menuView.setLayoutParams(menuParams);
		this.rootLayout = new LinearLayout(this.context);
		// Stays hidden until onShow.
		this.rootLayout.setVisibility(View.GONE);
		this.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams rootParams = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rootParams.gravity = Gravity.CENTER_VERTICAL;
		this.rootLayout.setLayoutParams(rootParams);
		this.rootLayout.addView(this.iconView);
		this.rootLayout.addView(this.menuView);
		this.windowManager.addView(this.rootLayout, this.layoutParams);
		this.edgeAnimator = new FloatViewDragger(this.windowManager, this.rootLayout, this.layoutParams);
		this.fadeIn = AnimationUtils.loadAnimation(this.context, R.anim.fade_in);
		this.fadeIn.setInterpolator(new LinearInterpolator());
	}

	final void updateLayout() {
		if (this.windowManager != null && this.rootLayout != null && this.layoutParams != null) {
			Logger.log("clickandroidtouch", "update");
			this.windowManager.updateViewLayout(this.rootLayout, this.layoutParams);
		}
	}

	final void toggleMenu() {
		if (this.iconView != null && this.menuView != null) {
			if (this.menuView.getVisibility() == View.VISIBLE) {
				this.menuView.setVisibility(View.GONE);
			} else {
				// Keeps the icon on the edge side: the left half gives icon then menu, the right
				// half gives menu then icon. Children are re-added only when the order is wrong.
				if (isInLeftZone()) {
					Logger.log("isInLeftZone", "left");
					if (!(this.rootLayout.getChildAt(0) instanceof ImageView)) {
						this.rootLayout.removeAllViews();
						this.rootLayout.addView(this.iconView);
						this.rootLayout.addView(this.menuView);
					}
				} else {
					Logger.log("isInLeftZone", "right");
					if (!(this.rootLayout.getChildAt(0) instanceof LinearLayout)) {
						this.rootLayout.removeAllViews();
						this.rootLayout.addView(this.menuView);
						this.rootLayout.addView(this.iconView);
					}
				}
				this.menuView.setVisibility(View.VISIBLE);
			}
		} else {
			Logger.error("FloatView or mIconIv or mMenu is null!");
		}
	}

	final void startScreenshot() {
		if (this.menuView != null) {
			this.menuView.setVisibility(View.GONE);
		}
		// Refuses a new capture while the previous upload is still loading.
		if (this.loadTask != null && this.loadTask.isLoading()) {
			Toast busyToast = Toast.makeText(this.context, R.string.capture_busy, Toast.LENGTH_LONG);
			busyToast.setGravity(Gravity.TOP, 0, 0);
			busyToast.show();
			return;
		}
		Toast startedToast = Toast.makeText(this.context, R.string.capture_started, Toast.LENGTH_LONG);
		startedToast.setGravity(Gravity.TOP, 0, 0);
		startedToast.show();
		if (this.fadeIn != null && this.iconView != null) {
			this.iconView.startAnimation(this.fadeIn);
		}
		// Capture blocks for up to the timeout, so it runs off the UI thread. The result returns
		// through handler message 0.
		new Thread(new CaptureTask(this)).start();
	}

	final void openMain() {
		if (this.menuView != null) {
			this.menuView.setVisibility(View.GONE);
		}
		if (this.context != null) {
			Intent intent = new Intent(this.context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		}
	}

	final void runMemoryTest() {
		if (this.menuImage != null && this.fadeIn != null) {
			this.menuImage.startAnimation(this.fadeIn);
		}
		new Thread(new MemoryTestTask(this)).start();
	}

	final void openControlPanel() {
		if (this.menuView != null) {
			this.menuView.setVisibility(View.GONE);
		}
		FloatViewManager.getInstance().showOverlay();
	}

	/**
	 * Ends the whole process, not just the overlay.
	 */
	final void exitApp() {
		System.exit(0);
	}

	/**
	 * Runs on a worker thread. Returns null if no image decodes within timeoutMs or the layout
	 * rect fails isValidRect.
	 */
	final LabelGrid captureScreen() {
		LabelGrid groups = null;
		File file = StoragePaths.getCaptureCacheFile();
		file.getParentFile().mkdirs();
		// Deletes any earlier capture so the poll below cannot decode a stale image.
		if (file != null && file.exists() && file.isFile()) {
			file.delete();
		}
		RootShell sh=RootShell.getInstance();
		sh.execute("/system/bin/screencap -p "+StoragePaths.getCaptureCacheFile().getAbsolutePath());
		Bitmap bitmap=null;
		long time=0;
		long startTime=System.currentTimeMillis();

		// Poll until the screenshot file can be decoded or the timeout passes
		while((bitmap == null)&&(time<=timeoutMs)){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Only sleep time is counted, so the real wait can exceed 5000 ms by the decode time.
			time+=100;
			Log.e("screenShot", "check img is exist");
			bitmap = BitmapUtils.decodeFile(StoragePaths.getCaptureCacheFile());
		}
		Log.e("screenShot", "out");
		Log.e("screenShot", "time:"+String.valueOf(System.currentTimeMillis()-startTime));
		// Passed to ColorClassifier as 5 columns and 6 rows.
		int col = 5;
		int row = 6;
		if (bitmap != null) {
			int cwidth = FloatViewManager.getInstance().getCellWidth();
			int cheight = FloatViewManager.getInstance().getCellHeight();
			IntQuad rect = FloatViewManager.getInstance().getFloatLayout();
			if (isValidRect(rect)) {
				Logger.log("mCzRectParam", String.valueOf(rect.first) + ":" + rect.second + ":" + rect.third + ":" + rect.fourth + ":" + cwidth + ":" + cheight);
				// Crops to the play area before classifying.
				bitmap = Bitmap.createBitmap(bitmap, rect.first, rect.second, rect.third, rect.fourth);
				ColorClassifier cc = new ColorClassifier(bitmap, col, row, cwidth, cheight);
				cc.classify();
				groups = cc.getGroups();
			}
		}
		return groups;
	}

	@Override
	public void onStart() {
		FloatViewManager.getInstance().refreshOverlay();
	}

	@Override
	public void onResult(List<Candidate> cands) {
		FloatViewManager.getInstance().refreshOverlayFrame();
		// A null path from buildPath is passed on unchanged.
		Point[] path = buildPath(cands);
		// The path is either drawn in the overlay or performed as touch moves.
		if (FloatViewManager.getInstance().isShowMovingPath()) {
			FloatViewManager.getInstance().setPathPoints(path);
		} else {
			MovePathManager.getInstance().doMovePath(path);
		}
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onShow() {
		super.onShow();
		if (this.rootLayout != null) {
			this.rootLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		if (this.rootLayout != null) {
			this.rootLayout.setVisibility(View.GONE);
		}
	}
	
}
