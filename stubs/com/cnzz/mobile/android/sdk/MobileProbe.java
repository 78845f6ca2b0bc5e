/*
 * Stand-in for the CNZZ statistics SDK (an analytics service that no registry serves): it sends
 * nothing and lets the app go on.
 */
package com.cnzz.mobile.android.sdk;

import android.content.Context;

public class MobileProbe {
	public static void startStatistic(Context context, String appId, String channel){//统计启动,此处不发送
	}
}
