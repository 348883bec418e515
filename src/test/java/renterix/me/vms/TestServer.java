/*
 * Starts MediaServer on port 0 so the system picks a free port, and writes the host and port into
 * the "app_config" preferences. holding puts an HTTP proxy in front of it that delays chosen
 * JSON-RPC calls until a latch opens.
 */
package renterix.me.vms;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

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
		// commit, not apply, so the values are stored before the activity under test starts.
		settings().putString("host", "127.0.0.1").putInt("port", server.getPort()).commit();
		return server;
	}

	/** Answers as the server does, but holds back the calls of the method until released. */
	public static HttpServer holding(final MediaServer server, final String method,
			final CountDownLatch release) throws IOException {
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets other calls pass while a held one waits on the latch.
		proxy.setExecutor(Executors.newCachedThreadPool());
		proxy.createContext("/jsonrpc", exchange -> {
			byte[] call = exchange.getRequestBody().readAllBytes();
			// Any body containing the method text is held; passing "getChannel\"" with its closing
			// quote keeps longer names that share the start from matching.
			if (new String(call, StandardCharsets.UTF_8).contains(method)) {
				try {
					release.await();
				} catch (InterruptedException e) {
					// Turned into an IOException because that is what the handler may throw.
					throw new IOException(e);
				}
			}
			HttpURLConnection answer = (HttpURLConnection) new URL("http://127.0.0.1:"
					+ server.getPort() + "/jsonrpc").openConnection();
			answer.setDoOutput(true);
			// Forwards the unchanged body to the real server and relays its reply with status 200.
			answer.getOutputStream().write(call);
			byte[] reply = answer.getInputStream().readAllBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		proxy.start();
		return proxy;
	}

	/** The app's settings, to change. */
	public static SharedPreferences.Editor settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app_config",
				Context.MODE_PRIVATE).edit();
	}
}
