package com.nordaria.ge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.nordaria.ge.data.ColorClassifier;
import com.nordaria.ge.data.ConfigStore;
import com.nordaria.ge.data.LabelGrid;
import com.nordaria.ge.data.Settings;
import com.nordaria.ge.floatview.FloatViewManager;
import com.nordaria.ge.floatview.FloatWindow;
import com.nordaria.ge.floatview.PathPanelView;
import com.nordaria.ge.grid.Candidate;
import com.nordaria.ge.grid.GameBoard;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the jobs rest on: the search's matches, cascade and score, the colour classifier,
 * the settings file, the calibration's clamps, the direction codes and the capture's refusals.
 */
public class RulesTest extends AppTest {

	/**
	 * Every cell its own label, then the given cells set: {row, col, label}.
	 */
	private static int[][] board(int[]... cells) {
		int[][] grid = new int[5][6];
		for (int r = 0; r < 5; r++) {
			for (int c = 0; c < 6; c++) {
				grid[r][c] = 10 + r * 6 + c;
			}
		}
		for (int[] cell : cells) {
			grid[cell[0]][cell[1]] = cell[2];
		}
		return grid;
	}

	private static Candidate best(int[][] grid) {
		GameBoard board = new GameBoard(grid);
		board.start();
		return (Candidate) board.getStates().get(0);
	}

	private static void assertBest(float score, int[][] grid) {
		// The first child of all, (0, 0) swapped with its equal-ranked neighbour, keeps the board's
		// own matches and is first among the best.
		Candidate best = best(grid);
		assertEquals(score, best.getScore(), 0f);
		assertEquals(Arrays.asList(2), best.getMoves());
		assertEquals(0, best.getOrigin().row + best.getOrigin().col);
	}

	@Test
	public void gameBoardScoresGroupsBySizeAndCount() {
		// A row of four and a column of three: (1.25 + 1.0) * 1.25.
		assertBest(2.8125f, board(new int[] {4, 2, 1}, new int[] {4, 3, 1}, new int[] {4, 4, 1}, new int[] {4, 5, 1},
				new int[] {1, 0, 2}, new int[] {2, 0, 2}, new int[] {3, 0, 2}));
		// A row and a column of three that share a corner are one group of five.
		assertBest(1.5f, board(new int[] {0, 3, 1}, new int[] {0, 4, 1}, new int[] {0, 5, 1}, new int[] {1, 5, 1},
				new int[] {2, 5, 1}));
		// A board of four rows is searched as four rows.
		assertBest(1f, Arrays.copyOf(board(new int[] {3, 3, 1}, new int[] {3, 4, 1}, new int[] {3, 5, 1}), 4));
	}

	@Test
	public void gameBoardScoresTheCascadeAfterPiecesDrop() {
		// The column of 1s goes, the 2 above falls into row 4 beside two more 2s: two groups.
		assertBest(2.5f, board(new int[] {2, 0, 1}, new int[] {3, 0, 1}, new int[] {4, 0, 1}, new int[] {1, 0, 2},
				new int[] {4, 1, 2}, new int[] {4, 2, 2}));
	}

	@Test
	public void gameBoardStepsOrthogonallyAndNeverStraightBack() {
		GameBoard board = new GameBoard(board(new int[] {0, 0, 1}, new int[] {0, 1, 1}, new int[] {1, 2, 1}));
		board.start();
		for (Object state : board.getStates()) {
			List<Integer> moves = ((Candidate) state).getMoves();
			for (int i = 0; i < moves.size(); i++) {
				assertEquals(0, moves.get(i) % 2);
				assertTrue(i == 0 || moves.get(i) != (moves.get(i - 1) + 4) % 8);
			}
		}
	}

