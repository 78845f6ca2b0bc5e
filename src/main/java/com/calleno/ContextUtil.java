package com.calleno;

import android.app.Application;

/**
 * The app's Application (named in the manifest), so that getInstance() gives the running app's context.
 */
public class ContextUtil extends Application {
	private static ContextUtil instance;
	public static ContextUtil getInstance(){//取得全局Context
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		instance=this;
	}
}
