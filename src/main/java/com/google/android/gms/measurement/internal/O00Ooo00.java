package com.google.android.gms.measurement.internal;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The engine's single worker thread ("Measurement Worker"). Every component runs its jobs here and
 * asserts it with O0000O0o(). Twin: getClock2().
 */
final class O00Ooo00 {
    private final O00Ooo0o runtime;
    private final ExecutorService executor;
    private volatile Thread worker;

    O00Ooo00(O00Ooo0o runtime) {
        this.runtime = runtime;
        this.executor = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "Measurement Worker");
            thread.setDaemon(true);
            worker = thread;
            return thread;
        });
    }

    /** Runs the callable on the worker; called on the worker itself it runs at once (waiting would deadlock). */
    <V> Future<V> O000000o(Callable<V> callable) {
        if (Thread.currentThread() == worker) {
            FutureTask<V> task = new FutureTask<>(callable);
            task.run();
            return task;
        }
        return executor.submit(callable);
    }

    /**
     * Runs a network request. It is queued on the worker too, so the request's result handler runs on
     * the worker whether the request calls it directly or posts it.
     */
    void O000000o(Runnable request) {
        O00000Oo(request);
    }

    /** Posts a task to the worker; an exception it throws is logged and the worker goes on. */
    void O00000Oo(Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                runtime.O00000oO().O0000o0O().O000000o("Task exception on worker thread", e);
            }
        });
    }

    /** Throws unless the caller runs on the worker thread. */
    void O0000O0o() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    void checkOnThread() {
        O0000O0o();
    }
}
