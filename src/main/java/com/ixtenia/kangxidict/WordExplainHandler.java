/*
 * Handler for the word explanation screen that turns load result codes into UI changes: 88 shows a
 * localized failure dialog, and 1 calls showWord.
 */
package com.ixtenia.kangxidict;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixtenia.kangxidict.widget.DialogUtil;

class WordExplainHandler extends Handler {
    final KangxiWordExplain explain;

    WordExplainHandler(KangxiWordExplain activity) {
        super();
        this.explain = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 88:
                DialogUtil.createDialog(this.explain, this.explain.localize("获取数据失败，请返回重新打开！"), true).show();
                // Both cases hide contentLayout, and for code 1 that happens before showWord runs.
                // Any other code reaches only the base handler.
                this.explain.contentLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                this.explain.contentLayout.setVisibility(View.INVISIBLE);
                this.explain.showWord();
                break;
        }
        super.handleMessage(msg);
    }
}
