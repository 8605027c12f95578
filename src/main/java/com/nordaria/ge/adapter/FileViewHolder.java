/*
 * Caches a file row's icon and name views and holds its owning adapter.
 */
package com.nordaria.ge.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder
{
	final FileListAdapter adapter;
	ImageView icon;
	TextView name;

	FileViewHolder(FileListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
