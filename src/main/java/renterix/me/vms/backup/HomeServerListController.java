/*
 * Shows one remote server folder at a time and lets the user enter folders, go back up, sort, play
 * videos with a playlist built from the folder, and queue downloads. setServer must run before
 * initViews, which reads the server's name. Entering a folder pushes its path and the current
 * scroll position. loadPath clears the adapter and then either hands a ListLoadCallback to the
 * file list loader or browses a UPnP ContentDirectory through a bound BrowserUpnpService. Going up
 * pops the saved position into restoreIndex and restoreOffset, which ListLoadCallback uses to
 * scroll back.
 */
package renterix.me.vms.backup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import jcifs.smb.SmbAuthException;

import org.vidonme.download.event.DownloadEvent;
import org.vidonme.download.event.DownloadEventBus;
import org.vidonme.download.event.DownloadEventListener;
import org.vidonme.lib.ftp.FtpUrlBuilder;
import org.vidonme.lib.upnp.BrowseCallback;
import org.vidonme.lib.upnp.BrowserUpnpService;
import org.vidonme.lib.upnp.UpnpController;
import org.vidonme.lib.upnp.UpnpDeviceRegistry;
import org.vidonme.libvdmlog.VDMLog;

import renterix.me.common.bean.DownloadInfo;
import renterix.me.common.bean.MediaInfo;
import renterix.me.common.bean.PlayItem;
import renterix.me.common.bean.PlayPath;
import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.dialog.FileSortDialog;
import renterix.me.vms.lib.exception.AuthException;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.loader.task.DownloadActor;
import renterix.me.vms.lib.loader.task.FileListLoader;
import renterix.me.vms.lib.loader.task.MediaLoader;
import renterix.me.vms.lib.model.ServerFileInfo;
import renterix.me.vms.lib.util.FileComparator;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.StringUtils;
import renterix.me.vms.common.PreferenceStore;
import renterix.me.vms.ui.activity.MobileSyncActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.ServerFileAdapter;
import renterix.me.vms.ui.view.FootView;
import renterix.me.vms.ui.view.TipPopupWindow;

/**
 * Browses one server's files (ftp, smb, upnp or RenteRixMe) one folder at a time. When the list is
 * below the root, position 0 is always the parent entry that ListLoadCallback inserts.
 */
public final class HomeServerListController extends BaseController implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DownloadEventListener {

	/**
	 * Name of the folder most recently entered.
	 */
	private String selectedName;
	/**
	 * Path being listed. It starts as the server root, and after every navigation it equals the
	 * last entry of pathStack.
	 */
	public String currentPath;
	/**
	 * Used only for upnp: the server name followed by each entered folder name, every segment
	 * ending in "/", e.g. "Srv/Movies/".
	 */
	private String upnpParentPath;

	org.teleal.cling.android.AndroidUpnpService upnpService;
	UpnpController upnpManager;

	private TipPopupWindow loadingPopup;

	int pageIndex = 0;
	String serverType;

	private ImageButton backButton;
	private ImageButton sortButton;
	private ImageButton downloadButton;
	private TextView titleView;

	ListView listView;
	protected FootView footView;
	ServerFileAdapter adapter;

	private FileListLoader listLoader;

	MediaLoader mediaLoader;
	/**
	 * 是否正在读取云媒体列表
	 */
	boolean loading = false;
	/**
	 * Reset by loadPath together with offset and itemCount before each upnp browse, which always
	 * starts at offset 0.
	 */
	boolean upnpListed = false;
	int offset = 0;

	int itemCount = 0;
	/**
	 * Set to true by ListLoadCallback once a non-null listing arrives; nothing in this class sets
	 * it back to false.
	 */
	boolean listReady = false;

	/**
	 * 用户是否在云媒体相对的根目录
	 */
	private boolean atServerRoot = true;
	/**
	 * 目录的记忆(根目录为绝对)
	 */
	List<String> pathStack = new ArrayList<String>();
	/**
	 * 顶部可视项的记忆
	 */
	private LinkedList<Integer> topIndexStack = new LinkedList<Integer>();
	/**
	 * Kept in step with topIndexStack: both get addFirst on each descent and removeFirst on each
	 * ascent, and an empty stack yields -1.
	 */
	private LinkedList<Integer> topOffsetStack = new LinkedList<Integer>();

