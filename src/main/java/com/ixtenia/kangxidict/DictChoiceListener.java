/*
 * Item listener for the more-dictionaries list that starts NetWord with the current word and a
 * place key chosen by the tapped position, then applies the explain screen's transition animation.
 */
package com.ixtenia.kangxidict;

import android.content.Intent;

import com.ixtenia.kangxidict.widget.ListItemListener;

class DictChoiceListener implements ListItemListener {
    final MoreDictClickListener owner;

    DictChoiceListener(MoreDictClickListener listener) {
        super();
        this.owner = listener;
    }

    @Override
    public void onItemClick(String item, int position) {
        Intent i = new Intent();
        i.setClass(this.owner.explain, NetWord.class);
        // Positions 0, 1 and 2 map to the place keys yidian, bdbk and bdcd. Any other position
        // starts NetWord with no extras at all.
        switch (position) {
            case 0:
                i.putExtra("data", this.owner.explain.bean.getWord());
                i.putExtra("place", "yidian");
                break;
            case 1:
                i.putExtra("data", this.owner.explain.bean.getWord());
                i.putExtra("place", "bdbk");
                break;
            case 2:
                i.putExtra("data", this.owner.explain.bean.getWord());
                i.putExtra("place", "bdcd");
                break;
        }
        // open the chosen online dictionary
        this.owner.explain.startActivity(i);
        this.owner.explain.applyTransitionAnimation();
    }
}
