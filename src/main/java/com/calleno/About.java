/*
 * Shows the About screen with the app version from resources and three tappable images. Two of
 * them open the Web activity with channel "0" or "1", and the third closes this screen.
 */
package com.calleno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class About extends Activity {
	private ImageView imgabout1;
	private ImageView imgabout4;
	private ImageView imgaboutback;
	private TextView txtver;
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
        imgabout1=(ImageView)findViewById(R.id.imgabout1);
        imgabout4=(ImageView)findViewById(R.id.imgabout4);
        imgaboutback=(ImageView)findViewById(R.id.imgaboutback);
        txtver=(TextView)findViewById(R.id.txtver);
        // The label is joined to the ver string resource, so changing the version only needs the
        // resource edited.
        txtver.setText("版本号："+getResources().getString(R.string.ver));
        imgabout1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				goweb("0");
			}});
        imgabout4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				goweb("1");
			}});
        imgaboutback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Finishing returns to whichever activity started this screen.
				About.this.finish();
			}});
	}
	/**
	 * Packs the channel under the extra key "t"; this class only passes the value through and
	 * never interprets it.
	 */
	private void goweb(String channel){//跳转
		Intent mainIntent = new Intent(this,Web.class);
		Bundle bd=new Bundle();
		bd.putString("t", channel);
		mainIntent.putExtras(bd);
		this.startActivity(mainIntent);
	}
}
