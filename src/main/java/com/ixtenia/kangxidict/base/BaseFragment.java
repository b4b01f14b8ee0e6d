/*
 * Fragment version of BaseActivity's helpers. Both go through getActivity(), so the fragment must
 * be attached, or the calls fail on a null activity.
 */
package com.ixtenia.kangxidict.base;

import android.support.v4.app.Fragment;

import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.util.AppUtil;

public class BaseFragment extends Fragment {

	public String localize(String original) {
		return AppUtil.convertForLanguage(getActivity(), original);
	}
	
	public void applyTransitionAnimation() {
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
