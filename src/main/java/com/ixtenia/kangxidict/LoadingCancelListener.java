/*
 * Cancel listener for the loading screen whose onCancel does nothing, so cancelling leaves the
 * loading activity running.
 */
package com.ixtenia.kangxidict;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final ShanxueLoading loading;

    LoadingCancelListener(ShanxueLoading activity) {
        super();
        this.loading = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
