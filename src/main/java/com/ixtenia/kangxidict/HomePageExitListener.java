/*
 * Dialog button handler that leaves the home page.
 */
package com.ixtenia.kangxidict;

import android.content.DialogInterface;

import com.ixtenia.kangxidict.util.AppUtil;

class HomePageExitListener implements android.content.DialogInterface.OnClickListener {
    final HomePage page;

    HomePageExitListener(HomePage activity) {
        super();
        this.page = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The first-loading flag is set back to true first, then the dialog is dismissed, then the
        // activity closes.
        AppUtil.setFirstLoading(this.page, true);
        if (dialog != null)
            dialog.dismiss();
        this.page.finish();
    }
}
