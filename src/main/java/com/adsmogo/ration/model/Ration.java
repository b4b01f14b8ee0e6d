/*
 * Plain record for one ad network entry whose public fields are read and written directly; it can
 * be copied field by field and sorted by priority.
 */
package com.adsmogo.ration.model;

public class Ration implements Comparable {
	public String nid = "";
	public int type = 0;
	public String name = "";
	public double weight = 0;

	public String key = "";
	public int priority = 0;
	public boolean download = false;
	public boolean favorite = false;
	public String country = "";
	public boolean needsWifi = false;
	public boolean hidden = false;
	public String url = "";
	public int width = 0;
	public int height = 0;
	public String description = "";
	public int sortOrder = 0;
	public boolean s2s = false;
	public boolean testMode = false;
	public int timeout = 0;

	/**
	 * Orders rations by ascending priority.
	 */
	public int compareByPriority(Ration other) {
		int ret = 0;
		// Orders by ascending priority: priority 1 sorts before priority 3, and equal priorities
		// compare as 0.
		if (this.priority < other.priority)
			return -1;
		else if (this.priority > other.priority)
			return 1;
		return ret;
	}

	/**
	 * Field-by-field copy, so assigning fields on the copy leaves this ration's fields unchanged.
	 */
	public Ration copy() {
		Ration r = new Ration();
		r.nid = nid;
		r.type = type;
		r.name = name;
		r.weight = weight;
		r.key = key;
		r.priority = priority;
		r.download = download;
		r.favorite = favorite;
		r.country = country;
		r.needsWifi = needsWifi;
		r.hidden = hidden;
		r.url = url;
		r.width = width;
		r.height = height;
		r.description = description;
		r.sortOrder = sortOrder;
		r.s2s = s2s;
		r.testMode = testMode;
		r.timeout = timeout;

		return r;
	}

	@Override
	public Object clone() {
		// Delegates to copy, so Object.clone's Cloneable check is not involved.
		return copy();
	}

	@Override
	public int compareTo(Object o) {
		// Casts before comparing, so any argument that is not a Ration throws ClassCastException.
		return compareByPriority((Ration) o);
	}

}
