package com.ixtenia.kangxidict.model;

/**
 * Mutable holder for one dictionary entry. Every field stays null until set, and strokes is kept
 * as text, not a number.
 */
public class WordDetail {

	private int wordId;
	private String word;
	private String pinyin;
	private String radical;
	private String strokes;
	private String meaning;
	private String explanation;
	private String source;
	
	private String example;
	private String synonym;
	private String antonym;
	
	private String structure;
	private String usage;
	private String origin;
	private String variant;
	
	private String note;
	
	private String extra;
	
	private String reference;
	
	private String category;
	private String tag;
	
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
	public String getAntonym() {
		return antonym;
	}
	public void setAntonym(String antonym) {
		this.antonym = antonym;
	}
	public String getStructure() {
		return structure;
	}
	public void setStructure(String structure) {
		this.structure = structure;
	}
	public String getVariant() {
		return variant;
	}
	public void setVariant(String variant) {
		this.variant = variant;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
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
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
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
