package org.vidonme.lib.connection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.vidonme.lib.playto.ConnectListener;
import org.vidonme.lib.playto.DisconnectListener;
import org.vidonme.lib.playto.ErrorListener;
import org.vidonme.lib.playto.PlayStatus;
import org.vidonme.lib.playto.PlayToRequest;
import org.vidonme.lib.playto.PlayerInfo;
import org.vidonme.lib.playto.RequestHandler;
import org.vidonme.lib.playto.StatusListener;

/**
 * Stand-in for the playback device the phone casts to, which is not rebuilt: it takes the
 * commands, keeps the play state, the position and the speeds, and answers through the listeners
 * on a thread of its own. While it plays, each request for where it is advances the position by
 * one second; paused, the position stays. A test or the start may make it fail, or play another
 * source.
 */
public class LoadingIndicator {
	private static final long DURATION = 3000;
	public RequestHandler requestHandler;
	/** The commands taken, as "command arg". */
	public final List<String> commands = new ArrayList<String>();
	private final ExecutorService thread = Executors.newSingleThreadExecutor();
	private ConnectListener connectListener;
	private DisconnectListener disconnectListener;
	private StatusListener statusListener;
	private ErrorListener errorListener;
	private boolean showing;
	private boolean failing;
	private int playState = -1;
	private volatile boolean paused;
	private String device;
	private final PlayerInfo info = new PlayerInfo();

	public void show() {
		showing = true;
	}

	/** The playback devices that can be connected to. */
	public List<String> getDevices() {
		return ConnectionManager.getInstance().getDevices();
	}

	public void setConnectListener(ConnectListener listener) {
		connectListener = listener;
	}

	public void setDisconnectListener(DisconnectListener listener) {
		disconnectListener = listener;
	}

	public void setStatusListener(StatusListener listener) {
		statusListener = listener;
	}

	public void setErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	public int getPlayState() {
		return playState;
	}

	/** The device played on. */
	public String getServerName() {
		return device;
	}

	/** From now on the connection fails; a connected device drops. */
	public void fail() {
		failing = true;
		thread.execute(new Runnable() {
			@Override
			public void run() {
				if (disconnectListener != null) {
					disconnectListener.onConnectionError(1);
				}
			}
		});
	}

	/** The device plays a file of another source, as another phone may make it. */
	public void playOtherSource(String sourcePath) {
		info.sourcePath = sourcePath;
		report("playing");
	}

	public void castMedia(String filePath, String title, String subtitle, String image,
			String path, int mediaId, String resolution, int seasonId, int episodeId, int tvShowId,
			String posterUrl, String backdropUrl, int playMode, String serverName,
			String mediaTitle, String label, int libraryId) {
		device = serverName;
		info.sourcePath = path;
		info.filePath = filePath;
		info.title = title;
		info.posterUrl = posterUrl;
		info.label = label;
		connect();
	}

	/** Plays a URL from its start. */
	public void play(String url, int playState) {
		info.sourcePath = url;
		connect();
	}

	private void connect() {
		paused = false;
		info.position = 0;
		info.duration = DURATION;
		thread.execute(new Runnable() {
			@Override
			public void run() {
				if (failing) {
					if (disconnectListener != null) {
						disconnectListener.onConnectionError(0);
					}
				} else if (connectListener != null) {
					connectListener.onConnected();
				}
			}
		});
		report("loading");
		report("playing");
	}

	/** "pause", "play", "ff" or "rew" with a speed, "volume", "key" or "seek" with its value. */
	public void sendCommand(String command, String arg) {
		commands.add(command + " " + arg);
		if ("pause".equals(command)) {
			paused = true;
			report("pause");
		} else if ("play".equals(command)) {
			paused = false;
			info.forwardSpeed = null;
			info.rewindSpeed = null;
			report("playing");
		} else if ("ff".equals(command)) {
			info.forwardSpeed = arg;
		} else if ("rew".equals(command)) {
			info.rewindSpeed = arg;
		} else if ("seek".equals(command)) {
			info.position = Long.parseLong(arg);
		}
	}

	private void report(final String state) {
		final PlayStatus status = new PlayStatus();
		status.state = state;
		status.format = "mp4";
		status.quality = "original";
		status.info = info;
		thread.execute(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null && !failing) {
					statusListener.onPlayStateChanged(status);
				}
			}
		});
	}

	/** Asks where the device is; the answer goes to the request handler. */
	public void requestUpdate() {
		thread.execute(new Runnable() {
			@Override
			public void run() {
				PlayToRequest request = new PlayToRequest();
				if (!paused) {
					info.position = Math.min(info.duration, info.position + 1000);
				}
				request.position = info.position;
				request.duration = info.duration;
				if (requestHandler != null && !failing) {
					requestHandler.onRequest(request);
				}
			}
		});
	}

	/** Stops asking for updates: the position stays as it is. */
	public void stopUpdates() {
	}

	/** Stops playing the cast file. */
	public void stopCast() {
		info.position = 0;
	}

	public void stop() {
		info.position = 0;
	}

	/** Lets go of the listeners. */
	public void release() {
		connectListener = null;
		disconnectListener = null;
		statusListener = null;
		errorListener = null;
		requestHandler = null;
		failing = false;
	}
}
