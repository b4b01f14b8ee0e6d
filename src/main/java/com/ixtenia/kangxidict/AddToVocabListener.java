/*
 * Click listener on the word explanation screen that saves the current word bean through
 * HistoryStore and then shows a localized confirmation dialog.
 */
package com.ixtenia.kangxidict;

import android.view.View;

import com.ixtenia.kangxidict.database.HistoryStore;
import com.ixtenia.kangxidict.widget.DialogUtil;

class AddToVocabListener implements View.OnClickListener {
    final KangxiWordExplain explain;

    AddToVocabListener(KangxiWordExplain activity) {
        super();
        this.explain = activity;
    }

    @Override
    public void onClick(View v) {
        // add the word to vocabulary book
        HistoryStore.saveWord(this.explain, this.explain.bean);
        // The dialog is shown only after saveWord returns, so an exception from saving leaves no
        // confirmation.
        DialogUtil.createDialog(this.explain, this.explain.
                localize("成功添加到生词本！"),
                false).show();
    }
}
