/*
 * An activity that holds a list of AppInfo rows; its own code never adds anything to that list.
 */
package com.ixtenia.kangxidict.more;

import com.ixtenia.kangxidict.base.BaseActivity;
import com.ixtenia.kangxidict.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 人名用字列表。只有 StudyPersonNameAdapter 用到它；没有界面启动它，也没有数据来源。
 */
public class StudyPersonName extends BaseActivity {

	List<AppInfo> items = new ArrayList<AppInfo>();

}
