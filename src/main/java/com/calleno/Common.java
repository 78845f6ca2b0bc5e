/*
 * Static helpers used by the activities: fetching a URL's body as text, showing a long toast,
 * checking for an active network and handing a URL to a browser. None keep state between calls.
 */
package com.calleno;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Common {	
	/**
	 * Blocks until the whole response is read. Lines are joined with no separator, so "a\nb" comes
	 * back as "ab", and any failure yields an empty string.
	 */
	public static String file_get_contents(String path){//读取网址返回的内容
		String returncontents="";
		HttpURLConnection con=null;
		InputStreamReader input=null;
		try{
			URL url;
			try{
				url=new URL(path);
				con=(HttpURLConnection)url.openConnection();
				input=new InputStreamReader(con.getInputStream());
				BufferedReader br=new BufferedReader(input);
				String line=null;
				StringBuffer sb=new StringBuffer();
				while((line=br.readLine())!=null){//逐行拼接
					sb.append(line);
				}
				returncontents=sb.toString();
			}catch(Exception e){
				e.printStackTrace();
			}
		}finally{
			if(con!=null){
				con.disconnect();
			}
			try{				
				if(input!=null){
					input.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		return returncontents;
	}
	public static void toast(Context cxt,String str){//弹出提示
		Toast.makeText(cxt, str, Toast.LENGTH_LONG).show();
	}
	/**
	 * Returns false both when there is no active network at all and when one exists but is not
	 * available.
	 */
	public static boolean isconnect(Context cxt){//判断当前是否连网
	    ConnectivityManager cwjManager = (ConnectivityManager)cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cwjManager.getActiveNetworkInfo();
	    if (info != null &&info.isAvailable()) {
	        return true;
	    }
	    else {
	        return false;
	    }		
	}
	/**
	 * Sends a VIEW intent with the browsable category; if no installed app handles the URI,
	 * startActivity throws.
	 */
	public static void seturl(String weburl,Context cxt){//跳转到浏览器
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		Uri webUrl = Uri.parse(weburl);
		intent.setData(webUrl);
		cxt.startActivity(intent); 
	}		
}
