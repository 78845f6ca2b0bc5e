/*
 * Home menu screen with six clickable rows. Each row is tied by index to an entry of the typearrid
 * string array and opens Showlist with that entry in the extra "t". A separate ask image opens
 * About.
 */
package com.calleno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Channel extends Activity {
	private ImageView imgask;
	private LinearLayout[] layarr;
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.channel);
        imgask=(ImageView)findViewById(R.id.imgask);
        imgask.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(Channel.this, About.class);
				Channel.this.startActivity(intent);				
			}});
		initlayout();	
	}
	private void initlayout(){
		layarr=new LinearLayout[6];
		// Order matters: layout id i and typearrid[i] must describe the same category, and
		// typearrid needs at least six entries or a click on a later row throws.
		int[] layarrid={R.id.list1,R.id.list2,R.id.list3,R.id.list4,R.id.list5,R.id.list6};
		final String[] typearrid=getResources().getStringArray(R.array.typearrid);
		for(int i=0;i<layarr.length;i++){
			layarr[i]=(LinearLayout)findViewById(layarrid[i]);
			// The tag carries the row index into the shared-style listener, e.g. list3 gets tag 2
			// and sends typearrid[2].
			layarr[i].setTag(i);
			layarr[i].setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Intent intent=new Intent();
					Bundle bd=new Bundle();
					bd.putString("t", typearrid[Integer.parseInt(v.getTag().toString())]);
					intent.putExtras(bd);
					intent.setClass(Channel.this, Showlist.class);
					Channel.this.startActivity(intent);
				}});
		}
	}
}
