package com.nordaria.ge.floatview;

import android.view.View;
import android.widget.AdapterView;

import com.nordaria.ge.adapter.DeviceListAdapter;

/**
 * Marks the tapped row selected and reports the selected device to the listener if one is set. It
 * closes the list in every case.
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final DeviceListFloatView deviceListView;

	DeviceItemClickListener(DeviceListFloatView deviceListFloatView) {
		this.deviceListView = deviceListFloatView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast assumes the list's adapter is a DeviceListAdapter.
		DeviceListAdapter adapter = (DeviceListAdapter)this.deviceListView.deviceList.getAdapter();
		adapter.setSelected(position);
		if (this.deviceListView.listener != null) {
			this.deviceListView.listener.onDeviceChanged(adapter.getSelectedDevice());
		}
		this.deviceListView.dismiss();
	}
}
