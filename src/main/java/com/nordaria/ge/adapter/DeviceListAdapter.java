/*
 * Lists input devices by name and tracks one selected index, showing that row in the selected text
 * colour. The selected index starts at -1, meaning nothing is selected, and getSelectedDevice
 * returns null in that state. setSelected and selectByPath ignore out-of-range indices, null input
 * and unknown paths, so a bad request keeps the previous selection.
 */
package com.nordaria.ge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaria.ge.R;

import java.util.List;

import net.pocketmagic.android.eventinjector.Events;

public class DeviceListAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * -1 means no device is selected.
	 */
	private int selected = -1;
	private List devices;

	public DeviceListAdapter(Context context, List devices)
	{
		this.context = context;
		this.devices = devices;

		this.selected = -1;
	}

	public Events.InputDevice getSelectedDevice()
	{
		if (this.devices != null && this.selected >= 0
				&& this.selected <= this.devices.size() - 1)
		{
			return (Events.InputDevice)this.devices.get(this.selected);
		}

		return null;
	}

	public void setSelected(int selected)
	{
		// Accepts only 0 to size-1; any other value is ignored with no refresh.
		if (this.devices != null && selected >= 0
				&& selected <= this.devices.size() - 1)
		{
			this.selected = selected;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * The first device whose path equals path is selected; a null path or no match leaves the
	 * selection unchanged.
	 */
	public void selectByPath(String path)
	{
		if (this.devices != null && path != null)
		{
			for (int i = 0; i < this.devices.size(); i++)
			{
				if (path.equals(((Events.InputDevice)this.devices.get(i))
						.getPath()))
				{
					this.setSelected(i);

					return;
				}
			}
		}
	}

	@Override
	public int getCount()
	{
		return devices == null ? 0 : this.devices.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call and convertView is not reused.
		View v = LayoutInflater.from(context).inflate(
				R.layout.list_item_input_device, null);
		TextView tv = (TextView)v.findViewById(R.id.listItemInputDevice_tvName);
		tv.setText(((Events.InputDevice)this.devices.get(position)).getName());

		// Both branches set the colour, so each row shows exactly one of the two states.
		if (this.selected == position)
		{
			tv.setTextColor(this.context.getResources().getColor(
					R.color.text_selected));
		}
		else
		{
			tv.setTextColor(this.context.getResources().getColor(
					R.color.text_normal));
		}

		return v;
	}

}
