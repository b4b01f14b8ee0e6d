/*
 * Settings and "more" screen. initViews runs from onActivityCreated, once the layout inflated in
 * onCreateView exists, and binds two preference toggles, a banner ad and thirteen menu rows. Every
 * row click goes through onClick, which launches a screen, opens the feedback library or opens one
 * of three dialogs (share, language, clear-data confirmation). The choices in those dialogs are
 * handled by helper listeners in this package. Language choices come back through setLocale and
 * restartApp, and the hidden flag keeps refresh from running while the fragment is hidden.
 */
package com.ixtenia.kangxidict.search;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.waps.AppConnect;

import com.feedback.FeedbackAgent;
import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.base.BaseFragment;
import com.ixtenia.kangxidict.base.MessageDialog;
import com.ixtenia.kangxidict.more.About;
import com.ixtenia.kangxidict.more.AwayTask;
import com.ixtenia.kangxidict.more.CopyRight;
import com.ixtenia.kangxidict.more.DonateMoney;
import com.ixtenia.kangxidict.more.FontSet;
import com.ixtenia.kangxidict.more.NotepadWord;
import com.ixtenia.kangxidict.more.RecentWord;
import com.ixtenia.kangxidict.more.SoftHelp;
import com.ixtenia.kangxidict.more.Suggest;
import com.ixtenia.kangxidict.util.AppUtil;
import com.ixtenia.kangxidict.util.FileUtil;
import com.ixtenia.kangxidict.util.HexCodec;
import com.ixtenia.kangxidict.util.ResourceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

	private ToggleButton notificationToggle;
	private ToggleButton toastToggle = null;
	/**
	 * Mirrors the last value passed to onHiddenChanged; it starts false, so onResume refreshes
	 * until the fragment is first hidden.
	 */
	private boolean hidden;

	/**
	 * Index 0 is Simplified and index 1 Traditional Chinese; LanguageClickListener maps "cn" to
	 * index 0 and "tw" to index 1, so this order must stay fixed.
	 */
	private Locale[] locales = { Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE };

	/**
	 * Edits the Resources' Configuration in place and applies it with the current display metrics;
	 * only 0 or 1 are valid, and any other index throws ArrayIndexOutOfBoundsException. Views
	 * already inflated keep their text, so LanguageClickListener follows this with restartApp when
	 * the language actually changes.
	 */
	public void setLocale(int index) {

		Resources resources = getResources();

		Configuration configuration = resources.getConfiguration();

		DisplayMetrics dm = resources.getDisplayMetrics();

		configuration.locale = locales[index];

		resources.updateConfiguration(configuration, dm);

	}

	/**
	 * Must run after onCreateView, because every lookup goes through getView().
	 */
	public void initViews() {

		((TextView) getView().findViewById(R.id.title)).setText(localize("偏好设置"));

		getView().findViewById(R.id.banner).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.banner_group).setVisibility(View.INVISIBLE);

		AppConnect.getInstance("YOUR_WAPS_APP_ID", "WAPS", getActivity());

		LinearLayout adLayout = (LinearLayout) getView().findViewById(R.id.AdLinearLayout);

		AppConnect.getInstance(getActivity()).showBannerAd(getActivity(), adLayout);

		notificationToggle = (ToggleButton) getView().findViewById(R.id.notificationToggle);

		// The stored state is applied before the listener is attached, so setting the initial
		// value does not write the preference back.
		notificationToggle.setChecked(AppUtil.isNotificationEnabled(getActivity()));

		notificationToggle.setOnCheckedChangeListener(new NotificationToggleListener(this));

		toastToggle = (ToggleButton) getView().findViewById(R.id.toastToggle);

		toastToggle.setChecked(AppUtil.isToastEnabled(getActivity()));

		toastToggle.setOnCheckedChangeListener(new ToastToggleListener(this));

		// All thirteen rows share this fragment as listener and are told apart by view id in
		// onClick.
		getView().findViewById(R.id.noteBook).setOnClickListener(this);
		getView().findViewById(R.id.recent).setOnClickListener(this);
		getView().findViewById(R.id.fontSet).setOnClickListener(this);
		getView().findViewById(R.id.language).setOnClickListener(this);
		getView().findViewById(R.id.awayTask).setOnClickListener(this);
		getView().findViewById(R.id.donate).setOnClickListener(this);
		getView().findViewById(R.id.share).setOnClickListener(this);
		getView().findViewById(R.id.feedBack).setOnClickListener(this);
		getView().findViewById(R.id.clearData).setOnClickListener(this);
		getView().findViewById(R.id.help).setOnClickListener(this);
		getView().findViewById(R.id.copyRight).setOnClickListener(this);
		getView().findViewById(R.id.about).setOnClickListener(this);
		getView().findViewById(R.id.suggest).setOnClickListener(this);

	}

	public void refresh() {

	}

	public void showShareDialog() {

		// Item order matters: ShareClickListener treats index 0 as clipboard, 1 as SMS and 2 as
		// the system share sheet.
		final String[] shareItems = new String[] { localize("复制到手机剪贴板"), localize("通过短信发送"),
				localize("其他分享方式") };

		final String shareContent = localize("刚使用了成语词典专业版，内容非常多,是目前最收集成语量最大的成语词典了，简单实用，界面贴心，对学习充满热情的你hold不住了吧，赶快去看看吧！");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(localize("分享给好友"));

		builder.setIcon(R.drawable.icon);

		builder.setItems(shareItems, new ShareClickListener(this, shareContent));

		builder.create().show();

	}

	/**
	 * Relaunches the app's launcher activity; when it is already running, FLAG_ACTIVITY_CLEAR_TOP
	 * removes the activities above it in the task, so screens are rebuilt under the locale set by
	 * setLocale.
	 */
	public void restartApp() {

		Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);

	}

	public void showLanguageDialog() {

		// Index 0 is automatic detection; indices 1 and 2 map to languages[which - 1], so picking
		// the third option gives "tw" and setLocale(1).
		final String[] options = new String[] { "自动选择", "简体语言", "繁体语言" };

		final String[] languages = new String[] { "cn", "tw" };

		new AlertDialog.Builder(getActivity()).setItems(options, new LanguageClickListener(this, languages)).create()
				.show();

	}

	/**
	 * Neither the back key nor a touch outside closes this dialog, so the user must pick one of
	 * its two buttons; the button listeners are attached after show().
	 */
	public void showConfirmDialog() {

		MessageDialog messageDialog = new MessageDialog(getActivity(), ResourceHelper.getString(R.string.Hint),
				ResourceHelper.getString(R.string.DelTips), ResourceHelper.getString(R.string.OK),
				ResourceHelper.getString(R.string.Cancle));

		messageDialog.setCanceledOnTouchOutside(false);

		messageDialog.setCancelable(false);

		messageDialog.show();

		messageDialog.getNegativeButton().setOnClickListener(new DismissClickListener(this, messageDialog));

		messageDialog.getPositiveButton().setOnClickListener(new DismissRefreshListener(this, messageDialog));

	}

	public void startDatabaseCopy() {

		// DatabaseCopyTask runs on its own thread, so its work stays off the UI thread.
		new Thread(new DatabaseCopyTask(this)).start();

	}

	/**
	 * 把assets中的词典压缩包拷贝到词典目录并解压，删除压缩包后只留下kangxi.dll
	 */
	public void copyDatabase() throws IOException {

		// The asset is first written to a temporary zip inside the dictionary directory and then
		// extracted there.
		String zipPath = HexCodec.kangxiDir + "beauty.zip";
		// The directory and its parents are created before the FileOutputStream opens, which would
		// fail if the directory were missing.
		new File(HexCodec.kangxiDir).mkdirs();
		InputStream in = getActivity().getAssets().open("kangxi.zip");
		OutputStream out = null;
		try {
			out = new FileOutputStream(zipPath);
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1 KB chunks until read reports no more bytes.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			// out is null when opening the output file failed; the asset stream is still closed
			// and the IOException propagates to the caller.
			if (out != null)
				out.close();
			in.close();
		}
		// Reached only after a complete copy; if unzip throws, the delete below is skipped and the
		// zip stays on disk.
		FileUtil.unzip(new File(zipPath), HexCodec.kangxiDir);
		new File(zipPath).delete();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Views are wired here rather than in onCreate, because getView() is non-null only after
		// onCreateView has returned.
		initViews();

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.noteBook:

			startActivity(new Intent(getActivity(), NotepadWord.class));

			// Called right after each startActivity, so the transition applies to the screen just
			// launched.
			applyTransitionAnimation();

			break;

		case R.id.recent:

			startActivity(new Intent(getActivity(), RecentWord.class));

			applyTransitionAnimation();

			break;

		case R.id.fontSet:

			startActivity(new Intent(getActivity(), FontSet.class));

			applyTransitionAnimation();

			break;

		case R.id.language:

			showLanguageDialog();

			break;

		case R.id.donate:

			startActivity(new Intent(getActivity(), DonateMoney.class));

			applyTransitionAnimation();

			break;

		case R.id.awayTask:

			startActivity(new Intent(getActivity(), AwayTask.class));

			applyTransitionAnimation();

			break;

		case R.id.share:

			showShareDialog();

			break;

		case R.id.feedBack:

			FeedbackAgent.openFeedback(getActivity());

			break;

		case R.id.clearData:

			showConfirmDialog();

			break;

		case R.id.copyRight:

			startActivity(new Intent(getActivity(), CopyRight.class));

			applyTransitionAnimation();

			break;

		case R.id.help:

			startActivity(new Intent(getActivity(), SoftHelp.class));

			applyTransitionAnimation();

			break;

		case R.id.about:

			startActivity(new Intent(getActivity(), About.class));

			applyTransitionAnimation();

			break;

		case R.id.suggest:

			startActivity(new Intent(getActivity(), Suggest.class));

			applyTransitionAnimation();

			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.activity_about, container, false);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);

		// Records visibility for onResume, then refreshes only when the fragment becomes visible
		// again.
		this.hidden = hidden;

		if (!hidden) {

			refresh();

		}

	}

	@Override
	public void onResume() {

		super.onResume();

		// A fragment resumed while hidden does not refresh; onHiddenChanged refreshes it once it
		// is shown.
		if (!hidden) {

			refresh();

		}

	}

}
