/*
 * Caches one board cell's child views so recycled views skip lookups.
 */
package com.nordaria.ge.adapter;

import android.widget.TextView;

import com.nordaria.ge.widget.BoardInfoView;
import com.nordaria.ge.widget.TriangleView;

class BoardViewHolder
{
	TriangleView triangle;
	BoardInfoView boardInfo;
	TextView text;
}
