package com.nordaria.ge.data;

import com.nordaria.ge.grid.Candidate;

import java.util.List;

/**
 * Callback with setup, result and finish hooks; onResult receives the solver's candidates.
 */
public interface ClassifyCallback {
        void onStart();

        void onResult(List<Candidate> matches);

        void onFinish();
}
