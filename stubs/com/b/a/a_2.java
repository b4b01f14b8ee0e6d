/*
 * Each static method ignores its argument and returns nothing.
 */
package com.b.a;

import android.content.Context;

/** Stand-in for an unnamed bundled SDK class (ads): every call is accepted and does nothing. */
public class a_2 {
	public static void a(boolean flag) {
	}

	public static void b(Context context) {
	}

	public static void d(Context context) {
	}
}
