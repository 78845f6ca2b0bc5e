/*
 * Opens one entry of R.array.linkurl in a WebView with JavaScript on, picked by the "t" intent
 * extra, with a matching title image. BbsViewClient keeps followed links inside the same view. The
 * back key steps back through page history before it closes the screen.
 */
package com.calleno;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class Web extends Activity {
 private ImageView imgbbsback,webimgtitle;
 private WebView bbsview;
 private String url;  
 private String[]  urlarr,titlearr;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.web);
	webimgtitle=(ImageView)findViewById(R.id.webimgtitle);
	urlarr=getResources().getStringArray(R.array.linkurl);
	int index= Integer.parseInt(getIntent().getExtras().getString("t"));
	url=urlarr[index];
	// The URL index is zero-based but the image name is one-based, so index 0 shows "title1".
	int resID=getResources().getIdentifier("title"+String.valueOf(index+1), "drawable", getResources().getString(R.string.packagename));
	webimgtitle.setImageResource(resID);
	bbsview = (WebView) findViewById(R.id.bbsview);    //添加webview
	bbsview.getSettings().setJavaScriptEnabled(true);
	bbsview.loadUrl(url);
	bbsview.setWebViewClient(new BbsViewClient());
	imgbbsback=(ImageView)findViewById(R.id.imgbbsback);
	imgbbsback.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
			Web.this.finish();		
		}
	});
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	  	// Back returns true to consume the key only while there is history to go back to.
	  	// Otherwise the screen finishes, and the method returns false.
	  	if(keyCode == KeyEvent.KEYCODE_BACK) {
	  		if(bbsview.canGoBack()){
	  			bbsview.goBack();
	  			return true;
	  		}else{
			    finish();
	  		}
		}
		return false;
	}
private class BbsViewClient extends WebViewClient{
 @Override
 public boolean shouldOverrideUrlLoading(WebView view, String url) {
  // Each link is loaded in this same view and not handed to another app; returning true marks the
  // load as handled here.
  view.loadUrl(url);
  return true;
 }	
}	
}