	private static LabelGrid classify(int... colors) {
		Bitmap image = Bitmap.createBitmap(10 * colors.length, 10, Bitmap.Config.ARGB_8888);
		for (int c = 0; c < colors.length; c++) {
			for (int x = 0; x < 10; x++) {
				for (int y = 0; y < 10; y++) {
					image.setPixel(c * 10 + x, y, colors[c]);
				}
			}
		}
		ColorClassifier classifier = new ColorClassifier(image, 1, colors.length, 10, 10);
		classifier.classify();
		return classifier.getGroups();
	}

	private static final int RED = Color.rgb(200, 0, 0);
	private static final int NEAR_RED = Color.rgb(210, 10, 5);
	private static final int ORANGE_RED = Color.rgb(220, 40, 0);
	private static final int BLUE = Color.rgb(0, 0, 200);
	private static final int GRAY = Color.rgb(100, 100, 100);
	private static final int LIGHT_GRAY = Color.rgb(125, 125, 125);

	@Test
	public void colorClassifierGroupsNearColoursAndMergesCloseGroups() {
		// Near red joins red's group at once; orange red is 23 apart in HSV and merges into it.
		LabelGrid groups = classify(RED, BLUE, ORANGE_RED, NEAR_RED);
		assertArrayEquals(new int[] {0, 1, 0, 0}, groups.labels[0]);
		assertEquals(2, groups.colors.size());
		// Grays 25 apart in value merge too, into a single group.
		assertArrayEquals(new int[] {0, 0}, classify(GRAY, LIGHT_GRAY).labels[0]);
	}

	@Test
	public void colorClassifierRefusesAMergeThatMakesThreeInARow() {
		LabelGrid groups = classify(RED, ORANGE_RED, RED, BLUE);
		assertArrayEquals(new int[] {0, 1, 0, 2}, groups.labels[0]);
		assertEquals(3, groups.colors.size());
		// Its only close pair refused, the search ends.
		assertArrayEquals(new int[] {0, 1, 0}, classify(RED, ORANGE_RED, RED).labels[0]);
	}

	@Test
	public void configStoreSavesAndLoadsTheSettingsFile() {
		File file = new File(app.getFilesDir(), "xgp/game.xgp");
		ConfigStore.settings = new Settings();
		ConfigStore.settings.setLeftMargin(12);
		ConfigStore.settings.setRightMargin(34);
		ConfigStore.settings.setTopMargin(56);
		ConfigStore.settings.setPackageName("com.example.game");
		ConfigStore.settings.setVersionName("2.1");
		ConfigStore.settings.setVersionCode(21);
		ConfigStore.settings.setResolution("320x470");
		ConfigStore.save(app, file.getPath());
		assertTrue(file.isFile());

		// The file is read only while the config file is enabled.
		ConfigStore.load(app);
		assertFalse(ConfigStore.settings.isConfigEnabled());
		assertEquals(0, ConfigStore.settings.getLeftMargin());

		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("config_file_enable", true).commit();
		ConfigStore.load(app);
		Settings s = ConfigStore.settings;
		assertTrue(s.isConfigEnabled());
		assertEquals(Arrays.asList(12, 34, 56, 21), Arrays.asList(s.getLeftMargin(), s.getRightMargin(), s.getTopMargin(), s.getVersionCode()));
		assertEquals(Arrays.asList("com.example.game", "2.1", "320x470"), Arrays.asList(s.getPackageName(), s.getVersionName(), s.getResolution()));
	}

	@Test
	public void configStoreLoadsDefaultsWhenTheFileIsMissingOrBroken() throws Exception {
		File file = new File(app.getFilesDir(), "gone.xgp");
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("config_file_enable", true)
				.putString("config_file_path", file.getPath()).commit();
		ConfigStore.load(app);
		assertFalse(ConfigStore.settings.isConfigEnabled());
		assertEquals(0, ConfigStore.settings.getTopMargin());

		// A file without right_margin is not taken in part.
		Files.write(file.toPath(), "left_margin=12\ntop_margin=56\n".getBytes());
		ConfigStore.load(app);
		assertFalse(ConfigStore.settings.isConfigEnabled());
		assertEquals(0, ConfigStore.settings.getLeftMargin());
	}

