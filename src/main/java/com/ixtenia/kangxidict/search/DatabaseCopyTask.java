/*
 * Background job that deletes the existing dictionary directory when storage is available, then
 * has the owning AboutFragment copy the database in again. Any exception ends it silently.
 */
package com.ixtenia.kangxidict.search;

import com.ixtenia.kangxidict.util.FileUtil;
import com.ixtenia.kangxidict.util.HexCodec;

import java.io.File;

/**
 * 数据库文件拷贝
 * 
 */
class DatabaseCopyTask implements Runnable {

	final AboutFragment owner;

	/**
	 * 构造方法
	 */
	DatabaseCopyTask(final AboutFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		try {
			// 存储可用时先清除旧的字典目录
			if (FileUtil.isStorageAvailable()) {
				if (new File(HexCodec.kangxiDir).exists()) {
					FileUtil.clearPath(HexCodec.kangxiDir);
				}
			}
			owner.copyDatabase();
		} catch (Exception e) {

		}
	}
}
