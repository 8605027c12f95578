/*
 * Callbacks the control panel receives from other floating panels: hide and show requests, plus
 * the chosen file and input device.
 */
package com.nordaria.ge.floatview;

import net.pocketmagic.android.eventinjector.Events.InputDevice;

public interface ControlPanelListener {
	void hidePanel();
	void onFileChanged(String fileName);
	void onDeviceChanged(InputDevice device);
	void onShow();
}
