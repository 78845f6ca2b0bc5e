package com.calleno;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): Robolectric is the app's host here, and this does the device's part only. It
 * opens the launcher activity that the manifest declares, runs its looper past the 3 s splash, opens
 * the activity that it started and prints the screen. -Dtap=list1,... taps views by id in turn and
 * prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		HttpServer server=Device.setup();
		try{
			Intent launch=RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity=open(launch);
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
			activity=follow(activity);
			for(String name:System.getProperty("tap","").split(",")){
				if(name.isEmpty())continue;
				activity.findViewById(activity.getResources().getIdentifier(name,"id",activity.getPackageName())).performClick();
				shadowOf(getMainLooper()).idle();
				activity=follow(activity);
			}
		}finally{
			server.stop(0);
		}
	}
	private Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls=Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity=Robolectric.buildActivity(cls,intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}
	private Activity follow(Activity activity) throws Exception {//打开新启动的界面并打印
		Intent next=shadowOf(activity).getNextStartedActivity();
		if(next!=null)activity=open(next);
		System.out.println("== "+activity.getLocalClassName()+(activity.isFinishing()?" (finishing)":""));
		print(activity.findViewById(android.R.id.content));
		return activity;
	}
	private void print(View v){
		if(!v.isShown())return;
		String name=v.getId()>0&&(v.getId()>>>24)==0x7f?v.getResources().getResourceEntryName(v.getId()):"";
		String text=v instanceof TextView?((TextView)v).getText().toString():"";
		if(!name.isEmpty()||!text.isEmpty())System.out.println("  "+v.getClass().getSimpleName()+" "+name+(text.isEmpty()?"":" \""+text+"\""));
		if(v instanceof ViewGroup){
			for(int i=0;i<((ViewGroup)v).getChildCount();i++)print(((ViewGroup)v).getChildAt(i));
		}
	}
}
