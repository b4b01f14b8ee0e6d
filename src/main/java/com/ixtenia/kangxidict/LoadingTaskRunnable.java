/*
 * Runnable for the loading screen that extracts data, checks the data directory and reports the
 * outcome to the activity's handler as a message code.
 */
package com.ixtenia.kangxidict;

class LoadingTaskRunnable implements Runnable {
    final ShanxueLoading loading;

    LoadingTaskRunnable(ShanxueLoading activity) {
        super();
        this.loading = activity;
    }

    @Override
    public void run() {
        try {
            this.loading.extractData();

            // 999 is sent only when ensureDataDir returns true. A false result, or an exception
            // from either step, sends the failure code 88.
            boolean initialized = this.loading.ensureDataDir();
            if (initialized) {
                this.loading.handler.sendEmptyMessage(999);
            } else {
                this.loading.handler.sendEmptyMessage(88);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.loading.handler.sendEmptyMessage(88);
        }
    }
}
