/*
 * Shows a grid of items for one channel, picked by the "t" intent extra and narrowed by a menu
 * chosen from a popup. initgrid first looks in the Dbhelper cache under channel and menu. On a hit
 * it parses the stored JSON at once. On a miss setadalist starts GetJson, which downloads from a
 * URL filled in with the channel and menu, caches the raw text and then parses it. getData turns
 * the "info" array into maps for a Glist adapter. The shared fields channelId and menuId tie these
 * steps together, and the popup buttons set menuId before calling initgrid again.
 */
package com.calleno;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Showlist extends Activity {
	public GetJson asyncTask;
	private ImageView imgngs,imgYdIcon,imggs,imglisttype,imgback;
	private LayoutInflater inflater;
	private View view;
	private int channelId,menuId,playid,stopid;
	private TextView tvselect;
	private GridView listView;
	private Glist glist;
	private Dbhelper db;
	private PopupWindow pop;
	public ArrayList<Map<String,Object>> list=new ArrayList<Map<String,Object>>();	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showlist);
		// The extra arrives as a string and must parse as an int. The value picks the header image
		// and is part of every cache key and request URL.
		channelId=Integer.parseInt(getIntent().getExtras().getString("t"));
		menuId=0;
		imglisttype=(ImageView)findViewById(R.id.imglisttype);                 //图片列表类型
		// The drawable is looked up by a name built from the channel, so channel 3 looks for
		// "show3" in the package named by R.string.packagename.
		int resID=getResources().getIdentifier("show"+String.valueOf(channelId), "drawable", getResources().getString(R.string.packagename));
		playid=getResources().getIdentifier("play", "drawable", getResources().getString(R.string.packagename));
		stopid=getResources().getIdentifier("stop", "drawable", getResources().getString(R.string.packagename));
		imglisttype.setImageResource(resID);
		tvselect=(TextView) findViewById(R.id.tvselect);                //列表头部菜单
		imgback=(ImageView)findViewById(R.id.imgback);                  //顶部返回
		imgback.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Showlist.this.finish();
			}
		});
		inflater=LayoutInflater.from(this);                 // 布局加载器
		view=inflater.inflate(R.layout.menu, null);         // 取得布局   
		// The popup holds the inflated menu layout. Its background drawable is set so that touches
		// outside the window can dismiss it.
		pop=new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,false);
		pop.setBackgroundDrawable(new BitmapDrawable());    //设置背景
		pop.setOutsideTouchable(true);                      //设置框外可单击	
		pop.setFocusable(true);  
		// This must follow the inflate above, because initmenu finds its buttons inside view.
		initmenu();			
		tvselect.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(pop.isShowing()){
					pop.dismiss();
				}else{
					pop.showAsDropDown(v);
				}
			}
		});	
		listView=(GridView)findViewById(R.id.glist);
		db=new Dbhelper(Showlist.this);
		initgrid(0);		
	}
	private void initmenu() {                                                        //列表头
		final String[] arr=getResources().getStringArray(R.array.huaznarr);
		// There are eight buttons, so R.array.huaznarr needs at least eight entries, or a click
		// raises an index error.
		int[] btnids={R.id.btn1,R.id.btn2,R.id.btn3,R.id.btn4,R.id.btn5,R.id.btn6,R.id.btn7,R.id.btn8,};
		TextView[] tvbtns=new TextView[btnids.length];
		for(int i=0;i<tvbtns.length;i++){
			tvbtns[i]=(TextView)view.findViewById(btnids[i]);
			tvbtns[i].setTag(i);
			tvbtns[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					tvselect.setText(arr[(Integer)v.getTag()]);
					// menuId is the button index plus one, except that index 0 is moved to 2. Both
					// btn1 (tag 0 → 1 → 2) and btn2 (tag 1 → 2) therefore ask for menu 2.
					menuId=(Integer)v.getTag()+1;
					if(menuId==1){
						menuId=2;
					}	
					initgrid(0);
					pop.dismiss();
				}
			});
		}
	}
	private void initgrid(int typeid) {
		SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
		final long nowtime=System.currentTimeMillis();
		// With no stored "createtime" the default is now, so the difference is 0 and the table is
		// kept. A cache older than a day (in milliseconds) is dropped and the time starts again.
		long createtime=sp.getLong("createtime", nowtime);
		if(nowtime-createtime>86400*1000L){
			db.droptable();
			sp.edit().putLong("createtime", nowtime).commit();//重新计时
		}
		// The first column of a hit holds the raw JSON saved by GetJson. The cursor is closed on
		// both branches.
		Cursor c=db.select(0,channelId,menuId);
        if(c.moveToNext()){
           getData(c.getString(0));
           c.close();
        }else{
           c.close();
		   setadalist(0);
        }
	}
	private void inittypetab() {
	}
	/**
	 * Each call starts a new task and leaves any earlier one running, so onPostExecute compares
	 * the menu before it shows anything.
	 */
	private void setadalist(int typeid) {
		asyncTask = new GetJson();
		asyncTask.execute(getUrl(channelId,menuId));	
	}

	/**
	 * The template holds {t} and {h}, which become channel and menu. Channel 3 with menu 2 fills
	 * in "3" and "2".
	 */
	private String getUrl(int channelId,int menuId) {
		String url=getResources().getString(R.string.listjson);
		url=url.replace("{t}",String.valueOf(channelId));
		return url.replace("{h}",String.valueOf(menuId));	
	}

	private class GetJson extends AsyncTask<String, Integer, String>{
		/**
		 * The menu is captured when the task is built on the UI thread, so a later menu change
		 * does not alter which key the result is cached under.
		 */
		private int h=menuId;//请求时的菜单
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread; the text is handed to onPostExecute on the UI thread.
			return  Common.file_get_contents(params[0]);
		}

		@Override
		protected void onPostExecute(final String result) {
			try {
				// The raw response is cached under the menu it was asked for, before it is parsed, and
				// shown only if that menu is still chosen. getData catches its own errors, so only a
				// failed insert reaches this catch.
				db.insert(0,channelId,h,result);
				if(h==menuId)getData(result);
			} catch (Exception e) {
				Common.toast(Showlist.this, "网络忙,请稍后再试");
			}
		}
	}
	/**
	 * The list is cleared first. Each element of "info" must carry litpic, shorttitle and aid. A
	 * missing key or a non-object element throws, the exception text is toasted, and the old
	 * adapter stays with a partly filled list.
	 */
	public void getData(String result){
		try {
			list.clear();
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonObjs = jsonObject.getJSONArray("info");
			  for(int i = 0; i < jsonObjs.length(); i++) {
			    JSONObject jsonObj = (JSONObject)jsonObjs.opt(i);
			    String app_icon = jsonObj.getString("litpic");
			    String app_title = jsonObj.getString("shorttitle");
			    String app_aid = jsonObj.getString("aid");
			    Map<String,Object> map = new HashMap<String,Object>();
				map.put("app_icon", app_icon);
				map.put("app_title", app_title);
				map.put("app_aid", app_aid);
				list.add(map);
			  }
			  // A new adapter is built on every parse, and the grid is scrolled back to the top.
			  glist=new Glist(Showlist.this,list);
				listView.setAdapter(glist);
				listView.setSelection(0);      
				listView.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
					   // The adapter is told about the tapped position and then redraws the grid.
					   glist.setnowstop(position);
					   glist.notifyDataSetChanged();
					}
				});	
		} catch (Exception e) {
			Common.toast(Showlist.this, e.toString());
		}
	}
}