	/**
	 * Scroll position to restore after the next load. A -1 in either value makes ListLoadCallback
	 * scroll to the top instead. Descending sets both to -1, and ascending pops them from the
	 * stacks.
	 */
	int restoreIndex = -1;
	/**
	 * First visible row and its top offset, pushed onto the stacks whenever a folder is entered.
	 */
	int scrollIndex = 0;
	int scrollOffset = 0;
	int restoreOffset = -1;

	LinearLayout loadingLayout;
	MediaInfo server;

	/**
	 * Both loaders get the application context rather than the activity, and this controller as
	 * listener; onResume sets the listener again.
	 */
	public HomeServerListController(FragmentActivity activity,
			Handler dispatchHandler) {
		super(activity, dispatchHandler);

		listLoader = DataLoaderFactory.createFileListLoader(
				this.activity.getApplicationContext(), this);
		mediaLoader = DataLoaderFactory
				.createMediaLoader(this.activity.getApplicationContext(), this);
	}

	/**
	 * Reads server, so setServer must have been called first. The sort and download buttons start
	 * unclickable, and setToolbarEnabled(true) turns them on once a listing arrives.
	 */
	public final void initViews(View parent) {

		backButton = (ImageButton) parent.findViewById(R.id.left);
		sortButton = (ImageButton) parent.findViewById(R.id.right);
		titleView = (TextView) parent.findViewById(R.id.tv_title);
		downloadButton = (ImageButton) parent.findViewById(R.id.btn_download);

		backButton.setImageResource(R.drawable.goback_selector);
		sortButton.setClickable(false);
		sortButton.setImageResource(R.drawable.sort_serverfile);
		downloadButton.setClickable(false);
		downloadButton.setImageResource(R.drawable.icon_goto_download_normal);

		backButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		listView = (ListView) parent.findViewById(R.id.list_server_file);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		loadingLayout = (LinearLayout) parent.findViewById(R.id.loading_id);

		String serverName = server.getName();
		String serverAddress = server.getAddress();
		titleView.setText(!TextUtils.isEmpty(serverName) ? serverName
				: serverAddress);
		if ("upnp".equals(server.getType())) {
			upnpParentPath = serverName + "/";
		}
		adapter = new ServerFileAdapter(activity, this);
		// For upnp a FootView is prepared and the adapter is not attached here, while other types
		// get the adapter at once. After setServer, serverType and server.getType() hold the same
		// value.
		if ("upnp".equals(serverType)) {
			footView = new FootView(activity);
		} else {
			listView.setAdapter(adapter);
		}
		listView.setOnScrollListener(new ServerFileScrollListener(this));
	}

	public final void setServer(MediaInfo server) {
		this.server = server;
		serverType = server.getType();
		if (this.server != null) {
			currentPath = this.server.getRootPath();
			// The root is the bottom of pathStack, so a size of 1 means the root is shown;
			// onItemClick, goBack, buildPlaylist and ListLoadCallback all test that size.
			pathStack.add(currentPath);
		}
	}

