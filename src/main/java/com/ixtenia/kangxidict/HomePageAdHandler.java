/*
 * Handler on the home page that, on message 0, shows an AppConnect pop-up ad only when AppUtil
 * reports first loading.
 */
package com.ixtenia.kangxidict;

import android.os.Handler;
import android.os.Message;

import cn.waps.AppConnect;

import com.ixtenia.kangxidict.util.AppUtil;

class HomePageAdHandler extends Handler {
    final HomePage page;

    HomePageAdHandler(HomePage activity) {
        super();
        this.page = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes get no action here and pass straight to the base handler.
        switch (msg.what) {
            case 0:
                if (AppUtil.isFirstLoading(this.page)) {
                    AppConnect.getInstance(this.page).showPopAd(this.page);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
