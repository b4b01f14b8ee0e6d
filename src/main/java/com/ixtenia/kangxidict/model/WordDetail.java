/*
 * Mutable bean for one word entry. All fields are strings except the int wordId, and each stays
 * null, or 0 for wordId, until set. Unlike WordRecord it is not Serializable, and it holds many
 * more fields than the six that WordRecord keeps.
 */
package com.ixtenia.kangxidict.model;

public class WordDetail {

	/**
	 * Can only be written through this class: it has a setter but no getter.
	 */
	private int wordId;
	private String word;
	private String pinyin;
	private String radical;
	/**
	 * Kept as text, so stroke counts are never parsed or range-checked here.
	 */
	private String strokes;
	private String meaning;
	private String explanation;
	private String source;
	
	private String example;
	private String synonym;
	private String wubi86;
	
	private String wubi98;
	private String usage;
	private String cangjie;
	private String fourCorner;
	
	private String note;
	
	private String extra;
	
	/**
	 * Stored as a plain string; this class does no conversion to or from a code point.
	 */
	private String unicode;
	
	private String category;
	private String tag;
	
	/**
	 * Getters and setters only hand over references, with no validation, trimming or default
	 * values.
	 */
	public String getMeaning() {	
		return meaning;
	}
	
	public void setWordId(int wordId) {
		this.wordId = wordId;
	}
	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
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
	public String getExample() {
		return example;
	}
	public void setExample(String example) {
		this.example = example;
	}
	public String getSynonym() {
		return synonym;
	}
	public void setSynonym(String synonym) {
		this.synonym = synonym;
	}
	public String getWubi86() {
		return wubi86;
	}
	public void setWubi86(String wubi86) {
		this.wubi86 = wubi86;
	}
	public String getWubi98() {
		return wubi98;
	}
	public void setWubi98(String wubi98) {
		this.wubi98 = wubi98;
	}
	public String getFourCorner() {
		return fourCorner;
	}
	public void setFourCorner(String fourCorner) {
		this.fourCorner = fourCorner;
	}
	public String getCangjie() {
		return cangjie;
	}
	public void setCangjie(String cangjie) {
		this.cangjie = cangjie;
	}
	public String getUsage() {
		return usage;
	}
	public void setUsage(String usage) {
		this.usage = usage;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getUnicode() {
		return unicode;
	}
	public void setUnicode(String unicode) {
		this.unicode = unicode;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
