/*
 * Serializable record of six word fields plus note. HistoryStore uses word as the preference key,
 * joins the other five after a timestamp into one stored string, and fills note when it loads.
 */
package com.ixtenia.kangxidict.model;

import java.io.Serializable;

public class WordRecord implements Serializable {
	private String pinyin;
	private String word;
	private String radical;
	/**
	 * Written verbatim between delimiters by HistoryStore, so it reads back as the same text.
	 */
	private String strokes;
	/**
	 * This is the last stored field, so a trailing empty value survives only because HistoryStore
	 * splits with a limit of -1.
	 */
	private String explanation;
	private String source;
	
	private String note; //格式化后的保存时间

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getRadical() {
		return radical;
	}

	public void setRadical(String radical) {
		this.radical = radical;
	}

	public String getStrokes() {
		return strokes;
	}

	public void setStrokes(String strokes) {
		this.strokes = strokes;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
