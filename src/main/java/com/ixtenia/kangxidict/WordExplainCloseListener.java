/*
 * Click listener that closes the word explanation screen by finishing the activity.
 */
package com.ixtenia.kangxidict;

import android.view.View;

class WordExplainCloseListener implements View.OnClickListener {
    final KangxiWordExplain explain;

    WordExplainCloseListener(KangxiWordExplain activity) {
        super();
        this.explain = activity;
    }

    @Override
    public void onClick(View v) {
        this.explain.finish();
    }
}
