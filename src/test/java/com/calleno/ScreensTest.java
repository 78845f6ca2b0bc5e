/*
 * Drives the channel menu, About and Web screens through clicks and key events, and checks the
 * intents they start, the "t" extra that carries the choice, and the view-intent helper.
 */
package com.calleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Channel, About, Web and Common.seturl. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * getNextStartedActivity removes the intent it returns, so each call checks the start caused
	 * by the click just before it.
	 */
	private static void assertStarted(Activity from,Class<?> to,String t) {
		Intent intent=shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(),intent.getComponent().getClassName());
		assertEquals(t,intent.getStringExtra("t"));
	}

	@Test
	public void channelRowsOpenShowlistWithTheirTypeAndAskOpensAbout() {
		Channel channel=Robolectric.buildActivity(Channel.class).setup().get();
		// Row i is expected to send typearrid[i] as "t"; for example, the third row R.id.list3
		// sends typearrid[2].
		String[] typearrid=channel.getResources().getStringArray(R.array.typearrid);
		int[] rows={R.id.list1,R.id.list2,R.id.list3,R.id.list4,R.id.list5,R.id.list6};
		for(int i=0;i<rows.length;i++){
			channel.findViewById(rows[i]).performClick();
			assertStarted(channel,Showlist.class,typearrid[i]);
		}
		channel.findViewById(R.id.imgask).performClick();
		// About is opened with no "t" extra, so getStringExtra gives null.
		assertStarted(channel,About.class,null);
	}

	@Test
	public void aboutShowsVersionAndOpensBothPages() {
		About about=Robolectric.buildActivity(About.class).setup().get();
		assertEquals("版本号："+about.getString(R.string.ver),((TextView)about.findViewById(R.id.txtver)).getText().toString());
		about.findViewById(R.id.imgabout1).performClick();
		assertStarted(about,Web.class,"0");
		about.findViewById(R.id.imgabout4).performClick();
		assertStarted(about,Web.class,"1");
		about.findViewById(R.id.imgaboutback).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void webLoadsLinkUnderItsTitleAndBackWalksHistoryThenCloses() {
		// With "t" set to "1", the page is expected to load linkurl[1] and show the title2
		// drawable.
		Web web=Robolectric.buildActivity(Web.class,new Intent().putExtra("t","1")).setup().get();
		WebView view=web.findViewById(R.id.bbsview);
		String[] linkurl=web.getResources().getStringArray(R.array.linkurl);
		assertEquals(linkurl[1],shadowOf(view).getLastLoadedUrl());
		shadowOf(view).pushEntryToHistory(linkurl[1]);//the engine's part: pages that loaded
		int title2=web.getResources().getIdentifier("title2","drawable",web.getPackageName());
		assertEquals(title2,shadowOf(((ImageView)web.findViewById(R.id.webimgtitle)).getDrawable()).getCreatedFromResId());
		// Returning true tells the WebView that the client has taken the link; the client then
		// loads it into the same view, which the next line checks.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,linkurl[0]));//link opens in the same view
		assertEquals(linkurl[0],shadowOf(view).getLastLoadedUrl());
		shadowOf(view).pushEntryToHistory(linkurl[0]);
		// Two history entries make canGoBack true, so the first back press goes back and is
		// consumed; goBack drops an entry, so the second press has nothing to go back to and
		// finishes the activity.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK)));
		assertEquals(1,shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());
		web.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	@Test
	public void seturlStartsViewIntentForTheAddress() {
		Channel channel=Robolectric.buildActivity(Channel.class).setup().get();
		// Only the intent is inspected, so the loopback address needs no server.
		Common.seturl("http://127.0.0.1/page",channel);
		Intent intent=shadowOf(channel).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW,intent.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/page"),intent.getData());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
	}
}
