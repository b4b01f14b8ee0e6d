/*
 * Marker interface with no methods; AdRotator implements it and registers itself as an adapter's
 * event listener.
 */
package com.adsmogo.core;

public interface AdEventListener {
	
}
