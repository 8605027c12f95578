package com.nordaria.ge.data;

import java.util.List;

/**
 * Callback with setup, result and finish hooks; onResult receives a raw List.
 */
public interface ClassifyCallback {
        void initMetrics();

        void onResult(List matches);

        void onFinish();
}
