/*
 * Shows a board of rows × cols cells from a LabelGrid, where each cell's int label is an index
 * into the grid's colour list. getView turns a flat list position into a row and column using
 * division and modulo by cols. It shows the cell's label as text and its colour in the
 * BoardInfoView. cycleCell moves a tapped cell's label on to the next colour index and writes it
 * straight back into board.labels, so the caller's LabelGrid is changed in place.
 */
package com.nordaria.ge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaria.ge.R;
import com.nordaria.ge.data.ArgbColor;
import com.nordaria.ge.data.LabelGrid;
import com.nordaria.ge.util.Logger;
import com.nordaria.ge.widget.BoardInfoView;
import com.nordaria.ge.widget.TriangleView;

import java.util.ArrayList;
import java.util.List;

public class BoardAdapter extends BaseAdapter
{
	private Context context;
	private LabelGrid board;
	private int rows;
	private int cols;
	private int cellWidth;
	private int cellHeight;
	/**
	 * Holds one filled, anti-aliased oval per entry in board.colors, in the same order, so entry i
	 * is painted with colour i.
	 */
	private List drawables;

	public BoardAdapter(Context context, LabelGrid board, int rows, int cols, int cellWidth, int cellHeight)
	{
		this.context = context;
		this.board = board;
		this.rows = rows;
		this.cols = cols;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;

		drawables = new ArrayList();

		for (int i = 0; i < this.board.colors.size(); i++)
		{
			ShapeDrawable d = new ShapeDrawable(new OvalShape());

			Paint paint = d.getPaint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			ArgbColor acolor = (ArgbColor)this.board.colors.get(i);
			paint.setColor(this.toColor(acolor));

			drawables.add(d);
		}
	}

	private int toColor(ArgbColor acolor)
	{
		// Packs the four channels into Android's int colour; each channel must be in 0–255 for
		// Color.argb.
		return Color.argb(acolor.alpha, acolor.red, acolor.green, acolor.blue);
	}

	/**
	 * v must be a view made by getView, because its tag is cast to BoardViewHolder. For example,
	 * with cols = 5, position 12 gives row 12/5 = 2 and column 12%5 = 2. Out-of-range indices
	 * return without any change.
	 */
	public void cycleCell(View v, int position)
	{
		if (this.board != null && this.board.labels != null)
		{
			BoardViewHolder holder = ((BoardViewHolder)v.getTag());
			int rowIndex = position / this.cols;
			int colIndex = position % this.cols;

			if (rowIndex < 0 || rowIndex > this.board.labels.length - 1)
				return;

			if (colIndex < 0 || colIndex > this.board.labels[rowIndex].length - 1)
				return;

			Logger.log("updateItemView", rowIndex + ":" + colIndex);

			// advance the cell to the next color index, wrapping around
			this.board.labels[rowIndex][colIndex] = (this.board.labels[rowIndex][colIndex] + 1)
					% this.board.colors.size();
			// The holder is updated at once so the tapped view shows the new value before the
			// adapter rebinds it through getView.
			holder.text.setText(String.valueOf(this.board.labels[rowIndex][colIndex]));
			holder.boardInfo.setBoardColor(this.toColor((ArgbColor)this.board.colors
					.get(this.board.labels[rowIndex][colIndex])));

			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		// getView reads board.labels without bounds checks, so labels must hold at least rows
		// arrays of cols entries each.
		return rows * cols;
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
		BoardViewHolder holder;
		if (convertView == null)
		{
			// The view is inflated with no parent, so its size comes only from the layout params
			// set below.
			convertView = LayoutInflater.from(context).inflate(R.layout.state_piece, null);
			holder = new BoardViewHolder();
			holder.triangle = (TriangleView)convertView.findViewById(R.id.statePiece_triangleView);
			holder.boardInfo = (BoardInfoView)convertView.findViewById(R.id.statePiece_boardInfoView);
			holder.text = (TextView)convertView.findViewById(R.id.statePiece_text);
			// The holder is stored in the tag so recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		}
		else
		{
			holder = (BoardViewHolder)convertView.getTag();
		}

		// Every cell gets the same fixed size in pixels, taken from the constructor.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(cellWidth, cellHeight);

		int rowIndex = position / this.cols;
		int colIndex = position % this.cols;

		holder.text.setText(String.valueOf(this.board.labels[rowIndex][colIndex]));
		holder.boardInfo.setBoardColor(this.toColor((ArgbColor)this.board.colors
				.get(this.board.labels[rowIndex][colIndex])));
		holder.boardInfo.setWeightLevel(1);

		convertView.setLayoutParams(lp);

		return convertView;
	}

}
