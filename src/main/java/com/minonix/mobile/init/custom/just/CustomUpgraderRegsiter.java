/*
 * Builds the custom upgrader map for one site build, but only after confirming that the running
 * app's package name belongs to that build.
 */
package com.minonix.mobile.init.custom.just;

import android.content.Context;

import com.minonix.mobile.init.upgrader.ICustomUpgrader;
import com.minonix.mobile.init.upgrader.ICustomUpgraderRegister;

import java.util.HashMap;
import java.util.Map;

public class CustomUpgraderRegsiter implements ICustomUpgraderRegister {
	protected static final String JUST = "cn.edu.just.iportal";
	@Override
	public Map<String, ICustomUpgrader> getCustomUpgraders(Context ctx) {
		// The match is exact and case-sensitive, so any other package throws an unchecked
		// exception instead of returning a map.
		if (!ctx.getPackageName().equals(JUST)) {
			throw new RuntimeException("现场版本不是" + JUST);
		}
		Map<String, ICustomUpgrader> result = new HashMap<String, ICustomUpgrader>();
		// 在这里注册现场自定义升级补丁
		return result;
	}
}
