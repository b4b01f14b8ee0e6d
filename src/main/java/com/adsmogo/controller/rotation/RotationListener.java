/*
 * Marker interface with no methods; AdRotator implements it and registers itself as an adapter's
 * rotation listener.
 */
package com.adsmogo.controller.rotation;

public interface RotationListener {

}