	public final void registerEvents() {
		// Paired with release, which unregisters; while registered, onDownloadChanged receives
		// download events.
		DownloadEventBus.getInstance().register(this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (listLoader != null) {
			// Reattached on every resume so that loader results reach this controller again.
			listLoader.setListener(this);
		}
		if (mediaLoader != null) {
			mediaLoader.setListener(this);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onClick(View v) {

		switch(v.getId()){
		case R.id.left:
			// The title-bar back arrow cancels any load and closes the screen at any depth, unlike
			// goBack, which climbs one level.
			this.stopLoading();
			activity.finish();
			break;
		case R.id.right:
			FileSortDialog dialog = new FileSortDialog(activity);
			dialog.show(activity.getWindow().getDecorView().getRootView());
			dialog.setOnSortListener(new SortSelectListener(this));
			break;
		case R.id.btn_download:
			Intent intent = new Intent(activity, MobileSyncActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	public static void noop() {
	}

	public final void release() {
		// Undoes registerEvents and drops a pending auto-dismiss before hiding the popup.
		DownloadEventBus.getInstance().unregister(this);
		handler.removeCallbacks(dismissRunnable);
		hideLoadingPopup();
	}

	@Override
	public final void onError(Exception ex, String requestName) {
		// Any failure clears loading and disables the toolbar. Auth failures of either exception
		// type open a credentials dialog that back cannot dismiss: OK hands both fields to
		// AuthConfirmListener, and Cancel closes the activity. A NetworkException shows the Wi-Fi
		// toast, and anything else, including a null exception, goes to showLoadError.
		loading = false;
		setToolbarEnabled(false);
		loadingLayout.setVisibility(View.GONE);
		VDMLog.info(" HomeServerListController exception"+(ex!=null ? ex.getMessage() : null));
		if (ex instanceof AuthException
				|| ex instanceof SmbAuthException) {

			loadingLayout.setVisibility(View.GONE);
			View view = LayoutInflater.from(activity).inflate(
					R.layout.server_file_auth, null);
			EditText usernameEt = (EditText) view
					.findViewById(R.id.username_et);
			EditText passwordEt = (EditText) view
					.findViewById(R.id.password_et);
			Button cancelBtn = (Button) view.findViewById(R.id.button_cancel);
			Button okBtn = (Button) view.findViewById(R.id.button_ok);
			if (server != null) {
				usernameEt.setText(server.getUserName());
			}
			Dialog authDialog = new Dialog(activity,
					R.style.CustomProgressDialog);
			authDialog.setContentView(view);
			authDialog.setCancelable(false);
			authDialog.show();
			okBtn.setOnClickListener(new AuthConfirmListener(this, usernameEt,
					passwordEt, authDialog));
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});

		} else if (ex instanceof NetworkException) {
			showToast(R.string.wifi_is_off);

		} else {

			showLoadError();
		}

	}

	/* 根据路径 读取云媒体列表*/
	public final void loadPath(String nextPath) {
		// Resets the page, hides the list behind the loading view and reads the saved sort field
		// and order, both 0 when never stored, before either branch starts.
		pageIndex = 0;
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		loading = true;
		int sortBy = PreferenceStore.getInt("file.sort", 0);
		int order = PreferenceStore.getInt("file.order", 0);
		if ("upnp".equals(server.getType())) {
			Logger.debug("upnpParentPath---" + upnpParentPath);
			adapter.clear();
			upnpListed = false;
			itemCount = 0;
			offset = 0;
			// The footer from a previous upnp listing is removed so that the new listing starts
			// without it.
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footView);
			}

			loadDirectory(server, nextPath, 0, sortBy, order);
		} else {// ftp smb等
			Logger.debug("AbstractControllerftp or smb");
			adapter.clear();
			// Non-upnp results arrive in ListLoadCallback, which inserts the parent entry and
			// restores the scroll position.
			ListLoadCallback callback = new ListLoadCallback(this);
			if (listLoader != null) {
				listLoader.loadFileList(callback, server, nextPath, sortBy, order);
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Position 0 is the parent entry only below the root; at the root it is an ordinary row
		// and gets the same handling as any other.
		if (adapter == null) {
			return;
		}
		List<ServerFileInfo> files = adapter.getList();
		// Positions at or past the list size, such as a footer row, are ignored.
		if ((files == null) || (position >= files.size())) {
			return;
		}
		ServerFileInfo item = files.get(position);
		String fileName = item.getName();
		if (position == 0) {
			if (pathStack.size() == 1) {
				if (item.isDirectory()) {
					atServerRoot = false;
					topIndexStack.addFirst(Integer.valueOf(scrollIndex));
					topOffsetStack.addFirst(Integer.valueOf(scrollOffset));
					restoreOffset = -1;
					restoreIndex = -1;
					currentPath = item.getPath();

					if ("upnp".equals(serverType)) {
						upnpParentPath = upnpParentPath + fileName + "/";
					}
					loadPath(currentPath);
					pathStack.add(currentPath);
					selectedName = item.getName();
				} else {
					openFile(fileName, item);
				}
			} else {
				// Going up: the parent folder's saved scroll position is popped, so the reloaded
				// list lands where the user left it.
				this.restoreIndex = this.topIndexStack.size() == 0 ? -1
						: this.topIndexStack.removeFirst().intValue();
				this.restoreOffset = this.topOffsetStack.size() == 0 ? -1
						: this.topOffsetStack.removeFirst().intValue();
				pathStack.remove(pathStack.size() - 1);
				currentPath = pathStack.get(pathStack.size() - 1);
				if ("upnp".equals(serverType)) {
					// Removes one folder from upnpParentPath in two steps: "Srv/Movies/" loses its
					// trailing slash to give "Srv/Movies", then is cut after the remaining last
					// slash to give "Srv/".
					int index = upnpParentPath.lastIndexOf("/");
					if (index != -1) {
						upnpParentPath = upnpParentPath.substring(0, index);
					}
					index = upnpParentPath.lastIndexOf("/");
					if (index != -1) {
						upnpParentPath = upnpParentPath
								.substring(0, index + 1);
					}
				}
				loadPath(currentPath);
			}
		} else if (item.isDirectory()) {
			atServerRoot = false;
			topIndexStack.addFirst(Integer.valueOf(this.scrollIndex));
			topOffsetStack.addFirst(Integer.valueOf(this.scrollOffset));
			restoreOffset = -1;
			restoreIndex = -1;
			currentPath = item.getPath();

			if ("upnp".equals(serverType)) {
				upnpParentPath = upnpParentPath + fileName + "/";
			}
			// ListLoadCallback reads pathStack's size to decide whether to add the parent entry,
			// so the new folder is expected to be on the stack by the time the result is handled.
			loadPath(currentPath);
			pathStack.add(currentPath);
			selectedName = item.getName();
		} else {
			openFile(fileName, item);
		}
	}

	/**
	 * Both icons are reset to their normal images whether the buttons are being enabled or
	 * disabled.
	 */
	void setToolbarEnabled(boolean enabled) {
		sortButton.setImageResource(R.drawable.sort_serverfile);
		sortButton.setClickable(enabled);
		downloadButton.setImageResource(R.drawable.icon_goto_download_normal);
		downloadButton.setClickable(enabled);
	}

	/* 停止加载列表*/
	private void stopLoading() {
		// Cancellation goes through DataLoaderFactory and is only requested while a load is
		// running; the flag is cleared either way.
		if (this.loading) {
			DataLoaderFactory.cancelLoading();
		}
		this.loading = false;
	}

	private void openFile(String fileName, ServerFileInfo file) {
		// && binds tighter than ||, so this reads: an unsupported name, or a upnp item with media
		// type 1; such items are ignored. The play branch below likewise accepts a video name or a
		// upnp item with media type 0.
		if (StringUtils.isUnsupportedFile(fileName)
				|| "upnp".equals(file.getServer().getType())
				&& file.getMediaType() == 1) {
			return;
		}
		if (StringUtils.isVideoFile(fileName)
				|| "upnp".equals(file.getServer().getType())
				&& file.getMediaType() == 0) {
			MediaInfo server = file.getServer();
			String serverType = server.getType();
			server.getIp();
			String user = server.getUserName();
			String password = server.getPassword();
			server.getDomain();
			String host = server.getAddress();
			Integer port = server.getPort();
			String ip = null;
			String forward = null;
			// Only ftp needs a URL built from user, password, host and port. The same prefix in ip
			// is passed to buildPlaylist, so its item URLs can match forward.
			if ("ftp".equals(serverType)) {
				FtpUrlBuilder.getInstance();
				ip = FtpUrlBuilder.buildUrl(user, password, host, port);
				forward = ip + file.getPath();
			} else if ("smb".equals(serverType) || "RenteRixMe".equals(serverType)) {
				forward = file.getPath();
			} else if ("upnp".equals(serverType)) {
				forward = file.getPath();
			}
			Logger.debug("forward" + forward);


			int[] playIndexs = buildPlaylist(ip, serverType, forward);
			int playIndex = playIndexs[0];
			int playTotal = playIndexs[1];

			Intent intent = new Intent(activity, VideoPlayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("video.vidonme.play.file", forward);
			// The title drops only the last extension, so "show.part1.mkv" becomes "show.part1",
			// and a name without a dot is used whole.
			int dotIndex = fileName.lastIndexOf(".");
			bundle.putString("video.play.name",
					dotIndex != -1 ? fileName.substring(0, dotIndex)
							: fileName);
			bundle.putInt("play_index", playIndex);
			bundle.putInt("play_total", playTotal);
			bundle.putInt("video.play.type", 8);
			intent.putExtras(bundle);
			PreferenceStore.putString("home_play_key",
					forward.startsWith("http://") ? null : forward);
			activity.startActivity(intent);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Puts every playable item, after the parent entry, into the app playlist. It returns {index of the
	 * item whose URL equals forward, total}, and the index stays 0 when nothing matches. Example:
	 * [parent, a.mkv, notes.txt, b.mp4] with b.mp4 clicked gives {1, 2}.
	 */
	private int[] buildPlaylist(String ip, String serverType, String forward) {

		List<ServerFileInfo> infos = adapter.getList();
		List<PlayItem> playItems = new ArrayList<PlayItem>();
		int playIndex = 0;
		if (infos != null && infos.size() > 0) {
			// Below the root, position 0 is the parent entry and stays out of the playlist.
			for (int i = pathStack.size() > 1 ? 1 : 0; i < infos.size(); i++) {
				ServerFileInfo info = infos.get(i);
				String fileName = info.getName();
				if (StringUtils.isVideoFile(fileName)
						|| "upnp".equals(info.getServer().getType())
						&& info.getMediaType() == 0) {
					String itemUrl = null;
					if ("ftp".equals(serverType)) {
						itemUrl = ip + info.getPath();
					} else if ("smb".equals(serverType) || "RenteRixMe".equals(serverType)) {
						itemUrl = info.getPath();
					} else if ("upnp".equals(serverType)) {
						itemUrl = info.getPath();
					}
					int dotIndex = fileName.lastIndexOf(".");
					PlayItem item = new PlayItem();
					item.setName(dotIndex != -1 ? fileName.substring(0, fileName
							.lastIndexOf(".")) : fileName);
					PlayPath playPath = new PlayPath();
					playPath.setUrl(itemUrl);
					playPath.setName(fileName);
					item.setPlayPath(playPath);
					playItems.add(item);
					// If several items share the clicked URL, the last one wins. Ftp items use the
					// same ip prefix as forward, so the comparison can match.
					if (itemUrl.equals(forward)) {
						playIndex = playItems.size() - 1;
					}
				}
			}
		}
		int[] result = new int[] { playIndex, playItems.size() };
		// The app-wide playlist is replaced on every call, even with an empty list.
		VMSApp.getInstance().setPlayList(playItems);
		return result;
	}

	/* 文件夹优先排序，返回上一级项保持在最前*/
	public final void sortList(int sortBy, int order) {
		// Splits the rows into the parent entry (a directory named with the cdup string), folders,
		// media-type-0 files and all others, then sorts each group with one comparator. The list
		// from adapter.getList() is cleared, refilled in that group order and passed back to
		// setList. Example: [cdup, notes.txt (type 1), Docs/, a.mkv (type 0)] becomes [cdup,
		// Docs/, a.mkv, notes.txt].
		if (adapter != null && adapter.getList() != null) {
			List<ServerFileInfo> needSort = adapter.getList();
			List<ServerFileInfo> folders = new ArrayList<ServerFileInfo>();
			List<ServerFileInfo> files = new ArrayList<ServerFileInfo>();
			List<ServerFileInfo> otherfiles = new ArrayList<ServerFileInfo>();
			ServerFileInfo cdupItem = null;
			for (int i = 0; i < needSort.size(); i++) {
				ServerFileInfo item = needSort.get(i);
				if (item.isDirectory()
						&& !item.getName().equals(activity.getString(R.string.cdup))) {
					folders.add(item);
				} else if (item.isDirectory()
						&& item.getName().equals(activity.getString(R.string.cdup))) {
					cdupItem = item;
				} else {
					if (item.getMediaType() == 0) {
						files.add(item);
					} else {
						otherfiles.add(item);
					}
				}
			}

			FileComparator comparator = new FileComparator();
			comparator.setSortBy(sortBy);
			comparator.setOrder(order);
			Collections.sort(folders, comparator);
			Collections.sort(files, comparator);
			Collections.sort(otherfiles, comparator);

			needSort.clear();
			if (cdupItem != null) {
				needSort.add(cdupItem);
			}
			needSort.addAll(folders);
			needSort.addAll(files);
			needSort.addAll(otherfiles);

			adapter.setList(needSort, true);
		}
	}

	/* 返回 上一级路径*/
	public final void goBack() {
		// At the root, back closes the screen. Below it, presses during a load are ignored, so
		// only one level is popped per finished load; otherwise the saved scroll position is
		// popped and the parent path is reloaded.
		if (pathStack.size() == 1) {
			stopLoading();
			activity.finish();
		} else {
			if (!loading) {
				restoreIndex = topIndexStack.size() == 0 ? -1 : topIndexStack
						.removeFirst();
				restoreOffset = topOffsetStack.size() == 0 ? -1 : topOffsetStack
						.removeFirst();
				pathStack.remove(pathStack.size() - 1);
				currentPath = pathStack.get(pathStack.size() - 1);
				loadPath(currentPath);
			}
		}
	}

	/* 显示错误提示*/
	public final void showLoadError() {
		// The message depends on atServerRoot, which starts true and becomes false once any folder
		// has been entered.
		if (atServerRoot) {
			showToast(R.string.connect_server_fail);
		} else {
			showToast(R.string.disconnected);
		}
	}

	/* upnp 方式，绑定 服务*/
	final void loadDirectory(MediaInfo server, String dir, int start, int sortBy, int order) {
		// The root path is browsed as object ID "0", the ContentDirectory root container, and any
		// other dir is used as the object ID itself. The int start is widened to a long offset.
		UpnpBrowseCallback callback = new UpnpBrowseCallback(this, server, sortBy, order);
		long offset = start;
		dir = server.getRootPath().equals(dir) ? null : dir;
		if (dir != null) {
			bindUpnpDirectory(server, dir, callback, offset);
		} else {
			bindUpnpDirectory(server, "0", callback, offset);
		}
	}

	private void bindUpnpDirectory(MediaInfo server, String dir,
			BrowseCallback callback, long offset) {

		// Nothing is browsed when the device is not in UpnpDeviceRegistry. Otherwise
		// BrowserUpnpService is bound on the application context with BIND_AUTO_CREATE, and the
		// connection object carries the ContentDirectory service, object ID, callback and offset.
		org.teleal.cling.model.meta.Device device = UpnpDeviceRegistry.getInstance().getDevice(
				server.getDeviceId());
		if (device != null) {
			org.teleal.cling.model.meta.Service service = device
					.findService(new org.teleal.cling.model.types.UDAServiceType("ContentDirectory"));
			UpnpServiceConnection conn = new UpnpServiceConnection(this,
					server, service, dir, callback, offset);
			activity.getApplicationContext().bindService(
					new Intent(activity.getApplicationContext(), BrowserUpnpService.class),
					conn, Context.BIND_AUTO_CREATE);
		}
	}

	
	public final void downloadItem(int position) {
		// ftp, upnp and smb take credentials, ip, id and port from the item's own server, with a
		// missing port passed as 0. RenteRixMe uses the controller's server and no credentials,
		// and any other type does nothing.
		if ("ftp".equals(serverType)
				|| "upnp".equals(serverType)
				|| "smb".equals(serverType)) {
			ServerFileInfo item = adapter.getList().get(position);
			String filename = item.getName();
			String filepath = item.getPath();
			String user = item.getServer().getUserName();
			String password = item.getServer().getPassword();
			String ip = item.getServer().getIp();
			Integer serverId = item.getServer().getId();
			int port = item.getServer().getPort() == null ? 0
					: item.getServer().getPort().intValue();
			String host = item.getServer().getAddress();
			String serverTypeName = item.getServer().getServerTypeName();
			startDownload(filename, filepath, user, password, ip, host,
					port, serverId, serverTypeName);
		} else if ("RenteRixMe".equals(serverType)) {
			ServerFileInfo item = adapter.getList().get(position);
			String filename = item.getName();
			String forward = item.getPath();
			String host = server.getAddress();
			// A RenteRixMe server without a port uses 31080. The other types fall back to 0.
			int serverPort = server.getPort() == null ? 31080
					: server.getPort().intValue();
			String serverTypeName = item.getServer().getServerTypeName();
			startDownload(filename, forward, null, null, null, host,
					serverPort, null, serverTypeName);
		}
	}

	private void startDownload(String filename, String path, String user,
			String password, String ip, String domain, int serverport,
			Integer cloudServerId, String cloudServerTypeName) {

		String forward = null;
		String location = null;
		if ("ftp".equals(serverType)) {
			FtpUrlBuilder.getInstance();
			forward = FtpUrlBuilder.buildUrl(user, password, domain,
					Integer.valueOf(serverport)) + path;
			location = path;
		} else if ("smb".equals(serverType)) {
			// 转换为smb格式的文件路径
			location = Uri.parse(path).getEncodedPath();
			forward = path;
		} else if ("upnp".equals(serverType)) {
			location = path;
			forward = path;
		} else if ("RenteRixMe".equals(serverType)) {
			location = path;
			// For RenteRixMe the forward field holds the server address, not a file URL.
			forward = domain;
		}
		DownloadInfo download = new DownloadInfo(filename, forward, ip,
				serverType, cloudServerId, location, serverport, cloudServerTypeName);
		// A new DownloadActor is created for each download. startQuery is given location, and
		// DownloadCallback receives the actor and the DownloadInfo.
		DownloadActor downloadActor = DataLoaderFactory
				.createDownloadActor(activity.getApplicationContext(), this);
		downloadActor.setListener(this);
		downloadActor.startQuery(new DownloadCallback(this, downloadActor, download),
				location);
	}

	public final void showLoadingPopup() {
		// Only one popup exists at a time, so a call while one exists does nothing. A shown popup
		// is hidden by dismissRunnable after 2000 ms unless it is hidden earlier.
		if (loadingPopup == null) {
			loadingPopup = new TipPopupWindow(activity);
			loadingPopup.showAtLocation(listView, Gravity.CENTER, 0, 0);
			handler.postDelayed(dismissRunnable, 2000L);
		}
	}

	public final void hideLoadingPopup() {

		if (loadingPopup != null && loadingPopup.isShowing()) {

			// dismiss can throw IllegalArgumentException once the window is no longer attached.
			// The exception is ignored, so the pending callback is still removed and the field
			// cleared.
			try {
				loadingPopup.dismiss();
			} catch (IllegalArgumentException ex) {
			}
			handler.removeCallbacks(dismissRunnable);
			loadingPopup = null;
		}
	}

	private Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			hideLoadingPopup();
		}
	};

	@Override
	public final void onDownloadChanged(DownloadEvent event) {
		String type = event.getAction();
		// Only these four actions refresh the rows; any other action is ignored.
		if ("waiting_failed".equals(type) || "start_download".equals(type)
				|| "download_success".equals(type)
				|| "delete_download".equals(type)) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Both branches behave the same, and other server types get no dialog. Returning true
		// consumes the long press, so no item click follows it.
		if ("ftp".equals(serverType)
				|| "upnp".equals(serverType)
				|| "smb".equals(serverType)) {
			ServerFileInfo item = adapter.getList().get(position);
			String fileName = item.getName();
			// Directories and unsupported files get no download dialog.
			if (!item.isDirectory() && !StringUtils.isUnsupportedFile(fileName)) {
				showDownloadDialog(position);
			}
		} else if ("RenteRixMe".equals(serverType)) {
			ServerFileInfo item = adapter.getList().get(position);
			String fileName = item.getName();
			if (!item.isDirectory() && !StringUtils.isUnsupportedFile(fileName)) {
				showDownloadDialog(position);
			}
		}
		return true;
	}

	private void showDownloadDialog(int position) {
		// A cancellable dialog with a single button; DownloadClickListener receives the row
		// position and the dialog.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.collect_layout, null);
		Button downloadButton = (Button) view.findViewById(R.id.button_collect);
		Dialog downloadDialog = new Dialog(activity,
				R.style.CustomProgressDialog);
		downloadDialog.setContentView(view);
		downloadDialog.setCancelable(true);
		downloadDialog.show();

		downloadButton.setOnClickListener(new DownloadClickListener(this, position,
				downloadDialog));
	}
}
