/*
 * Runs the song grid against the local list server. Each test opens Showlist for a channel, lets
 * the looper deliver the AsyncTask results, then reads the rows, their drawables and the Dbhelper
 * cache. Media players are recorded as they are created, so playback can be checked per player.
 * The "createtime" preference sets how old the cache looks, and stopping the server shows what
 * comes from the cache alone.
 */
package com.calleno;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The song grid from the list server and its cache, the menu, playing. */
@RunWith(RobolectricTestRunner.class)
public class ShowlistTest {
	private HttpServer server;
	private final List<MediaPlayer> players=new ArrayList<>();

	@Before
	public void setup() throws Exception {
		// Device.setup starts the list server on the listjson port and makes AsyncTasks run on the
		// caller.
		server=Device.setup();
		ShadowMediaPlayer.setCreateListener((player,shadow)->players.add(player));
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static GridView open(String t) {
		Showlist showlist=Robolectric.buildActivity(Showlist.class,new Intent().putExtra("t",t)).setup().get();
		// Without this idle, the posted onPostExecute results would not reach the grid before it
		// is read.
		shadowOf(getMainLooper()).idle();
		return showlist.findViewById(R.id.glist);
	}

	/**
	 * Joins the infoItem text of the laid-out children with commas, so an empty grid gives "" and
	 * three rows give "a,b,c".
	 */
	private static String titles(GridView grid) {
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<grid.getChildCount();i++){
			sb.append(i==0?"":",").append(((TextView)grid.getChildAt(i).findViewById(R.id.infoItem)).getText());
		}
		return sb.toString();
	}

