/*
 * SQLite cache with one table keyed by typeid, t and h holding a text body. Rows are added with
 * insert, looked up by that exact triple with select, and wiped by droptable. The schema version
 * is fixed at 1 and the upgrade hook does nothing.
 */
package com.calleno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Dbhelper extends SQLiteOpenHelper {
	/**
	 * Database file and table share one name.
	 */
	private static final String dbname="fkcg";//数据名
	private static final String tbname="fkcg";//表名

	public Dbhelper(Context context) {
		super(context, dbname, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {//创建表
		String sql="create table if not exists " + tbname + 
		" (typeid integer,t integer,h integer,body text)";
		db.execSQL(sql);
	}
	
	/**
	 * Calling onCreate after the drop leaves an empty table with the same columns, so later
	 * inserts still work.
	 */
	public void droptable(){//删除缓存表后重建
		SQLiteDatabase db=this.getWritableDatabase();
		db.execSQL("drop table if exists " + tbname);
		onCreate(db);
	}
	public void insert(int typeid,int t,int h,String body){//添加
		SQLiteDatabase db=this.getReadableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("typeid", typeid);
		cv.put("t", t);
		cv.put("h", h);
		cv.put("body", body);
		db.insert(tbname, null, cv);				
	}
	public Cursor select(int typeid,int t,int h){//查
		SQLiteDatabase db=this.getReadableDatabase();
		String[] strarr={"body"};
		// The three ints are concatenated straight into the where clause, matching all three
		// exactly.
		String selection="typeid="+typeid+" and t="+t+" and h="+h;
		// The limit clause rides inside the order string, so the cursor holds at most one row, the
		// one with the largest t.
		String orderBy="t desc limit 0,1";
		// The caller owns the returned cursor and must close it.
		Cursor cursor=db.query(tbname, strarr, selection, null, null, null, orderBy);
		return cursor;
	}
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {	
	}
}
