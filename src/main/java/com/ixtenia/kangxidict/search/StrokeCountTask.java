package com.ixtenia.kangxidict.search;

class StrokeCountTask implements Runnable {
	final RadicalFragment fragment;

	StrokeCountTask(RadicalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		try {

			// The trimmed keyword must parse as a decimal integer. If parseInt throws, the catch
			// prints the exception and sends 88, as an empty result does.
			fragment.strokeRadicals = fragment
					.queryRadicalsByStroke(Integer
							.parseInt(fragment.keyword.trim()));
			if (fragment.strokeRadicals != null
					&& fragment.strokeRadicals.size() >= 1) {

				fragment.handler.sendEmptyMessage(666);
			} else {
				fragment.handler.sendEmptyMessage(88);
			}

		} catch (Exception e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(88);

		}

	}

}
