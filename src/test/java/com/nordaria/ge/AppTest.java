package com.nordaria.ge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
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

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: the phone's screen and an empty input folder, then the app
 * started as MainActivity, driven through its overlays' own views.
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
		Start.writeScreen(Start.board(), 0, 0, screenWidth);
	}

	protected void startApp() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	protected View view(int id) {
		for (View overlay : Start.overlays()) {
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
