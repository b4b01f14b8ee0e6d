/*
 * Click listener that shows a titled list dialog of three online dictionaries and passes item taps
 * to DictChoiceListener.
 */
package com.ixtenia.kangxidict;

import android.view.View;

import com.ixtenia.kangxidict.widget.ListDialog;

class MoreDictClickListener implements View.OnClickListener {
    final KangxiWordExplain explain;

    MoreDictClickListener(KangxiWordExplain activity) {
        super();
        this.explain = activity;
    }

    @Override
    public void onClick(View v) {
        // The order matters, because DictChoiceListener maps positions 0 to 2 of this array to
        // place keys.
        String[] dictArray = new String[]{"权威汉典", "百度词典", "百度百科"};
        ListDialog.showList(this.explain, "更多在线词典", dictArray,
                new DictChoiceListener(this), true);//显示dialog

    }
}
