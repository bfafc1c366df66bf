package com.minonix.mobile.init.upgrader;

import android.content.Context;

/** One version step: upgrade runs doUpdate. */
public abstract class AbstractUpgrade implements IUpgrader {
	@Override
	public void upgrade(Context context) {
		doUpdate(context);
	}

	protected abstract void doUpdate(Context context);
}
