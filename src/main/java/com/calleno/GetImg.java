package com.calleno;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a cover off the main thread and sets it on the row's image. The kuangid drawable
 * stands there while it loads and when the download fails.
 */
public class GetImg extends AsyncTask<String, Integer, Bitmap> {
	private ImageView img;
	private int kuangid;
	public GetImg(ImageView img,Glist.ListItemView listItemView,int kuangid){
		this.img=img;
		this.kuangid=kuangid;
	}
	@Override
	protected void onPreExecute() {
		img.setImageResource(kuangid);//加载中显示默认图
	}
	@Override
	protected Bitmap doInBackground(String... params) {//下载图片
		HttpURLConnection con=null;
		try{
			con=(HttpURLConnection)new URL(params[0]).openConnection();
			InputStream input=con.getInputStream();
			return BitmapFactory.decodeStream(input);
		}catch(Exception e){
			return null;
		}finally{
			if(con!=null){
				con.disconnect();
			}
		}
	}
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if(bitmap!=null)img.setImageBitmap(bitmap);
		else img.setImageResource(kuangid);//下载失败显示默认图
	}
}
