package com.nordaria.ge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

/**
 * The README's start command. Robolectric is the host: it gives the phone's screen and an input
 * folder with one device, launches MainActivity, passes on the user's taps (the views named in
 * the property taps; row:N is row N of the list that shows) and prints which overlays show and
 * how many input events each device received.
 */
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		new File(input, "event0").createNewFile();
		startApp();

		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.startsWith("row:")) {
				tapRow(Integer.parseInt(tap.substring(4)));
			} else if (!tap.isEmpty()) {
				click(app.getResources().getIdentifier(tap, "id", app.getPackageName()));
			}
			// Time for a capture and its solve.
			for (int i = 0; i < 60; i++) {
				Thread.sleep(30);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
		}

		for (View v : overlays()) {
			System.out.println((v.isShown() ? "shown:  " : "hidden: ") + describe(v));
		}
		for (File device : input.listFiles()) {
			System.out.println(device.getName() + ": " + device.length() / 24 + " input events");
		}
	}

	private void tapRow(int row) {
		for (View v : overlays()) {
			if (v instanceof ListView && v.isShown()) {
				ListView list = (ListView) v;
				list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			}
		}
	}

	/**
	 * An overlay by its class and the first id inside it.
	 */
	private static String describe(View v) {
		View named = firstWithId(v);
		String name = v.getClass().getSimpleName();
		return named == null ? name : name + " with " + v.getResources().getResourceEntryName(named.getId());
	}

	private static View firstWithId(View v) {
		if (v.getId() != View.NO_ID) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = firstWithId(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
