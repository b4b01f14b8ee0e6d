/*
 * Runnable that URL-encodes the current word as UTF-8 and passes the encoded keyword to
 * AppUtil.playAudio.
 */
package com.ixtenia.kangxidict;

import com.ixtenia.kangxidict.util.AppUtil;

import java.net.URLEncoder;

class PronounceRunnable implements Runnable {
    final KangxiWordExplain explain;

    PronounceRunnable(KangxiWordExplain activity) {
        super();
        this.explain = activity;
    }

    @Override
    public void run() {
        try {
            // Encoding turns a space into + and each non-ASCII character into %XX bytes. Any
            // failure is only printed.
            String keyword = URLEncoder.encode(this.explain.bean.getWord(), "UTF-8");
            AppUtil.playAudio(this.explain, keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
