package com.ixtenia.kangxidict;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
    final ShanxueLoading loading;

    LoadingHandler(ShanxueLoading activity) {
        super();
        this.loading = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 88:
                // Message 88 means loading failed. While loadAttempt is 1 the app restarts and
                // it becomes 2, so later failures go to showErrorDialog(2).
                if (com.ixtenia.kangxidict.util.HexCodec.loadAttempt == 1) {
                    this.loading.restartApp();
                    com.ixtenia.kangxidict.util.HexCodec.loadAttempt = 2;
                } else
                    this.loading.showErrorDialog(2);
                break;
            case 999:
                this.loading.handler.postDelayed(this.loading.task, 688);
                break;
        }
        super.handleMessage(msg);
    }
}
