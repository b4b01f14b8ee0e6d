/*
 * Click listener that dismisses the loading dialog and then calls restartApp on the loading
 * activity to retry.
 */
package com.ixtenia.kangxidict;

import android.view.View;

class LoadingRetryListener implements View.OnClickListener {
    final ShanxueLoading loading;

    LoadingRetryListener(ShanxueLoading activity) {
        super();
        this.loading = activity;
    }

    @Override
    public void onClick(View v) {
        this.loading.dialog.dismiss();
        this.loading.restartApp();
    }
}
