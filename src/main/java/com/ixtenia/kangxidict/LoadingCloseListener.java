/*
 * Click listener that dismisses the loading screen's dialog and then finishes the loading
 * activity; that dialog must be non-null.
 */
package com.ixtenia.kangxidict;

import android.view.View;

class LoadingCloseListener implements View.OnClickListener {
    final ShanxueLoading loading;

    LoadingCloseListener(ShanxueLoading activity) {
        super();
        this.loading = activity;
    }

    @Override
    public void onClick(View v) {
        this.loading.dialog.dismiss();
        this.loading.finish();
    }
}
