/*
 * Splash screen. When offline it only shows a toast and stays. When online it starts the analytics
 * probe, keeps the first launch time in the "SP" preferences, and after three seconds opens
 * Channel with a fade before closing itself.
 */
package com.calleno;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.cnzz.mobile.android.sdk.MobileProbe;

public class Main extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		if(!Common.isconnect(Main.this))//没有联网
		{
			Common.toast(Main.this,"手机没有联网!");
		}
		else
		{
			//cnzz统计
			MobileProbe.startStatistic(Main.this, "YOUR_CNZZ_APP_ID",
					"cnzz");
			
        long createtime=System.currentTimeMillis();//取得当前时间
		SharedPreferences sp=Main.this.getSharedPreferences("SP", Main.MODE_PRIVATE);    
		// Any stored value wins over the current time, so writing it back keeps the first launch
		// time unchanged.
		createtime=sp.getLong("createtime", createtime);  
		SharedPreferences.Editor se=sp.edit();  
		se.putLong("createtime", createtime); 
		se.commit();

			// The 3000 ms delay is the splash duration; the runnable runs on the main thread that
			// created the handler.
			new Handler().postDelayed(new Runnable(){
				public void run(){
					Intent mainIntent = new Intent(Main.this,Channel.class);
					Main.this.startActivity(mainIntent);
					//淡入淡出动画
					Main.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					// Finishing removes the splash, so pressing back in Channel does not return
					// here.
					Main.this.finish();
				}
			}, 3000);
		}
	}
}
