/*
 * Click listener that closes the NetWord screen by finishing the activity.
 */
package com.ixtenia.kangxidict;

import android.view.View;

class NetWordCloseListener implements android.view.View.OnClickListener {
    final NetWord word;

    NetWordCloseListener(NetWord activity) {
        super();
        this.word = activity;
    }

    @Override
    public void onClick(View v) {
        this.word.finish();
    }
}
