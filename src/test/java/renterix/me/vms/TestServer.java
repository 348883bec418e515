package renterix.me.vms;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

import mediaserver.MediaServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the media server stand-in with the project's library on a free loopback port, and points
 * the app's settings at it.
 */
public final class TestServer {

	private TestServer() {
	}

	public static MediaServer start() throws IOException {
		MediaServer server = MediaServer.start(0, new File("stubs/mediaserver/library.json"),
				new File("stubs/mediaserver/files"));
		settings().putString("host", "127.0.0.1").putInt("port", server.getPort()).commit();
		return server;
	}

	/** The app's settings, to change. */
	public static SharedPreferences.Editor settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app_config",
				Context.MODE_PRIVATE).edit();
	}
}
