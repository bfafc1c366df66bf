/*
 * The base of a one-off setup step that is given a Context when built and does its work in init.
 */
package com.minonix.mobile.init.upgrader;

import android.content.Context;

public abstract class AbstractInitializer {
	protected final Context context;

	public AbstractInitializer(Context context) {
		this.context = context;
	}

	public abstract void init();
}
