/*
 * Keeps looked-up words in two SharedPreferences files, one for saved words and one for history,
 * each keyed by the word text. A WordRecord is flattened into one string of six fields joined by
 * "_%#_": save time in epoch seconds, pinyin, strokes, radical, source and explanation. loadWords
 * splits the string back and turns the time into readable text in note. Saving a word that is
 * already present replaces its entry and refreshes its time.
 */
package com.ixtenia.kangxidict.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenia.kangxidict.model.WordRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HistoryStore {
	/**
	 * Pass wordPrefsName or historyPrefsName to loadWords to read back what saveWord or
	 * saveHistory wrote.
	 */
	public static String wordPrefsName = "word";
	public static String historyPrefsName = "history";

	public static String salt = "YOUR_SALT";
	
	/**
	 * Seconds are multiplied by 1000 to get Date's milliseconds, so "90" becomes 90000 ms. The
	 * text must parse as an int, and it is shown in the default time zone.
	 */
	public static String formatTime(String time) {
		long timeInSecond = Integer.parseInt(time);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return simpleDateFormat.format(new Date(timeInSecond * 1000));
	}
	
	public static void saveWord(Context context, WordRecord wordRecord) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(wordPrefsName, Context.MODE_PRIVATE);
		long timeInSecond = System.currentTimeMillis() / 1000;
		StringBuffer sb = new StringBuffer();
		// A null field is appended as the text "null" and comes back as that string. No field may
		// contain "_%#_", or the split returns extra parts.
		sb.append(String.valueOf(timeInSecond)).append("_%#_");
		sb.append(wordRecord.getPinyin()).append("_%#_");
		sb.append(wordRecord.getStrokes()).append("_%#_");
		sb.append(wordRecord.getRadical()).append("_%#_");
		sb.append(wordRecord.getSource()).append("_%#_");
		sb.append(wordRecord.getExplanation());
		
		// commit writes synchronously on the calling thread, and its success result is ignored.
		sharedPreferences.edit().putString(wordRecord.getWord(), sb.toString()).commit();
	}
	
	public static void removeWord(Context context, String word) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(wordPrefsName, Context.MODE_PRIVATE);
		sharedPreferences.edit().remove(word).commit();
	}
	
	public static void saveHistory(Context context, WordRecord wordRecord) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(historyPrefsName, Context.MODE_PRIVATE);
		long timeInSecond = System.currentTimeMillis() / 1000;
		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf(timeInSecond)).append("_%#_");
		sb.append(wordRecord.getPinyin()).append("_%#_");
		sb.append(wordRecord.getStrokes()).append("_%#_");
		sb.append(wordRecord.getRadical()).append("_%#_");
		sb.append(wordRecord.getSource()).append("_%#_");
		sb.append(wordRecord.getExplanation());
		
		sharedPreferences.edit().putString(wordRecord.getWord(), sb.toString()).commit();
	}
	
	public static void removeHistory(Context context, String word) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(historyPrefsName, Context.MODE_PRIVATE);
		sharedPreferences.edit().remove(word).commit();
	}
	
	/**
	 * The list follows the key set order of getAll; this method does no sorting.
	 */
	public static List<WordRecord> loadWords(Context context, String name) {
		List<WordRecord> words = new ArrayList<WordRecord>();
		SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		Map<String, ?> lists = sharedPreferences.getAll();
		
		Set<String> set = lists.keySet();
		Iterator<String> iterator = set.iterator();
		while(iterator.hasNext()) {
			WordRecord wordDetail = new WordRecord();
			String key = iterator.next();
			String str = (String) lists.get(key);
			// 保留末尾的空字段，保证始终有 6 段
			String[] values = str.split("_%#_", -1);
			wordDetail.setWord(key);
			wordDetail.setNote(formatTime(values[0]));
			wordDetail.setPinyin(values[1]);
			wordDetail.setStrokes(values[2]);
			wordDetail.setRadical(values[3]);
			wordDetail.setSource(values[4]);
			wordDetail.setExplanation(values[5]);
			words.add(wordDetail);
		}
		
		return words;
	}
}
