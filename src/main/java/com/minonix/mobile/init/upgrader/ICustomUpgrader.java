package com.minonix.mobile.init.upgrader;

import android.content.Context;

/** A site's own upgrade patch. */
public interface ICustomUpgrader {
	void upgrade(Context context);
}
