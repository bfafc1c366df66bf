/*
 * One step that changes the app's stored data or schema for a Context.
 */
package com.minonix.mobile.init.upgrader;

import android.content.Context;

public interface IUpgrader {
	void upgrade(Context context);
}