	private void tap(int id, int times) {
		for (int i = 0; i < times; i++) {
			click(id);
		}
	}

	private void assertWindow(int x, int y, int width, WindowManager.LayoutParams lp) {
		assertArrayEquals(new int[] {x, y, width, width * 5 / 6}, new int[] {lp.x, lp.y, lp.width, lp.height});
	}

	@Test
	public void calibrationKeepsTheRectangleOnTheScreen() {
		startApp();
		click(R.id.menu_stop);
		click(R.id.btn_menu_stop);
		WindowManager.LayoutParams lp = window(view(R.id.btn_calib_save));

		click(R.id.btn_menu_4);
		click(R.id.btn_menu_7);
		assertWindow(0, 0, screenWidth, lp);
		tap(R.id.btn_menu_5, 60);
		assertWindow(0, 0, screenWidth - 50, lp);
		tap(R.id.btn_menu_6, 60);
		assertWindow(0, 0, screenWidth, lp);
		tap(R.id.btn_menu_9, 60);
		assertWindow(50, 0, screenWidth - 50, lp);

		View panel = view(R.id.btn_calib_save).getRootView();
		long t = 0;
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 405, 0));
		click(R.id.btn_menu_8);
		int bottom = app.getResources().getDisplayMetrics().heightPixels - lp.height;
		assertWindow(50, bottom, screenWidth - 50, lp);
		assertEquals(Arrays.asList("50", "0", "" + bottom), Arrays.asList(text(R.id.text_menu_5), text(R.id.text_menu_4), text(R.id.text_menu_3)));
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	@Test
	public void directionCodesTurnIntoNeighbouringCells() throws Exception {
		startApp();
		FloatViewManager.getInstance().setShowMovingPath(true);
		Candidate candidate = new Candidate();
		candidate.setOrigin(2, 2);
		for (int move : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 9}) {
			candidate.addMove(move);
		}
		int w = screenWidth / 6;
		int h = screenWidth * 5 / 6 / 5;
		int[][] cells = {{2, 2}, {1, 2}, {0, 3}, {0, 4}, {1, 5}, {2, 5}, {3, 4}, {3, 3}, {2, 2}, {2, 2}};
		Point[] expected = new Point[cells.length];
		for (int i = 0; i < cells.length; i++) {
			expected[i] = new Point(cells[i][1] * w + w / 2, cells[i][0] * h + h / 2);
		}

		new FloatWindow(app).onResult(Arrays.asList(candidate));
		assertArrayEquals(expected, field(view(R.id.path_animation_view), "mAllPoints"));
		new PathPanelView(app).onResult(Arrays.asList(candidate));
		assertArrayEquals(expected, field(view(R.id.path_animation_view), "mAllPoints"));
	}

	@Test
	public void captureIsRefusedWhileASolveRuns() throws Exception {
		startApp();
		View outline = overlays().get(3);
		click(R.id.menu_capture);
		waitFor(() -> outline.isShown());

		click(R.id.menu_capture);
		assertEquals(app.getString(R.string.capture_busy), ShadowToast.getTextOfLatestToast());
		waitFor(() -> !outline.isShown());
		click(R.id.menu_capture);
		assertNotEquals(app.getString(R.string.capture_busy), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void captureWithoutAScreenImageSendsNoPath() throws Exception {
		File device = new File(input, "event0");
		device.createNewFile();
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("input_event_path", device.getPath()).commit();
		new File(System.getenv("SCREEN_IMAGE")).delete();
		startApp();
		View icon = ((ViewGroup) view(R.id.menu_capture).getRootView()).getChildAt(0);

		// The icon blinks until the capture gives up, after five seconds.
		click(R.id.menu_capture);
		assertTrue(icon.getAnimation() != null);
		waitFor(() -> icon.getAnimation() == null);
		waitFor(() -> !overlays().get(3).isShown());
		Thread.sleep(300);
		assertEquals(0, device.length());
	}
}
