package com.solvavan.sdk.util.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors the SDK hands work to; mainThread() runs each task on the main looper.
 */
public class AppExecutors {
    private final Executor mainThread = new MainThreadExecutor();

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainThreadHandler.post(command);
        }
    }
}
