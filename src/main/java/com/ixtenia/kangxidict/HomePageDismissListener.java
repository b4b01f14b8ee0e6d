/*
 * Dialog button handler that dismisses the dialog without finishing the home page, so the user
 * stays on it; a null dialog is ignored.
 */
package com.ixtenia.kangxidict;

import android.content.DialogInterface;

class HomePageDismissListener implements android.content.DialogInterface.OnClickListener {
    final HomePage page;

    HomePageDismissListener(HomePage activity) {
        super();
        this.page = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();
    }
}
