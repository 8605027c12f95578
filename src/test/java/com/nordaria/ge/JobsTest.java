/*
 * Drives the app end to end under Robolectric on top of AppTest's host setup: each test calls
 * startApp, clicks overlay views by id, then checks windows, preferences, files and private
 * fields. Helpers turn board cells into screen points, keep only the app's overlay window types,
 * decode the records written to an event device file and dispatch touches. Several tests fetch
 * overlays by index, so they depend on the order in which FloatViewManager.createViews builds
 * them. waitFor is used wherever worker threads or the main looper must advance before a result
 * appears.
 */
package com.nordaria.ge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaria.ge.data.ConfigStore;
import com.nordaria.ge.data.IntQuad;
import com.nordaria.ge.data.StoragePaths;
import com.nordaria.ge.floatview.FloatViewManager;
import com.nordaria.ge.util.RootShell;
import com.nordaria.ge.widget.PathAnimationView;

import net.pocketmagic.android.eventinjector.MovePathManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * One test for each job in JOBS.md, started where a user starts it.
 */
public class JobsTest extends AppTest {

	/**
	 * Centre of a board cell on the screen, the board rectangle being the whole width at the top.
	 */
	private Point cell(int row, int col) {
		// Width is a sixth of the screen, and the height splits the board height width*5/6 into 5
		// rows, as getCellHeight does; for width 480, w is 80, h is 400/5 = 80, and cell(1, 2) is
		// (200, 120).
		int w = screenWidth / 6;
		int h = screenWidth * 5 / 6 / 5;
		return new Point(col * w + w / 2, row * h + h / 2);
	}

	private List<View> appOverlays() {
		List<View> list = new ArrayList<View>();
		for (View v : overlays()) {
			int type = window(v).type;
			// Only these two window types count, so other windows present in the window manager
			// stay out of the indexes and counts below.
			if (type == WindowManager.LayoutParams.TYPE_PHONE || type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
				list.add(v);
			}
		}
		return list;
	}

	private View outline() {
		// Index 3 in window-add order, following the construction order in
		// FloatViewManager.createViews.
		return appOverlays().get(3);
	}

	private Point[] drawnPath() throws Exception {
		// Read by reflection from the path animation view's private field, which holds the points
		// it was given.
		return field(view(R.id.path_animation_view), "mAllPoints");
	}

