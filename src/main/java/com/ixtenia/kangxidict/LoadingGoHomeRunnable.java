/*
 * Calls goHome on the activity it holds each time run is called, on whichever thread runs it.
 */
package com.ixtenia.kangxidict;

/**
 * Runnable that sends the loading activity on to its home screen.
 */
class LoadingGoHomeRunnable implements Runnable {
    final ShanxueLoading loading;

    LoadingGoHomeRunnable(ShanxueLoading activity) {
        super();
        this.loading = activity;
    }

    @Override
    public void run() {
        this.loading.goHome();
    }
}
