package com.nordaria.ge;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The README's start command. Robolectric is the host: as the phone would, it gives a screen (a
 * 5x6 board of solid colours, written where SCREEN_IMAGE points for the su stand-in) and an input
 * folder with one device, launches MainActivity and prints which overlays show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Row 0 to 4, column 0 to 5: black at (0,0), (0,1) and (1,2); every other cell has a colour of
	 * its own, far enough from the rest that no two are merged. The one move that matches is the
	 * piece at (0,2) down.
	 */
	public static int[][] board() {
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
	 * Paints the board into the board rectangle of a screen-sized image, each cell in full.
	 */
	public static void writeScreen(int[][] colors, int left, int top, int boardWidth) throws Exception {
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		BufferedImage screen = new BufferedImage(dm.widthPixels, dm.heightPixels, BufferedImage.TYPE_INT_ARGB);
		int cell = boardWidth / 6;
		for (int y = 0; y < dm.heightPixels; y++) {
			for (int x = 0; x < dm.widthPixels; x++) {
				int r = (y - top) / cell;
				int c = (x - left) / cell;
				boolean inside = x >= left && y >= top && r < 5 && c < 6;
				screen.setRGB(x, y, inside ? colors[r][c] : 0xff808080);
			}
		}
		File file = new File(System.getenv("SCREEN_IMAGE"));
		file.getParentFile().mkdirs();
		ImageIO.write(screen, "png", file);
	}

	/**
	 * The overlay windows that the app added, in the order it added them.
	 */
	public static List<View> overlays() {
		Application app = RuntimeEnvironment.getApplication();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		return new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
	}

	@Test
	public void start() throws Exception {
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		writeScreen(board(), 0, 0, dm.widthPixels);
		File input = new File(System.getProperty("eventinjector.input"));
		input.mkdirs();
		new File(input, "event0").createNewFile();

		Robolectric.buildActivity(MainActivity.class).setup();

		for (View v : overlays()) {
			System.out.println((v.getVisibility() == View.VISIBLE ? "shown:  " : "hidden: ") + describe(v));
		}
	}

	/**
	 * An overlay by its class and the first id inside it.
	 */
	private static String describe(View v) {
		String name = v.getClass().getSimpleName();
		View named = firstWithId(v);
		return named == null ? name : name + " with " + v.getResources().getResourceEntryName(named.getId());
	}

	private static View firstWithId(View v) {
		if (v.getId() != View.NO_ID) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = firstWithId(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
