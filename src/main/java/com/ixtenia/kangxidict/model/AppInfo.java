/*
 * Serializable holder of seven string fields, each null until set.
 */
package com.ixtenia.kangxidict.model;

import java.io.Serializable;

/**
 * Because it is Serializable, it can be put into an Intent or Bundle as a Serializable extra.
 */
public class AppInfo implements Serializable {
	private String content;
	private String name;
	private String detail;
	private String extra;
	private String author;
	private String date;
	private String version;
	
	public String getContent() {
		return content;
	}
	/**
	 * name, date and version have setters but no getters, so this class can write them but not
	 * read them back.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDetail() {
		return detail;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getExtra() {
		return extra;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	public String getAuthor() {
		return author;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
