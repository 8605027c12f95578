package com.nordaria.ge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;
import com.nordaria.ge.floatview.FloatViewManager;

import net.pocketmagic.android.eventinjector.MovePathManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The host's part, as a phone would give it: its screen (written where SCREEN_IMAGE points, for
 * the su stand-in), an empty input folder and a game's task on top; then the app started as
 * MainActivity, driven through its overlays' own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;
	protected File input;
	protected int screenWidth;

	@Before
	public void setUpHost() throws Exception {
		// A new process: no manager, no chosen device yet.
		for (Class<?> singleton : new Class<?>[] {FloatViewManager.class, MovePathManager.class}) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// The looper's queue is new, so no frame would come for animations left running.
		ValueAnimator.clearAllAnimations();
		app = RuntimeEnvironment.getApplication();
		screenWidth = app.getResources().getDisplayMetrics().widthPixels;
		input = new File(System.getProperty("eventinjector.input"));
		File[] old = input.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		input.mkdirs();
		writeScreen(board());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	/**
	 * Row 0 to 4, column 0 to 5: black at (0,0), (0,1) and (1,2); every other cell has a colour of
	 * its own, far enough from the rest that no two are merged. The one move that matches is the
	 * piece at (0,2) down.
	 */
	protected static int[][] board() {
		int[][] colors = new int[5][6];
		int n = 0;
		for (int r = 0; r < 5; r++) {
			for (int c = 0; c < 6; c++) {
				boolean black = (r == 0 && c < 2) || (r == 1 && c == 2);
				colors[r][c] = black ? 0xff000000 : hsv(n % 9 * 40, 255 - n++ / 9 * 90);
			}
		}
		return colors;
	}

	private static int hsv(int hue, int v) {
		int rising = v * (hue % 60) / 60;
		int falling = v - rising;
		int[][] sectors = {{v, rising, 0}, {falling, v, 0}, {0, v, rising}, {0, falling, v}, {rising, 0, v}, {v, 0, falling}};
		int[] rgb = sectors[hue / 60];
		return 0xff000000 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
	}

	/**
	 * The phone's screen: the board across the whole width at the top, each cell in full.
	 */
	protected static void writeScreen(int[][] colors) throws Exception {
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		BufferedImage screen = new BufferedImage(dm.widthPixels, dm.heightPixels, BufferedImage.TYPE_INT_ARGB);
		int cell = dm.widthPixels / 6;
		for (int y = 0; y < dm.heightPixels; y++) {
			for (int x = 0; x < dm.widthPixels; x++) {
				boolean inside = y / cell < 5 && x / cell < 6;
				screen.setRGB(x, y, inside ? colors[y / cell][x / cell] : 0xff808080);
			}
		}
		File file = new File(System.getenv("SCREEN_IMAGE"));
		file.getParentFile().mkdirs();
		ImageIO.write(screen, "png", file);
	}

	/**
	 * The overlay windows that the app added, in the order it added them.
	 */
	protected static List<View> overlays() {
		Application app = RuntimeEnvironment.getApplication();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		return new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
	}

	protected void startApp() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	protected View view(int id) {
		for (View overlay : overlays()) {
			View v = overlay.findViewById(id);
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError("no view " + id);
	}

	protected void click(int id) {
		assertTrue(view(id).performClick());
	}

	protected boolean shown(int id) {
		return view(id).isShown();
	}

	protected static WindowManager.LayoutParams window(View v) {
		return (WindowManager.LayoutParams) v.getRootView().getLayoutParams();
	}

	/**
	 * Lets worker threads run and the main looper's clock move on until cond holds.
	 */
	protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(cond.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}
