/*
 * Shows the .xgp files as a floating list window that is added once and then shown or hidden.
 * Every onShowPanel rescans StoragePaths.getXgpDir, sorts the entries and fills the single adapter
 * with a FileInfo for each matching file. A row tap sends that file's path to whichever listener
 * was set last through FloatViewManager.setFileBrowserListener.
 */
package com.nordaria.ge.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordaria.ge.adapter.FileListAdapter;
import com.nordaria.ge.data.FileInfo;
import com.nordaria.ge.data.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the saved .xgp files. A tap hands the file's path to the listener and closes the list.
 */
public class FileListFloatView extends ScreenMetrics implements AdapterView.OnItemClickListener {

	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	private ListView fileList;
	private FileListAdapter adapter;
	private ControlPanelListener listener;

	public FileListFloatView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();

		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// One adapter lives as long as the view; each show swaps its contents through setFiles.
		adapter = new FileListAdapter(context);
		fileList = new ListView(context);
		fileList.setBackgroundColor(0xe0263238);
		fileList.setVisibility(View.GONE);
		fileList.setAdapter(adapter);
		fileList.setOnItemClickListener(this);

		windowManager.addView(fileList, layoutParams);
	}

	public void setListener(ControlPanelListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads the xgp folder anew on every show.
	 */
	@Override
	public void onShowPanel() {
		super.onShowPanel();

		ArrayList files = new ArrayList();
		File[] xgps = StoragePaths.getXgpDir().listFiles();
		// listFiles gives null when the folder is missing or unreadable; the adapter then gets an
		// empty list.
		if (xgps != null) {
			// File sorts by path, so rows come out in name order; with a.xgp and b.xgp in the
			// folder, b.xgp is row 1.
			Arrays.sort(xgps);
			for (File f : xgps) {
				// The suffix check is case-sensitive, so a file ending in .XGP is left out.
				if (f.getName().endsWith(".xgp")) {
					FileInfo info = new FileInfo();
					info.setName(f.getName());
					info.setPath(f.getPath());
					info.setSize(f.length());
					files.add(info);
				}
			}
		}
		adapter.setFiles(files);
		fileList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onFileChanged(((FileInfo) adapter.getItem(position)).getPath());
		}
		// The list hides whether or not a listener was set.
		fileList.setVisibility(View.GONE);
	}
}
