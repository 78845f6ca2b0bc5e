/*
 * Grid adapter for song items, each a map with app_icon, app_aid and app_title. A tap is recorded
 * with setnowstop, and the next getView for that position plays or stops the raw resource "t"+aid
 * through one shared MediaPlayer. Views are cached per position and never recycled. Status icons
 * of rows that were played are collected so later redraws reset them to the play icon.
 */
package com.calleno;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Glist extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<Map<String, Object>> listItems;
	private MediaPlayer mp;
	/**
	 * One inflated view per position, kept forever; convertView is ignored, and each view's tag is
	 * its ListItemView.
	 */
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private GetImg gi;
	/**
	 * Resolved by name at construction; each is 0 when the drawable is missing.
	 */
	private int kuangid;
	private int playid;
	private int stopid;
	/**
	 * Holds the status ImageView of every row that started playing; entries are never removed, and
	 * matching is by identity.
	 */
	private ArrayList arr=new ArrayList();
	/**
	 * Position of the last tap; -2 means none, so no row matches until setnowstop is called.
	 */
	private int nowstop;
	/**
	 * Position currently playing, or -1; compared with nowstop to decide play versus stop.
	 */
	private int clickitem;
	private boolean toggle;//点击尚未处理
	public final class ListItemView{//自定义控件集合
		public ImageView img;
		public TextView info;
		public ImageView imgkuang;
		public ImageView imgstatus;
	}

	public Glist(Context context, List<Map<String, Object>> listItems) {
		setinit();
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		kuangid=context.getResources().getIdentifier("kuang", "drawable", 
				context.getResources().getString(R.string.packagename));
		playid=context.getResources().getIdentifier("play", "drawable", 
				context.getResources().getString(R.string.packagename));
		stopid=context.getResources().getIdentifier("stop", "drawable", 
				context.getResources().getString(R.string.packagename));
	}
/*初始化变量*/
	public void setinit(){
		// Resets tap state only; cached views in lmap and the toggle flag are left as they are.
		arr.clear();
		nowstop=-2;
		clickitem=-1;
	}
/*列表项总数*/
	public int getCount() {
		return listItems.size();
	}
/*未使用,总返回null*/
	public Object getItem(int arg0) {
		return null;
	}
/*该item所对应的id没有使用,总返回0*/
	public long getItemId(int arg0) {
		return 0;
	}
/*设置当前点击的位置*/
	public void setnowstop(int pos){
		nowstop=pos;
		// Lets exactly one later getView for this position act on the tap.
		toggle=true;
	}
/*返回列表项的view,按位置缓存*/
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
		View v=null;
		if (lmap.get(position) == null) { //该位置尚未缓存view
			listItemView =new ListItemView();  			
			//获得ListItem的各控件的对象
			v=listContainer.inflate(R.layout.glist, null);
			listItemView.img = (ImageView)v.findViewById(R.id.imgItem);	
			listItemView.info = (TextView)v.findViewById(R.id.infoItem);
			listItemView.imgkuang = (ImageView)v.findViewById(R.id.imgkuang);
			listItemView.imgstatus = (ImageView)v.findViewById(R.id.imgstatus);
			lmap.put(position, v);
			v.setTag(listItemView);			
		} 
		else {
			v=lmap.get(position);
			listItemView =(ListItemView) v.getTag();
		}
		if(listItems.get(position).get("app_icon")!=null){
			// A new GetImg task is started for every getView call, including redraws of cached
			// views.
			gi=new GetImg(listItemView.img,listItemView,kuangid);		
			gi.execute((String) listItems.get(position).get("app_icon"));
			if(listItems.get(position).get("app_aid")!=null){
				String aid=listItems.get(position).get("app_aid").toString();
				// Gives 0 when no raw resource exists for that aid, e.g. aid 12 needs "t12".
				int resid = v.getResources().getIdentifier("t"+aid, "raw", 
					v.getResources().getString(R.string.packagename));//按aid查找歌曲资源
				// The first redraw of the clicked row after a tap toggles it (GridView also takes
				// row 0 while measuring). If clickitem already equals nowstop the song stops,
				// otherwise it plays.
				if(nowstop==position){//点击的是当前项
					if(!toggle)return v;//这次点击已处理
					toggle=false;
					// Trace: tap row 3 with clickitem -1 and it plays, setting clickitem to 3; tap
					// row 3 again and clickitem equals nowstop, so it stops and clickitem returns
					// to -1.
					if(clickitem==nowstop){//再次点击正在播放的项则停止
						stopmp3(listItemView);
						listItemView.img.setAlpha(255);
					}
					else{
						playmp3(listItemView,resid);
						if(resid!=0)listItemView.img.setAlpha(100);
					}
				}
				else{					
					// A non-tapped row whose icon is in arr gets the play icon and full opacity
					// back, e.g. after switching from row 3 to row 5.
					for(int i=0;i<arr.size();i++){
						if(arr.get(i)==listItemView.imgstatus){
							listItemView.imgstatus.setImageResource(playid);
							listItemView.img.setAlpha(255);
						}
					}
				}
			}
		}
		if(listItems.get(position).get("app_title")!=null){
			String titlestr=(String) listItems.get(position).get("app_title");
			// Titles longer than five characters drop to size 10 so they fit the cell.
			if(titlestr.length()>5)listItemView.info.setTextSize(10);
			else listItemView.info.setTextSize(15);
			listItemView.info.setText(titlestr);
		}
		return v;
	}
	private void playmp3(ListItemView listItemView,int resid){//播放音乐
		Context cot=ContextUtil.getInstance();
		// A missing resource only toasts and clears the icon; the current player and clickitem are
		// left unchanged.
		if(resid==0)
		{
			Common.toast(cot,"这首歌曲不存在!");
			listItemView.imgstatus.setImageResource(0);
		}
		else{
			try{
				// Releasing first keeps a single player alive at a time.
				if(mp!=null)mp.release();//释放上一首
				mp=MediaPlayer.create(cot, resid);
				// Set before starting so a second tap on this row is seen as a stop.
				clickitem=nowstop;
				listItemView.imgstatus.setImageResource(stopid);
				
				if(mp!=null)mp.stop();
				mp.prepare();
				mp.start();			
				// When playback ends, the captured row is reset exactly as if it had been tapped
				// again.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播放完毕后停止
					public void onCompletion(MediaPlayer arg0) {
						stopmp3(listItemView);
					}
				});
				// Recorded so redraws can restore this row's play icon once another row is tapped.
				arr.add(listItemView.imgstatus);
			}catch(Exception e){}
		}
	}
	private void stopmp3(ListItemView listItemView){//停止音乐
		// Resets the icon and clickitem first, so the row reads as stopped even if stopping the
		// player throws.
		try{
			listItemView.imgstatus.setImageResource(playid);
			clickitem=-1;
			if(mp!=null)
			{
				mp.stop();
				mp.release();
				mp=null;
			}
		}catch(Exception e){}
	}
}
