/*
 * Handles the language dialog. Option 0 detects the language from the device locale and turns auto
 * mode on, while options 1 and 2 store a fixed choice and turn auto mode off; both apply the
 * choice through setLocale and may restart the app.
 */
package com.ixtenia.kangxidict.search;

import android.content.DialogInterface;

import com.ixtenia.kangxidict.util.AppUtil;

import java.util.Locale;

class LanguageClickListener implements DialogInterface.OnClickListener {

	private final String[] languages;
	final AboutFragment fragment;

	LanguageClickListener(AboutFragment fragment, String[] languages) {

		this.fragment = fragment;
		this.languages = languages;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (which == 0) {

			AppUtil.setAutoLanguage(fragment.getActivity(), true);

			String country = Locale.getDefault().getCountry();

			if (country == null) {

				country = "CN";

			}

			String language;

			// Maps the country to a code: CN or any unmatched country gives "cn", HK and TW give
			// "tw"; for example a zh_HK locale gives "tw" and then setLocale(1).
			if (country.contains("CN")) {

				language = "cn";

			} else if (country.contains("HK")) {

				language = "tw";

			} else if (country.contains("TW")) {

				language = "tw";

			} else {

				language = "cn";

			}

			if (language.equals("cn")) {

				fragment.setLocale(0);

			} else {

				fragment.setLocale(1);

			}

			// The app restarts only when the detected language differs from the stored one;
			// otherwise the same value is just written again.
			if (AppUtil.getLanguage(fragment.getActivity()).equals(language)) {

				AppUtil.setLanguage(fragment.getActivity(), language);

			} else {

				AppUtil.setLanguage(fragment.getActivity(), language);

				fragment.restartApp();

			}

		} else {

			// which is 1 or 2 here, so which - 1 indexes both languages and AboutFragment.locales;
			// an explicit pick always restarts.
			AppUtil.setLanguage(fragment.getActivity(), languages[which - 1]);

			AppUtil.setAutoLanguage(fragment.getActivity(), false);

			fragment.setLocale(which - 1);

			fragment.restartApp();

		}

	}

}
