package com.nordaria.ge;

import android.app.Activity;
import android.os.Bundle;

import com.nordaria.ge.data.ConfigStore;
import com.nordaria.ge.floatview.FloatViewManager;
import com.nordaria.ge.util.RootShell;

/**
 * The start: asks for root, loads the settings, creates the overlays once and shows the floating
 * icon. Opened again from the floating menu, it only shows the icon.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FloatViewManager manager = FloatViewManager.getInstance();
		if (!manager.hasViews()) {
			RootShell.getInstance().requestRoot();
			RootShell.getInstance().remountAndChmod();
			ConfigStore.load(this);
			manager.createViews(this);
		}
		manager.showFloatWindow();
	}
}
