/*
 * Runnable that looks up the word details by the bean's pinyin and reports success to the handler
 * as message 1, or failure as 88.
 */
package com.ixtenia.kangxidict;

class WordLoadRunnable implements Runnable {
    final KangxiWordExplain explain;

    WordLoadRunnable(KangxiWordExplain activity) {
        super();
        this.explain = activity;
    }

    @Override
    public void run() {
        try {
            // The result is stored on the activity before any message is sent, so it is in place
            // when the handler acts. A null result or a null explanation counts as failure.
            this.explain.info = this.explain.findWordById(
                    this.explain.bean.getPinyin());
            if (this.explain.info != null &&
                    this.explain.info.getExplanation() != null) {
                this.explain.handler.sendEmptyMessage(1);
            } else {
                this.explain.handler.sendEmptyMessage(88);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.explain.handler.sendEmptyMessage(88);
        }
    }
}
