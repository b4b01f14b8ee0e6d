/*
 * Abstract base for banner hosts: it is an AdCoreHost that must also return its AdapterHost to
 * callers.
 */
package com.adsmogo.adview;

import com.adsmogo.controller.rotation.AdapterHost;
import com.adsmogo.core.AdCoreHost;

/**
 * A banner host; it supplies the AdapterHost that gives custom event adapter classes.
 */
public abstract class AdsMogoLayout implements AdCoreHost {

	public abstract AdapterHost getAdapterHost();
}
