package com.calleno;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;

import listserver.ListServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The device's part under Robolectric, for the start and the tests: the list server (stubs/listserver)
 * on the port of the listjson setting, media for the app's raw songs (300 ms each), and AsyncTasks run
 * on the caller so that the looper's idle delivers their results.
 */
class Device {
	static HttpServer setup() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source->new ShadowMediaPlayer.MediaInfo(300,0));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String listjson=RuntimeEnvironment.getApplication().getString(R.string.listjson);
		return ListServer.start(new URL(listjson).getPort());
	}
}
