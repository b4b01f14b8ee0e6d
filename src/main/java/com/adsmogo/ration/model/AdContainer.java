/*
 * Holds an ad size that is fixed at construction, plus a target ViewGroup and a position that are
 * set later.
 */
package com.adsmogo.ration.model;

import android.view.ViewGroup;

public class AdContainer {

	private int width;
	private int height;
	private ViewGroup container;
	private int position;

	/**
	 * The container stays null and the position stays 0 until their setters are called.
	 */
	public AdContainer(int width, int height) {
		super();
		this.width = width;
		this.height = height;
	}

	public ViewGroup getContainer() {
		return container;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	public int getPosition() {
		return position;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

}
