/*
 * Floating editor for the path grid, aligned over the stored board rectangle. onShowPanel sizes
 * the window and binds a fresh BoardAdapter to pathData, which setPathData must supply first. The
 * run listener starts a DataLoadTask that reports back through the ClassifyCallback methods.
 * onResult turns the first candidate's origin and move directions into screen points.
 * FloatViewManager then either draws those points or MovePathManager performs them, depending on
 * the moving-path toggle.
 */
package com.nordaria.ge.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import net.pocketmagic.android.eventinjector.MovePathManager;
import com.nordaria.ge.R;
import com.nordaria.ge.adapter.BoardAdapter;
import com.nordaria.ge.data.ClassifyCallback;
import com.nordaria.ge.data.DataLoadTask;
import com.nordaria.ge.data.IntQuad;
import com.nordaria.ge.data.LabelGrid;
import com.nordaria.ge.grid.Candidate;

public class PathPanelView extends ScreenMetrics implements
		ClassifyCallback {

	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private View rootView;
	
	GridView gridView;
	private ImageView closeButton;
	private ImageView runButton;

	/**
	 * Assigned by PathPanelRunListener each time run is tapped; a new task replaces the previous
	 * reference.
	 */
	DataLoadTask moveTask;
	
	/*寻路矩阵*/
	LabelGrid pathData;
	private int cellSize;

	public PathPanelView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	/**
	 * Returns the screen center of a cell, offset by the stored rectangle's left and top. For
	 * example, left 20, cell width 100 and col 2 give x = 200 + 20 + 50 = 270. Rows work the same
	 * way with cell height.
	 */
	private Point cellToPoint(int row, int col) {

		int cellWidth = FloatViewManager.getInstance().getCellWidth();
		int cellHeight = FloatViewManager.getInstance().getCellHeight();
		IntQuad rectParams = FloatViewManager.getInstance().getFloatLayout();

		Point point = new Point();
		point.x = cellWidth * col + rectParams.first + cellWidth / 2;
		point.y = rectParams.second + cellHeight / 2 + cellHeight * row;

		return point;
	}
	
	/**
	 * Only the first candidate is used. The result is null when there are no candidates or no
	 * moves; otherwise it holds moves + 1 points, starting at the origin.
	 */
	private Point[] buildPoints(List<Candidate> candidates) {
		Point[] points = null;
		if (candidates != null && candidates.size() >= 1) {
			Candidate candidate = candidates.get(0);

			if (candidate.getMoves() != null 
					&& candidate.getMoves().size() >= 1) {
				
				points = new Point[candidate.getMoves().size() + 1];
				int row = candidate.getOrigin().row;
				int col = candidate.getOrigin().col;
				points[0] = cellToPoint(row, col);

				/*
				 * 7 0 1
				 * 6 x 2
				 * 5 4 3
				 */
				for (int i = 0; i < candidate.getMoves().size(); i++) {

					switch (candidate.getMoves().get(i)) {
					case 0:
						row--;
						break;
					case 1:
						row--;
						col++;
						break;
					case 2:
						col++;
						break;
					case 3:
						row++;
						col++;
						break;
					case 4:
						row++;
						break;
					case 5:
						row++;
						col--;
						break;
					case 6:
						col--;
						break;
					case 7:
						row--;
						col--;
						break;
					// An unknown direction code leaves row and col unchanged, but a point is still
					// appended at the same cell.
					default:
						break;
					}

					points[i + 1] = cellToPoint(row, col);
				}
			}
		}

		return points;
	}

	private void initView() {

		// Height of the extra strip kept above the grid, applied in onShowPanel.
		cellSize = context.getResources().getDimensionPixelSize(R.dimen.cell_padding1_param);

		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();


		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.path_board_template, null);
		rootView.setVisibility(View.GONE);

		gridView = (GridView) rootView.findViewById(R.id.grid_view);


		closeButton = (ImageView) rootView.findViewById(R.id.btn_path_close);
		closeButton.setOnClickListener(new PathPanelCloseListener(this));
		
		runButton = (ImageView) rootView.findViewById(R.id.btn_menu_run);
		runButton.setOnClickListener(new PathPanelRunListener(this));
		
		windowManager.addView(rootView, layoutParams);
		
		
	}

	@Override
	public void onStart() {
		// Refreshes the overlay when the load task starts.
		FloatViewManager.getInstance().refreshOverlay();
	}
	
	/**
	 * 设置寻路矩阵
	 * @param pathData
	 */
	public void setPathData(LabelGrid pathData) {
		this.pathData = pathData;
	}

	@Override
	public void onResult(List<Candidate> candidates) {
		// The overlay frame is refreshed before the path is handled, even when points is null.
		FloatViewManager.getInstance().refreshOverlayFrame();
		
		Point[] points = buildPoints(candidates);
		// With the toggle on, the path is only handed over for display; with it off, it is
		// performed as movement.
		if (FloatViewManager.getInstance().isShowMovingPath()) {
			FloatViewManager.getInstance().setPathPoints(points);
		} else {
			MovePathManager.getInstance().doMovePath(points);
		}
		
	}
	
	@Override
	public void onFinish() {

	}

	@Override
	public void onShowPanel() {
		super.onShowPanel();

		// Nothing is shown until setPathData has supplied a grid. A null layout from
		// FloatViewManager would fail at rectParams.first, because it is not checked here.
		if (pathData != null && rootView != null && windowManager != null && layoutParams != null && gridView != null) {
			
			int cellWidth = FloatViewManager.getInstance().getCellWidth();
			int cellHeight = FloatViewManager.getInstance().getCellHeight();
			
			IntQuad rectParams = FloatViewManager.getInstance().getFloatLayout();
			Log.e("mCzRectParam",rectParams.first+":" + rectParams.second+":" + rectParams.third+":" + rectParams.fourth);

			layoutParams.x = rectParams.first;
			// The window starts cellSize above the rectangle and is cellSize taller, so its bottom
			// still lines up with the rectangle bottom (y + height = second + fourth).
			layoutParams.y = rectParams.second-cellSize;
			layoutParams.width = rectParams.third;
			layoutParams.height = rectParams.fourth+cellSize;
			Log.e("mCzRectParam1",layoutParams.x +":" + layoutParams.y +":" + layoutParams.width +":" + layoutParams.height);
			// A new adapter and new listeners are created on every show, so the grid reflects the
			// current pathData.
			BoardAdapter adapter = new BoardAdapter(context, pathData, 5, 6, cellWidth, cellHeight);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new PathItemClickListener(this));
			gridView.setOnItemLongClickListener(new PathItemLongClickListener(this));
			

			rootView.setVisibility(View.VISIBLE);
			windowManager.updateViewLayout(rootView, layoutParams);

		}
	}

	@Override
	public void onHide() {//继承于ScreenMetrics
		super.onHide();
		
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
	}


	
	


}
