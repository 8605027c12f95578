/*
 * Builds a GameBoard from the source's labels on an AsyncTask worker thread, runs its start step
 * and returns its states list to the listener on the main thread. The loading flag is set in
 * onPreExecute and cleared on either delivery or cancellation, so startLoad only calls execute
 * while no run is in flight.
 */
package com.nordaria.ge.data;

import android.os.AsyncTask;

import com.nordaria.ge.grid.Candidate;
import com.nordaria.ge.grid.GameBoard;

import java.util.List;

/**
 * Runs GameBoard off the UI thread and hands its states to the listener. The listener gets
 * onStart before the work and onResult after it. It gets onFinish only on cancel.
 */
public class DataLoadTask extends AsyncTask<Void, Void, List<Candidate>> {

    private LabelGrid source;
    private ClassifyCallback listener;
    /**
     * True from onPreExecute until deliverResult or onCancelled; startLoad and isLoading read it.
     */
    private boolean loading;

    public DataLoadTask(LabelGrid source) {
        this.source = source;
        this.loading = false;
    }

    public void setListener(ClassifyCallback listener) {
        this.listener = listener;
    }

    public void deliverResult(List<Candidate> data) {
        this.loading = false;
        if (listener != null) {
            listener.onResult(data);
        }
    }

    public void startLoad(Void... params) {
        if (!loading) {
            execute(params);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * With no source the result is null, and the listener's onResult is then called with null.
     */
    protected List<Candidate> loadInBackground(Void... params) {
        if (source == null) return null;
        GameBoard board = new GameBoard(source.labels);
        board.start();
        return board.getStates();
    }

    @Override
    protected List<Candidate> doInBackground(Void... params) {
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
    public void onPostExecute(List<Candidate> r) {
        deliverResult(r);
    }

    @Override
    public void onPreExecute() {
        loading = true;
        if (listener != null) {
            listener.onStart();
        }
    }
}
