/*
 * Makes one blocking JSON-RPC 2.0 exchange per call: it builds the request with a fresh id, POSTs
 * it, separates an unreachable server from server errors, and gives the result member to Gson.
 * Host and port are read from AppConfig on every call, so a changed setting applies to the next
 * request. The same address also goes to ImageUrlBuilder.
 */
package renterix.me.vms.lib.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

import jsonrpc.api.error.ServerConnectException;
import jsonrpc.api.exception.ApiException;
import jsonrpc.api.util.ImageUrlBuilder;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.util.AppConfig;

/**
 * The app's JSON-RPC 2.0 calls to the media server: an HTTP POST to /jsonrpc at AppConfig's host
 * and port, whose result Gson reads into the caller's type.
 */
public final class JsonRpc {
	private static final Gson GSON = new Gson();
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	/**
	 * Shared by all threads; incrementAndGet gives each request its own id, starting at 1.
	 */
	private static final AtomicInteger ids = new AtomicInteger();

	private JsonRpc() {
	}

	/**
	 * @throws NetworkException when the server cannot be reached
	 * @throws ApiException when the server answers with an error
	 * @throws ServerConnectException when the address answers with an HTTP error
	 * @throws java.io.IOException when the answer fails to arrive, a timeout among others
	 */
	public static Object call(String method, Object params, Type resultType) throws Exception {
		String host = AppConfig.getInstance().getHost();
		int port = AppConfig.getInstance().getPort();
		// Done before the request is sent, so image URLs follow the configured server even when
		// this call fails.
		ImageUrlBuilder.setServer(host, port);
		JsonObject request = new JsonObject();
		request.addProperty("jsonrpc", "2.0");
		request.addProperty("id", ids.incrementAndGet());
		request.addProperty("method", method);
		// Gson turns params into JSON; the singleton map path=/x becomes {"path":"/x"}.
		request.add("params", GSON.toJsonTree(params));
		HttpURLConnection connection = (HttpURLConnection) new URL("http", host, port,
				"/jsonrpc").openConnection();
		// 5 s to connect and 15 s for each read. Going past either throws SocketTimeoutException,
		// an IOException that is not mapped to NetworkException.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(15000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		// A kept connection to a server that has gone would fail as a broken answer, not as
		// the server being unreachable.
		connection.setRequestProperty("Connection", "close");
		Reader reader;
		try {
			OutputStream out = connection.getOutputStream();
			out.write(GSON.toJson(request).getBytes(UTF_8));
			out.close();
			// Any status other than 200 throws ServerConnectException before the body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ServerConnectException("HTTP " + connection.getResponseCode());
			}
			// The connection may be made only here, so a refusal can come from either.
			reader = new InputStreamReader(connection.getInputStream(), UTF_8);
		} catch (ConnectException | NoRouteToHostException | UnknownHostException e) {
			throw new NetworkException(e);
		}
		JsonObject reply;
		try {
			// A reply that is not a JSON object throws here, and the reader is closed either way.
			reply = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		// An error member wins over any result and is thrown with its code and message.
		if (reply.has("error")) {
			JsonObject error = reply.getAsJsonObject("error");
			throw new ApiException(error.get("code").getAsInt(),
					error.get("message").getAsString());
		}
		// A missing result gives null. Otherwise Gson reads it into resultType, for example
		// List<ServerFileInfo> for getDirectory.
		return GSON.fromJson(reply.get("result"), resultType);
	}
}