	/**
	 * Each input_event record as type, code and value.
	 */
	private static List<String> events(File device) throws Exception {
		// Each record is 24 little-endian bytes: two 8-byte time fields are skipped, then a 2-byte
		// type, a 2-byte code and a 4-byte value.
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(device.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		List<String> list = new ArrayList<String>();
		// A trailing partial record is left out.
		while (b.remaining() >= 24) {
			b.getLong();
			b.getLong();
			list.add(b.getShort() + " " + b.getShort() + " " + b.getInt());
		}
		return list;
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void chooseListItem(ListView list, int position) {
		// performItemClick needs a row view, so one is built from the adapter for the given
		// position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void startAsksForRootLoadsSettingsAndCreatesEachOverlayOnce() throws Exception {
		startApp();

		// The shell started by requestRoot is still running after start.
		assertTrue(((Process) field(RootShell.getInstance(), "process")).isAlive());
		assertTrue(ConfigStore.settings != null);
		// Nine app windows after the first start; the second start finds hasViews true and adds
		// none.
		assertEquals(9, appOverlays().size());
		assertTrue(shown(R.id.menu_capture));
		// The floating icon shows, while the control panel, whose close button this is, does not.
		assertFalse(shown(R.id.btn_menu_close));

		startApp();
		assertEquals(9, appOverlays().size());
	}

	@Test
	public void floatingIconDragsSlidesToTheEdgeAndTogglesTheMenuBySide() throws Exception {
		startApp();
		ViewGroup root = (ViewGroup) view(R.id.menu_capture).getRootView();
		View icon = root.getChildAt(0);
		View menu = root.getChildAt(1);

		// A tap with no move leaves the menu gone.
		touch(icon, MotionEvent.ACTION_DOWN, 10, 100);
		touch(icon, MotionEvent.ACTION_UP, 10, 100);
		assertEquals(View.GONE, menu.getVisibility());

		touch(icon, MotionEvent.ACTION_DOWN, 10, 100);
		touch(icon, MotionEvent.ACTION_MOVE, 260, 150);
		// The window position is updated during the move, before the finger lifts.
		assertEquals(250, window(root).x);
		assertEquals(130, window(root).y);
		touch(icon, MotionEvent.ACTION_UP, 260, 150);

		// Still on the right half while the slide has not run: the menu comes first.
		touch(icon, MotionEvent.ACTION_DOWN, 260, 150);
		touch(icon, MotionEvent.ACTION_UP, 260, 150);
		// On the right half the menu is moved to child 0, ahead of the icon.
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(root.getChildAt(0) == menu);

		// 500 ms of looper time lets the slide toward the edge finish at x 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(0, window(root).x);
		touch(icon, MotionEvent.ACTION_DOWN, 10, 150);
		touch(icon, MotionEvent.ACTION_UP, 10, 150);
		touch(icon, MotionEvent.ACTION_DOWN, 10, 150);
		touch(icon, MotionEvent.ACTION_UP, 10, 150);
		// After two taps on the left side the icon is child 0 again.
		assertTrue(root.getChildAt(0) == icon);
	}

	@Test
	public void captureSolvesTheBoardWithTheOutlineShownAndPassesTheBestPathOn() throws Exception {
		startApp();
		// menu_stop opens the control panel, and btn_menu_2 turns on the moving path switch.
		click(R.id.menu_stop);
		click(R.id.btn_menu_2);

		click(R.id.menu_capture);
		assertEquals(app.getString(R.string.capture_started), ShadowToast.getTextOfLatestToast());
		// The outline shows while the solve runs and is gone once the path has been drawn.
		waitFor(() -> outline().isShown());
		waitFor(() -> shown(R.id.path_animation_view));

		assertFalse(outline().isShown());
		// For AppTest.board the one matching move is the piece at (0, 2) down, drawn as two cell
		// centres.
		assertArrayEquals(new Point[] {cell(0, 2), cell(1, 2)}, drawnPath());
	}

	@Test
	public void pathIsDrawnOverTheBoardAndItsBarReplaysOrClosesIt() throws Exception {
		startApp();
		click(R.id.menu_stop);
		click(R.id.btn_menu_2);
		click(R.id.menu_capture);
		waitFor(() -> shown(R.id.path_animation_view));
		PathAnimationView path = (PathAnimationView) view(R.id.path_animation_view);

		// 2000 ms of looper time lets the drawing reach 100%.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(1f, (Float) field(path, "mPathPercent"), 0f);
		assertTrue(shown(R.id.path_replay));

		click(R.id.path_replay);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		// 800 ms after replay the drawing is only part way, and another 1000 ms completes it.
		assertTrue((Float) field(path, "mPathPercent") < 1f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(1f, (Float) field(path, "mPathPercent"), 0f);

		click(R.id.path_close);
		assertFalse(shown(R.id.path_animation_view));
		assertFalse(shown(R.id.path_close));
	}

	@Test
	public void pathIsPerformedAsTouchInputOnTheChosenDevice() throws Exception {
		// Events sent to the chosen device are written into this file as records, which the test
		// then decodes.
		File device = new File(input, "event0");
		device.createNewFile();
		startApp();
		click(R.id.menu_stop);
		click(R.id.btn_menu_selected);
		// Index 7 is the device list window; row 0 is event0.
		chooseListItem((ListView) appOverlays().get(7), 0);

		click(R.id.menu_capture);
		// Eleven 24-byte records: tracking id and touch down (2), three per point for the two
		// points (6), and the closing tracking id, touch up and sync (3).
		waitFor(() -> device.length() == 11 * 24);

		Point a = cell(0, 2);
		Point b = cell(1, 2);
		// In decimal: 57 is the tracking id, 330 the touch button, 53 and 54 the x and y
		// positions, and 0 0 0 the sync report.
		assertEquals(Arrays.asList("3 57 0", "1 330 1", "3 53 " + a.x, "3 54 " + a.y, "0 0 0",
				"3 53 " + b.x, "3 54 " + b.y, "0 0 0", "3 57 -1", "1 330 0", "0 0 0"), events(device));
	}

	@Test
	public void boardInfoShowsAnEditableGridThatRunSolves() throws Exception {
		startApp();
		click(R.id.menu_stop);
		click(R.id.btn_menu_1);
		click(R.id.btn_menu_2);

		click(R.id.menu_capture);
		waitFor(() -> shown(R.id.grid_view));
		GridView grid = (GridView) view(R.id.grid_view);
		// 30 items, one per cell of the 5 by 6 board.
		assertEquals(30, grid.getAdapter().getCount());
		View piece = grid.getAdapter().getView(2, null, grid);
		// Position 2 is row 0, column 2, the piece that the captured board labels 1.
		assertEquals("1", ((TextView) piece.findViewById(R.id.statePiece_text)).getText().toString());

		// 28 colours: 27 taps bring the piece at (0, 2) round to black, label 0.
		for (int i = 0; i < 27; i++) {
			grid.performItemClick(piece, 2, 0);
		}
		assertEquals("0", ((TextView) piece.findViewById(R.id.statePiece_text)).getText().toString());

		// Run hides the grid and solves the edited grid instead of the captured one.
		click(R.id.btn_menu_run);
		assertFalse(shown(R.id.grid_view));
		waitFor(() -> shown(R.id.path_animation_view));
		// Black now fills row 0 up to column 2; the black at (1, 2) goes right, then up beside it.
		assertArrayEquals(new Point[] {cell(1, 2), cell(1, 3), cell(0, 3)}, drawnPath());

		click(R.id.menu_capture);
		waitFor(() -> shown(R.id.grid_view));
		// The grid's own close button hides it.
		click(R.id.btn_path_close);
		assertFalse(shown(R.id.grid_view));
	}

	@Test
	public void openMainStartsMainActivity() {
		startApp();
		click(R.id.menu_open_main);

		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an
		// activity context.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The floating icon hides once the main screen is opened.
		assertFalse(shown(R.id.menu_capture));
	}

	@Test
	public void memoryTestKillsOtherBackgroundAppsAndToastsTheMemory() throws Exception {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 1536 MiB, which the toast reports as 1536.
		memory.availMem = 1536L * 1048576;
		shadowOf(am).setMemoryInfo(memory);
		shadowOf(am).setProcesses(Arrays.asList(
				process("com.other.background", ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND),
				process(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND),
				process("com.other.foreground", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
		startApp();

		click(R.id.menu_memory_test);
		String expected = app.getString(R.string.memory_result, 0, 1536);
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		// The last package passed to killBackgroundProcesses is the other background app, not the
		// app's own or the foreground one.
		assertEquals("com.other.background", shadowOf(am).getBackgroundPackage());
	}

	private static ActivityManager.RunningAppProcessInfo process(String pkg, int importance) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] {pkg});
		info.importance = importance;
		return info;
	}

	@Test
	public void controlPanelTogglesItsSwitchesAndCloses() {
		startApp();
		click(R.id.menu_stop);
		assertTrue(shown(R.id.btn_menu_close));

		click(R.id.btn_menu_1);
		click(R.id.btn_menu_2);
		click(R.id.btn_menu_3);
		assertTrue(FloatViewManager.getInstance().isShowBoardInfo());
		assertTrue(FloatViewManager.getInstance().isShowMovingPath());
		assertTrue(FloatViewManager.getInstance().isConfigFileEnabled());
		// The moving path icon shows the on drawable after its switch was turned on.
		assertEquals(R.drawable.toggle_ic_on, shadowOf(((ImageView) view(R.id.toggle_moving_path)).getDrawable()).getCreatedFromResId());
		// The config file switch reveals the secondary row.
		assertTrue(shown(R.id.layout_secondary_row));

		click(R.id.btn_menu_1);
		assertFalse(FloatViewManager.getInstance().isShowBoardInfo());
		assertEquals(R.drawable.toggle_ic_off, shadowOf(((ImageView) view(R.id.toggle_board_info)).getDrawable()).getCreatedFromResId());

		click(R.id.btn_menu_close);
		assertFalse(shown(R.id.btn_menu_close));
	}

	@Test
	public void calibrationMovesTheRectangleAndSavesItAsTheBoard() throws Exception {
		startApp();
		click(R.id.menu_stop);
		click(R.id.btn_menu_stop);
		assertTrue(shown(R.id.btn_calib_save));
		assertFalse(shown(R.id.btn_menu_close));
		// The calibration window spans the full screen width.
		WindowManager.LayoutParams lp = window(view(R.id.btn_calib_save));
		assertEquals(screenWidth, lp.width);

		// After this tap the saved rectangle starts one pixel in from the left with width
		// screenWidth - 1.
		click(R.id.btn_menu_9);
		View panel = view(R.id.btn_calib_save).getRootView();
		touch(panel, MotionEvent.ACTION_DOWN, 5, 5);
		// A 40-pixel vertical drag sets y to 40 and leaves x unchanged.
		touch(panel, MotionEvent.ACTION_MOVE, 5, 45);
		touch(panel, MotionEvent.ACTION_UP, 5, 45);
		assertEquals(1, lp.x);
		assertEquals(40, lp.y);

		click(R.id.btn_calib_save);
		assertFalse(shown(R.id.btn_calib_save));
		assertTrue(shown(R.id.btn_menu_close));
		// Saving writes one file, named from the top task's package, the screen size and a further
		// part.
		File[] saved = StoragePaths.getXgpDir().listFiles();
		assertEquals(1, saved.length);
		String size = screenWidth + "x" + app.getResources().getDisplayMetrics().heightPixels;
		assertTrue(saved[0].getName().startsWith("com.example.game_" + size + "_"));
		assertEquals(saved[0].getPath(), FloatViewManager.getInstance().getConfigFilePath());
		// The saved margins become the board: x 1, y 40, width screenWidth - 1, and height
		// width*5/6.
		assertRect(1, 40, screenWidth - 1, FloatViewManager.getInstance().getFloatLayout());

		// Turning on the config file switch reloads ConfigStore from the saved file, and the
		// rectangle stays the same.
		click(R.id.btn_menu_3);
		assertTrue(ConfigStore.settings.isConfigEnabled());
		assertEquals("com.example.game", ConfigStore.settings.getPackageName());
		assertEquals(size, ConfigStore.settings.getResolution());
		assertRect(1, 40, screenWidth - 1, FloatViewManager.getInstance().getFloatLayout());
	}

	private static void assertRect(int x, int y, int width, IntQuad rect) {
		assertArrayEquals(new int[] {x, y, width, width * 5 / 6}, new int[] {rect.first, rect.second, rect.third, rect.fourth});
	}

	private static void writeXgp(String name, int left, int right, int top) throws Exception {
		Properties props = new Properties();
		// Only the three margins and the screen width feed reloadConfig; the other keys fill the
		// loaded settings.
		props.setProperty("left_margin", "" + left);
		props.setProperty("right_margin", "" + right);
		props.setProperty("top_margin", "" + top);
		props.setProperty("package_name", "com.example.game");
		props.setProperty("version_name", "1.0");
		props.setProperty("version_code", "1");
		props.setProperty("resolution", "320x470");
		StoragePaths.getXgpDir().mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(StoragePaths.getXgpDir(), name))) {
			props.store(out, null);
		}
	}

	@Test
	public void choosingAConfigFileStoresItAndTakesItsBoard() throws Exception {
		writeXgp("a.xgp", 10, 20, 30);
		writeXgp("b.xgp", 5, 5, 100);
		startApp();
		click(R.id.menu_stop);
		click(R.id.btn_menu_3);

		click(R.id.btn_menu_execute);
		// Index 8 is the file list window.
		ListView list = (ListView) appOverlays().get(8);
		assertTrue(list.isShown());
		assertEquals(2, list.getAdapter().getCount());
		// After sorting, row 1 is b.xgp.
		chooseListItem(list, 1);

		assertFalse(list.isShown());
		assertEquals("b.xgp", ((TextView) view(R.id.text_name)).getText().toString());
		assertEquals(new File(StoragePaths.getXgpDir(), "b.xgp").getPath(), FloatViewManager.getInstance().getConfigFilePath());
		// b.xgp's left 5, right 5 and top 100 give x 5, y 100 and width screenWidth - 10.
		assertRect(5, 100, screenWidth - 10, FloatViewManager.getInstance().getFloatLayout());

		click(R.id.btn_menu_execute);
		TextView chosen = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.listItemFile_tvName);
		TextView other = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.listItemFile_tvName);
		// On reopening, the chosen file's row uses the selected text colour and the other row the
		// normal one.
		assertEquals(app.getResources().getColor(R.color.text_selected), chosen.getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.text_normal), other.getCurrentTextColor());
	}

	@Test
	public void choosingAnInputDeviceStoresItAndHandsItToMovePathManager() throws Exception {
		File event0 = new File(input, "event0");
		File event1 = new File(input, "event1");
		event0.createNewFile();
		event1.createNewFile();
		// Kept by an earlier run.
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("input_event_path", event1.getPath()).commit();
		startApp();
		// The control panel shows the name of the device found from the kept path when the
		// overlays were created.
		assertEquals("event1", ((TextView) view(R.id.text_select)).getText().toString());

		click(R.id.menu_stop);
		click(R.id.btn_menu_selected);
		ListView list = (ListView) appOverlays().get(7);
		assertTrue(list.isShown());
		// The kept event1 is row 1 and is drawn in the selected colour.
		TextView kept = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals(app.getResources().getColor(R.color.text_selected), kept.getCurrentTextColor());
		chooseListItem(list, 0);

		assertFalse(list.isShown());
		assertEquals("event0", ((TextView) view(R.id.text_select)).getText().toString());
		assertEquals(event0.getPath(), FloatViewManager.getInstance().getInputEventPath());
		// A direct doMovePath call shows that the new device reached MovePathManager: only event0
		// receives the 11 records.
		MovePathManager.getInstance().doMovePath(new Point[] {new Point(1, 2), new Point(3, 4)});
		waitFor(() -> event0.length() == 11 * 24);
		assertEquals(0, event1.length());
	}

	@Test
	public void exitEndsTheProcess() {
		startApp();
		SecurityManager before = System.getSecurityManager();
		// A security manager turns System.exit into an exception, so the test JVM keeps running
		// and the exit status can be checked.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			click(R.id.menu_exit);
			throw new AssertionError("the process went on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}
}
