package com.daldara.game.sdk.deviceid.utils;

/**
 * A Runnable whose work may throw: the Throwable goes to onError.
 */
public abstract class Worker implements Runnable {

    @Override
    public void run() {
        try {
            onWorker();
        } catch (Throwable t) {
            onError(t);
        }
    }

    protected abstract void onWorker() throws Throwable;

    protected void onError(Throwable t) {
        t.printStackTrace();
    }
}
