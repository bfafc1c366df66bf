/*
 * Abstract callback whose subclasses must handle onFirst and onSecond, while onThird and onCancle
 * default to doing nothing.
 */
package com.minonix.iportal.view;

import android.content.DialogInterface;

public abstract class MyDialogListener {	
	//抽象方法：具体点击事件处理由子类实现
	public abstract void onFirst(DialogInterface dialog);
	public abstract void onSecond(DialogInterface dialog);
	public void onThird(DialogInterface dialog) {
		
	};
	public void onCancle() {	
		
	};
}
