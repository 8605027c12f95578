package com.nordaria.ge.data;

import android.os.AsyncTask;

import com.nordaria.ge.grid.GameBoard;

import java.util.List;

/**
 * Runs GameBoard off the UI thread and hands its states to the listener. The listener gets
 * initMetrics before the work and onResult after it. It gets onFinish only on cancel.
 */
public class DataLoadTask extends AsyncTask<Void, Void, List<BoardState>> {

    private LabelGrid source;
    private ClassifyCallback listener;
    private boolean loading;

    public DataLoadTask(LabelGrid source) {
        this.source = source;
        this.loading = false;
    }

    public void setListener(ClassifyCallback listener) {
        this.listener = listener;
    }

    public void deliverResult(List<BoardState> data) {
        this.loading = false;
        if (listener != null) {
            listener.onResult(data);
        }
    }

    /**
     * Does nothing while a run is in progress, because loading turns true in onPreExecute.
     */
    public void startLoad(Void... params) {
        if (!loading) {
            execute(params);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    protected List<BoardState> loadInBackground(Void... params) {
        // With no source the result is null, and that null still reaches onResult.
        if (source == null) return null;
        GameBoard board = new GameBoard(source.allLabels);
        board.start();
        return board.getStates();
    }

    @Override
    protected List<BoardState> doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        this.loading = false;
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onPostExecute(List<BoardState> r) {
        deliverResult(r);
    }

    @Override
    public void onPreExecute() {
        loading = true;
        if (listener != null) {
            listener.initMetrics();
        }
    }
}
