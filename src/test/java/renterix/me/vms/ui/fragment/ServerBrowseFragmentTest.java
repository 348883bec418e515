package renterix.me.vms.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.AsyncWait.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceType;
import org.vidonme.download.DownloadTask;
import org.vidonme.lib.upnp.BrowserUpnpService;
import org.vidonme.lib.upnp.UpnpDeviceRegistry;

import renterix.me.common.bean.MediaInfo;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.TestServer;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.data.download.DownloadManager;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.activity.MobileSyncActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class ServerBrowseFragmentTest {
	private static final String UP = ".. (up one level)";
	private MediaServer mediaServer;
	private FakeFtpServer ftpServer;
	private Process smbd;
	private FragmentManagerActivity activity;

	@After
	public void stopServers() {
		if (mediaServer != null) {
			mediaServer.stop();
		}
		if (ftpServer != null) {
			ftpServer.stop();
		}
		if (smbd != null) {
			smbd.destroy();
		}
	}

	private void open(Intent intent) throws Exception {
		activity = Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup().get();
		waitForList();
	}

	private void open(MediaInfo server) throws Exception {
		open(new Intent(RuntimeEnvironment.getApplication(), FragmentManagerActivity.class)
				.putExtra("fragment_name", ServerBrowseFragment.class.getName())
				.putExtra("ext_server_type", server));
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.list_server_file);
	}

	private void waitForList() throws Exception {
		waitFor(() -> list().getVisibility() == View.VISIBLE
				&& activity.findViewById(R.id.loading_id).getVisibility() == View.GONE);
	}

	/** The entries shown, folders with a trailing "/". */
	private String names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; list().getAdapter() != null && i < list().getAdapter().getCount(); i++) {
			names.add(((TextView) list().getAdapter().getView(i, null, list())
					.findViewById(R.id.tv_subdirectory)).getText().toString());
		}
		return String.join(", ", names);
	}

	private void tap(int position) throws Exception {
		list().performItemClick(null, position, position);
		waitForList();
	}

	/**
	 * The root lists the server's entries; the folder at the position opens and Back comes back; a
	 * sort by name descending keeps folders first; Back at the root leaves. Tapping the folder's
	 * third entry, its second video, plays it with the folder's videos.
	 */
	private void browse(String root, int folder, String url, int total, String descending)
			throws Exception {
		assertEquals(root, names());
		tap(folder);
		assertTrue(names(), names().startsWith(UP + ", "));
		list().performItemClick(null, 2, 2);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(url, play.getStringExtra("video.vidonme.play.file"));
		assertEquals(1, play.getIntExtra("play_index", -1));
		assertEquals(total, play.getIntExtra("play_total", -1));
		activity.onBackPressed();
		waitForList();
		assertEquals(root, names());
		activity.findViewById(R.id.right).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(descending, names());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** MainActivity's "Server files" list, once it shows. */
	private ListView serverList() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.server_files).performClick();
		FragmentManagerActivity servers = Robolectric.buildActivity(FragmentManagerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The fragment's list, in the frame the support library puts around a fragment's view.
		ListView rows = (ListView) ((ViewGroup) servers.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_content).getView()).getChildAt(0);
		waitFor(() -> rows.getAdapter() != null);
		return rows;
	}

	/** The row's server opens in the file browser. */
	private void open(ListView rows, int position) throws Exception {
		rows.performItemClick(null, position, position);
		open(shadowOf((Activity) rows.getContext()).getNextStartedActivity());
	}

	@Test
	public void theMediaServersFilesBrowseFromTheMainScreen() throws Exception {
		mediaServer = TestServer.start();
		open(serverList(), 0);
		assertEquals("Media server",
				((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		browse("images/, videos/", 1, "videos/garden2.mp4", 9, "videos/, images/");
	}

	@Test
	public void aLongPressDownloadsTheFileAndTheDownloadsListShowsIt() throws Exception {
		mediaServer = TestServer.start();
		open(new MediaInfo("Media server", "127.0.0.1", mediaServer.getPort()));
		tap(1);
		list().getOnItemLongClickListener().onItemLongClick(list(), null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_collect).performClick();
		DownloadManager downloads = DownloadManager.getInstance(activity);
		waitFor(() -> downloads.getTasks().containsKey("videos/garden.mp4")
				&& !downloads.getTasks().get("videos/garden.mp4").isAlive());
		assertTrue(new File(activity.getFilesDir(), "downloads/garden.mp4").length() > 0);
		activity.findViewById(R.id.btn_download).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		MobileSyncActivity sync = Robolectric.buildActivity(MobileSyncActivity.class, intent)
				.setup().get();
		ListView tasks = (ListView) sync.findViewById(R.id.browser_lv);
		assertEquals("garden.mp4: Downloaded", tasks.getAdapter().getItem(0));
	}

	@Test
	public void aFailedListingShowsTheToastForItsCause() throws Exception {
		MediaInfo closed = new MediaInfo("Media server", "127.0.0.1", new ServerSocket(0) {
			{
				close();
			}
		}.getLocalPort());
		TestServer.settings().putInt("port", closed.getPort()).commit();
		open(closed);
		assertEquals("The network is off", ShadowToast.getTextOfLatestToast());
		mediaServer = TestServer.start();
		MediaInfo missing = new MediaInfo("Media server", "127.0.0.1", mediaServer.getPort());
		missing.setRootPath("missing");
		open(missing);
		assertEquals("The server cannot be reached", ShadowToast.getTextOfLatestToast());
	}

	private MediaInfo startFtp(String password) {
		ftpServer = new FakeFtpServer();
		ftpServer.setServerControlPort(0);
		ftpServer.addUserAccount(new UserAccount("user", "secret", "/"));
		UnixFakeFileSystem files = new UnixFakeFileSystem();
		files.add(new DirectoryEntry("/Shows"));
		files.add(new FileEntry("/Movies/a.mp4", "a"));
		files.add(new FileEntry("/Movies/b.mp4", "b"));
		files.add(new FileEntry("/readme.txt", "r"));
		ftpServer.setFileSystem(files);
		ftpServer.start();
		MediaInfo server = new MediaInfo("Nas", "127.0.0.1", ftpServer.getServerControlPort());
		server.setType("ftp");
		server.setUserName("user");
		server.setPassword(password);
		return server;
	}

	@Test
	public void serverFilesListsTheKeptServersAndTheUpnpDevices() throws Exception {
		mediaServer = TestServer.start();
		DetailCallback<Integer> added = new DetailCallback<Integer>() {
		};
		DataLoaderFactory.getServerApi(RuntimeEnvironment.getApplication(), null)
				.addServer(added, startFtp("secret"));
		waitFor(() -> added.result != null);
		UpnpDeviceRegistry.getInstance().addDevice("uuid:nas");
		ListView rows = serverList();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			names.add(rows.getAdapter().getItem(i).toString());
		}
		assertEquals("Media server, Nas, uuid:nas", String.join(", ", names));
		open(rows, 1);
		assertEquals("Movies/, Shows/, readme.txt", names());
	}

	@Test
	public void anFtpServersFoldersBrowse() throws Exception {
		MediaInfo server = startFtp("secret");
		open(server);
		browse("Movies/, Shows/, readme.txt", 0, "ftp://user:secret@127.0.0.1:"
				+ server.getPort() + "/Movies/b.mp4", 2, "Shows/, Movies/, readme.txt");
	}

	@Test
	public void aRefusedLoginAsksForTheCredentialsAndRetriesWithThem() throws Exception {
		MediaInfo server = startFtp("wrong");
		server.setRootPath("/Movies");
		open(server);
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals("user", ((EditText) login.findViewById(R.id.username_et)).getText()
				.toString());
		((EditText) login.findViewById(R.id.password_et)).setText("secret");
		login.findViewById(R.id.button_ok).performClick();
		waitFor(() -> list().getAdapter().getCount() == 2);
		assertEquals("a.mp4, b.mp4", names());
		// At the root the first entry is a video too, so it is in the playlist.
		list().performItemClick(null, 1, 1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals("ftp://user:secret@127.0.0.1:" + server.getPort() + "/Movies/b.mp4",
				play.getStringExtra("video.vidonme.play.file"));
		assertEquals(1, play.getIntExtra("play_index", -1));
		assertEquals(2, play.getIntExtra("play_total", -1));
	}

	/**
	 * Starts smbd on a free loopback port with the shares, whose paths name the folder D; the user
	 * the tests run as may log in with the password "secret". Returns the port.
	 */
	private int startSmbd(Path dir, String shares) throws Exception {
		Files.setPosixFilePermissions(dir, PosixFilePermissions.fromString("rwxr-xr-x"));
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String conf = "[global]\nserver min protocol = NT1\nmap to guest = Bad User\n"
				+ "interfaces = 127.0.0.1\nbind interfaces only = yes\nsmb ports = " + port
				+ "\nprivate dir = D\nlock directory = D\nstate directory = D\n"
				+ "cache directory = D\npid directory = D\nlog file = D/log\n" + shares;
		Files.write(dir.resolve("smb.conf"), conf.replace("D", dir.toString())
				.getBytes(StandardCharsets.UTF_8));
		Process passdb = new ProcessBuilder("/usr/bin/smbpasswd", "-c", dir.resolve("smb.conf")
				.toString(), "-a", "-s", System.getProperty("user.name")).start();
		passdb.getOutputStream().write("secret\nsecret\n".getBytes(StandardCharsets.UTF_8));
		passdb.getOutputStream().close();
		assertEquals(0, passdb.waitFor());
		// In a process group of its own, which it stops whole when it stops.
		smbd = new ProcessBuilder("/usr/sbin/smbd", "--foreground", "-s",
				dir.resolve("smb.conf").toString()).start();
		waitFor(() -> {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		return port;
	}

	/** Downloads the list's entry at the position with a long press; the download's task. */
	private DownloadTask download(int position, String key) throws Exception {
		list().getOnItemLongClickListener().onItemLongClick(list(), null, position, position);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_collect).performClick();
		DownloadManager downloads = DownloadManager.getInstance(activity);
		waitFor(() -> downloads.getTasks().containsKey(key)
				&& !downloads.getTasks().get(key).isAlive());
		return downloads.getTasks().get(key);
	}

	@Test
	public void anSmbSharesFoldersBrowse() throws Exception {
		Path dir = Files.createTempDirectory("smb");
		Files.createDirectories(dir.resolve("share/Movies"));
		Files.createDirectories(dir.resolve("share/Shows"));
		Files.write(dir.resolve("share/Movies/a.mp4"), new byte[] { 1 });
		Files.write(dir.resolve("share/Movies/b.mp4"), new byte[] { 2 });
		Files.write(dir.resolve("share/readme.txt"), new byte[] { 3 });
		Files.write(dir.resolve("share/c.mp4"), new byte[] { 4 });
		int port = startSmbd(dir, "[share]\npath = D/share\nguest ok = yes\nread only = yes\n");
		MediaInfo server = new MediaInfo("Share", "127.0.0.1", port);
		server.setType("smb");
		server.setRootPath("smb://127.0.0.1:" + port + "/share/");
		open(server);
		browse("Movies/, Shows/, c.mp4, readme.txt", 0, "smb://127.0.0.1:" + port
				+ "/share/Movies/b.mp4", 2, "Shows/, Movies/, c.mp4, readme.txt");
		assertTrue(download(2, "/share/c.mp4").isSucceeded());
	}

	@Test
	public void anSmbFileInAShareWithALoginDownloadsWithTheLogin() throws Exception {
		Path dir = Files.createTempDirectory("smb");
		Files.createDirectories(dir.resolve("private"));
		Files.write(dir.resolve("private/d.mp4"), new byte[] { 5, 6, 7 });
		int port = startSmbd(dir, "[private]\npath = D/private\n");
		MediaInfo server = new MediaInfo("Share", "127.0.0.1", port);
		server.setType("smb");
		server.setUserName(System.getProperty("user.name"));
		server.setPassword("secret");
		server.setRootPath("smb://127.0.0.1:" + port + "/private/");
		open(server);
		assertEquals("d.mp4", names());
		assertTrue(download(0, "/private/d.mp4").isSucceeded());
		assertArrayEquals(new byte[] { 5, 6, 7 }, Files.readAllBytes(
				new File(activity.getFilesDir(), "downloads/d.mp4").toPath()));
	}

	@Test
	public void aUpnpServersFoldersBrowse() throws Exception {
		Service contentDirectory = UpnpDeviceRegistry.getInstance().addDevice("uuid:nas")
				.findService(new UDAServiceType("ContentDirectory"));
		contentDirectory.addContainer("0", "1", "Movies");
		contentDirectory.addContainer("0", "2", "Shows");
		contentDirectory.addItem("0", "notes.txt", "http://127.0.0.1/notes.txt", false);
		contentDirectory.addItem("1", "b.mp4", "http://127.0.0.1/b.mp4", true);
		contentDirectory.addItem("1", "a.mp4", "http://127.0.0.1/a.mp4", true);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BrowserUpnpService.class),
				Robolectric.setupService(BrowserUpnpService.class).onBind(null));
		MediaInfo server = new MediaInfo("Nas", "127.0.0.1", null);
		server.setType("upnp");
		server.setDeviceId("uuid:nas");
		open(server);
		browse("Movies/, Shows/, notes.txt", 0, "http://127.0.0.1/b.mp4", 2,
				"Shows/, Movies/, notes.txt");
	}
}
