/*
 * Click listener that starts pronunciation of the current word only when AppUtil reports a network
 * connection, and otherwise shows a localized network-required dialog.
 */
package com.ixtenia.kangxidict;

import android.view.View;

import com.ixtenia.kangxidict.util.AppUtil;
import com.ixtenia.kangxidict.widget.DialogUtil;

class PronounceClickListener implements View.OnClickListener {
    final KangxiWordExplain explain;

    PronounceClickListener(KangxiWordExplain activity) {
        super();
        this.explain = activity;
    }

    @Override
    public void onClick(View v) {
        // check network state
        boolean available = AppUtil.isNetworkAvailable(this.explain);
        // Exceptions from pronounceAsync are printed and swallowed, so a failed start gives the
        // user no message.
        if (available) {
            try {
                this.explain.pronounceAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogUtil.createDialog(this.explain,
                    this.explain.localize("发音需要网络，请检查网络连接！"),
                    true).show();
        }
    }

}