	/**
	 * Gives the resource id that the ImageView's drawable was created from, which tells the
	 * placeholder apart from a downloaded cover.
	 */
	private static int drawable(View v,int id) {
		return shadowOf(((ImageView)v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int res(String name) {
		Context app=RuntimeEnvironment.getApplication();
		return app.getResources().getIdentifier(name,"drawable",app.getPackageName());
	}

	@Test
	public void channelShowsItsSongsFromServerWithHeaderCoversAndTitleSizes() {
		GridView grid=open("101");
		assertEquals("晨风,海边的那一阵风,无声",titles(grid));
		assertEquals(res("show101"),drawable((View)grid.getParent(),R.id.imglisttype));
		assertEquals(15f,((TextView)grid.getChildAt(0).findViewById(R.id.infoItem)).getTextSize(),0);
		assertEquals(10f,((TextView)grid.getChildAt(1).findViewById(R.id.infoItem)).getTextSize(),0);
		// GetImg replaces the placeholder only when the image from the server's /img/ path
		// downloads and decodes.
		assertNotEquals(res("kuang"),drawable(grid.getChildAt(0),R.id.imgItem));//the cover came
	}

	private static void created(long ago) {
		RuntimeEnvironment.getApplication().getSharedPreferences("SP",Context.MODE_PRIVATE).edit()
			.putLong("createtime",System.currentTimeMillis()-ago).commit();
	}

	@Test
	public void channelOpenedAgainComesFromCacheWithoutServer() {
		assertEquals("老街,春天里的一封信",titles(open("102")));
		// With the server stopped, rows can only come from the cache written by the first open.
		server.stop(0);
		created(100000);//under a day old
		GridView grid=open("102");
		assertEquals("老街,春天里的一封信",titles(grid));
		assertEquals(res("kuang"),drawable(grid.getChildAt(0),R.id.imgItem));//no cover without the server
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replyThatIsNotJsonShowsToast() {
		// Channel 999 is not in songs.tsv, so ListServer answers 404 with plain text; parsing that
		// as JSON fails, the exception text becomes the toast, and no rows appear.
		assertEquals("",titles(open("999")));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("org.json.JSONException"));
	}

	@Test
	public void cacheOverADayOldIsDroppedOnceAndTheNewReplyCached() {
		// Puts an empty song list in the cache and dates creation 86400000 + 100000 ms back, a day
		// and 100 s, so the open must pass over this entry and fetch.
		new Dbhelper(RuntimeEnvironment.getApplication()).insert(0,101,0,"{\"info\":[]}");
		created(86400*1000L+100000);
		assertEquals("晨风,海边的那一阵风,无声",titles(open("101")));
		server.stop(0);
		assertEquals("晨风,海边的那一阵风,无声",titles(open("101")));//the time started again
	}

	@Test
	public void droptableEmptiesCacheAndKeepsTable() {
		Dbhelper db=new Dbhelper(RuntimeEnvironment.getApplication());
		db.insert(0,101,0,"a");
		// After droptable the select finds nothing, yet the later insert and select still work, so
		// the rows are gone but the table remains.
		db.droptable();
		Cursor c=db.select(0,101,0);
		assertFalse(c.moveToNext());
		c.close();
		db.insert(0,101,0,"b");
		c=db.select(0,101,0);
		assertTrue(c.moveToNext());
		assertEquals("b",c.getString(0));
		c.close();
	}

	@Test
	public void menuButtonSetsLabelAndLoadsThatMenu() {
		GridView grid=open("101");
		Showlist showlist=(Showlist)grid.getContext();
		TextView tvselect=showlist.findViewById(R.id.tvselect);
		tvselect.performClick();
		PopupWindow pop=shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.btn1).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(showlist.getResources().getStringArray(R.array.huaznarr)[0],tvselect.getText().toString());
		assertFalse(pop.isShowing());
		assertEquals("月光小路",titles(grid));//btn1 loads menu 2
	}

	@Test
	public void replyForAnEarlierMenuIsCachedUnderItAndNotShown() {
		GridView grid=open("101");
		((Showlist)grid.getContext()).findViewById(R.id.tvselect).performClick();
		View menu=shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.btn3).performClick();//menu 3, no songs
		shadowOf(getMainLooper()).idle();
		menu.findViewById(R.id.btn1).performClick();//menu 2, its reply not yet taken
		menu.findViewById(R.id.btn3).performClick();//back to menu 3 from the cache
		// Menu 2's reply is delivered in this idle after menu 3 is shown again; the grid stays
		// empty, while the cache under (0,101,2) now holds menu 2's songs.
		shadowOf(getMainLooper()).idle();
		assertEquals("",titles(grid));
		Cursor c=new Dbhelper(RuntimeEnvironment.getApplication()).select(0,101,2);
		assertTrue(c.moveToNext());
		assertTrue(c.getString(0).contains("月光小路"));
		c.close();
	}

	private static void tap(GridView grid,int position) {
		grid.performItemClick(grid.getChildAt(position),position,0);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void tapPlaysTapAgainStopsAndSongEndRestoresPlayIcon() {
		GridView grid=open("101");
		// Each tap that starts a song creates a new player: tap 1 makes player 0, tap 2 releases
		// it, tap 3 makes player 1, which ends after 300 ms, and tap 4 makes player 2, which the
		// tap on row 1 releases before making player 3.
		tap(grid,0);
		View cell=grid.getChildAt(0);
		assertEquals(res("stop"),drawable(cell,R.id.imgstatus));
		// Alpha 100 dims the cover while its song plays; 255 is full opacity once it stops.
		assertEquals(100,((ImageView)cell.findViewById(R.id.imgItem)).getImageAlpha());
		assertEquals(1,players.size());
		assertTrue(players.get(0).isPlaying());
		tap(grid,0);
		assertEquals(res("play"),drawable(cell,R.id.imgstatus));
		assertEquals(255,((ImageView)cell.findViewById(R.id.imgItem)).getImageAlpha());
		assertEquals(ShadowMediaPlayer.State.END,shadowOf(players.get(0)).getState());
		tap(grid,0);
		assertTrue(players.get(1).isPlaying());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));//past the song's end
		assertEquals(res("play"),drawable(cell,R.id.imgstatus));
		assertEquals(ShadowMediaPlayer.State.END,shadowOf(players.get(1)).getState());
		tap(grid,0);
		tap(grid,1);//another row while a song plays
		assertEquals(ShadowMediaPlayer.State.END,shadowOf(players.get(2)).getState());
		assertTrue(players.get(3).isPlaying());
		assertEquals(res("play"),drawable(cell,R.id.imgstatus));
	}

	@Test
	public void songThatIsNotInTheAppShowsToast() {
		GridView grid=open("101");
		// Row 2 is the server's third title; the test expects it to have no song among the app's
		// raw resources, so no player is created.
		tap(grid,2);
		assertEquals("这首歌曲不存在!",ShadowToast.getTextOfLatestToast());
		assertTrue(players.isEmpty());
	}
}
