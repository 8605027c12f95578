/*
 * Shows a list of FileInfo entries, each with an icon that reflects its selected flag. An
 * unselected file's name is highlighted when its path equals the configuration file path held by
 * FloatViewManager. setFiles replaces the whole list and refreshes; until it is called the list is
 * null and the count is 0. Rows are recycled through FileViewHolder tags.
 */
package com.nordaria.ge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaria.ge.R;
import com.nordaria.ge.data.FileInfo;
import com.nordaria.ge.floatview.FloatViewManager;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter
{
	private ArrayList files;
	private Context context;

	public FileListAdapter(Context context)
	{
		this.context = context;
	}

	public ArrayList getFiles()
	{
		return files;
	}

	public void setFiles(ArrayList files)
	{
		this.files = files;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return this.files == null ? 0 : this.files.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Assumes setFiles has been called and position is in range.
		return files.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FileViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_file, null);
			holder = new FileViewHolder(this);
			holder.name = (TextView)convertView.findViewById(R.id.listItemFile_tvName);
			holder.icon = (ImageView)convertView.findViewById(R.id.listItemFile_ivIcon);
			convertView.setTag(holder);
		}
		else
		{
			holder = (FileViewHolder)convertView.getTag();
		}
		FileInfo info = (FileInfo)this.files.get(position);

		holder.name.setText(info.getName());
		// Resets to the normal colour first, because a recycled view may still carry the highlight
		// from the row it showed before.
		holder.name.setTextColor(this.context.getResources().getColor(R.color.text_normal));
		// Selected files get the selected icon and keep the normal colour; only unselected files
		// can be highlighted.
		if (info.isSelected())
		{
			holder.icon.setImageResource(R.drawable.ic_item_selected);
		}
		else
		{
			holder.icon.setImageResource(R.drawable.ic_item);

			// highlight the file that is the current configuration
			if (info.getPath().equals(FloatViewManager.getInstance().getConfigFilePath()))
			{
				holder.name.setTextColor(this.context.getResources().getColor(R.color.text_selected));
			}
		}

		return convertView;
	}

}
