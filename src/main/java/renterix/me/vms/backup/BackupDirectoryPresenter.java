/*
 * Lets the user pick the remote folder that phone pictures are backed up into, on the server given
 * by ip and port. initView sends two requests at once: one for the disk list and one for the
 * backup root folder, whose callback fills the path label, rootPath and deviceName. Taps on disk
 * rows, folder rows and a back header move through folders, and pathStack holds the way back; the
 * switch decides whether a disk tap opens the disk or only selects it. Start backup sends the
 * chosen base path to the server and, through BackupStartCallback, opens the server browse screen.
 * init must run before initView, which uses inflater and the adapters.
 */
package renterix.me.vms.backup;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;

import renterix.me.client.phone.R;
import renterix.me.common.bean.MediaInfo;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.data.api.FileApi;
import renterix.me.vms.lib.data.api.PictureBackupApi;
import renterix.me.vms.lib.data.api.ServerApi;
import renterix.me.vms.lib.entity.FolderItem;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.util.NetworkUtil;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.DiskFileAdapter;
import renterix.me.vms.ui.adapter.FolderAdapter;
import renterix.me.vms.ui.fragment.ServerBrowseFragment;
import renterix.me.vms.ui.view.SwitchButton;

public final class BackupDirectoryPresenter extends BaseController implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Back-to-parent row inflated in initView; while it is attached as a list header it takes
     * position 0, so folder rows start at 1.
     */
    View headerView = null;
    private Button startBackupButton;
    FrameLayout switchLayout;
    View switchLine;
    TextView currentPathText;
    private SwitchButton switchButton;
    ListView listView;
    DiskFileAdapter fileAdapter;
    FolderAdapter folderAdapter;
    LinearLayout loadingLayout;
    /**
     * Set while a setBackupFolder request is in flight; BackupStartCallback clears it.
     */
    boolean uploading;

    LoadingDialog progressDialog;
    int serverType;
    MediaInfo server;
    /**
     * Above zero means the server is already stored, so its path is updated through serverApi when
     * a folder is chosen.
     */
    int serverId;
    private LayoutInflater inflater;
    String ip;
    int port;
    /**
     * Last path segment added to shown paths and cut off again before sending; starts as
     * Build.MODEL in init and is replaced from the backup root reply.
     */
    String deviceName;
    /**
     * Way back for the parent header: push adds to the front and pop takes from it. When one entry
     * is left, the next back returns to the disk list.
     */
    private LinkedList<String> pathStack = new LinkedList<String>();

    /**
     * Field initializers run after the superclass constructor, so they rely on activity already
     * being set there; each API reports to this presenter, and onResume binds it again.
     */
    private FileApi directoryApi = DataLoaderFactory.getFileApi(activity.getApplicationContext(), this);
    PictureBackupApi backupRootApi = DataLoaderFactory.getPictureBackupApi(activity.getApplicationContext(), this);
    ServerApi serverApi = DataLoaderFactory.getServerApi(activity.getApplicationContext(), this);

    /**
     * Backup root reported by the server; it stays empty until a root callback succeeds, and while
     * it is empty onRetry asks for it again.
     */
    String rootPath;

    public BackupDirectoryPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * Must be called before initView, whose requests use ip and port.
     */
    public final void setServerInfo(String ip, int id, int type, int port, MediaInfo server) {
        this.ip = ip;
        this.serverId = id;
        this.serverType = type;
        this.port = port;
        this.server = server;
    }

    /**
     * 初始化UI
     */
    public final void initView(View view) {
        super.bindBaseViews(view);
        switchLayout = (FrameLayout) view.findViewById(R.id.switch_fl);
        switchLine = view.findViewById(R.id.switch_fl_line);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_id);
        switchButton = (SwitchButton) view.findViewById(R.id.switchbutton);
        // Starts unchecked, so disk taps only select a disk until the switch is turned on.
        switchButton.setChecked(false);
        listView = (ListView) view.findViewById(R.id.lv_server_info);
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(false);
        currentPathText = (TextView) view.findViewById(R.id.tv_currentpath);
        startBackupButton = (Button) view.findViewById(R.id.start_backup);

        startBackupButton.setOnClickListener(this);
        switchButton.setOnCheckedChangeListener(this);
        // inflater is set only in init, so init has to run before this method.
        headerView = inflater.inflate(R.layout.listitem_subdirectory, null);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.iv_subdirectory);
        TextView textView = (TextView) headerView.findViewById(R.id.tv_subdirectory);
        imageView.setImageResource(R.drawable.subdirectory_back);
        textView.setText(R.string.back_parent_directory);

        TextView title = (TextView) view.findViewById(R.id.tv_currentpath_title);
        title.setText(activity.getResources().getString(R.string.backup_directory));

        listView.setOnItemClickListener(this);
        loadingLayout.setVisibility(View.VISIBLE);
        switchLayout.setVisibility(View.INVISIBLE);
        switchLine.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.GONE);
        // The path label is still empty here, so the start button stays disabled until a root
        // folder arrives.
        updateStartButton();
        // This request and the root folder request below run together; their replies come back in
        // whatever order the server answers.
        loadRootFolder();

        backupRootApi.getPictureRootFolder(new BackupRootDirCallback(this), ip, port);
    }

    public final void init() {
        // Creates what initView relies on; deviceName defaults to the phone model until the
        // server's root path supplies one.
        inflater = LayoutInflater.from(activity);
        folderAdapter = new FolderAdapter(activity);
        fileAdapter = new DiskFileAdapter(activity);
        deviceName = Build.MODEL;
    }

    private void loadRootFolder() {

        RootFolderCallback callback = new RootFolderCallback(this);
        directoryApi.getDisks(callback, "", "\\", ip, port);
    }

    /**
     * Enables the button only when the label holds a real path (not empty and not the failure
     * text) and the network is up; otherwise greys it out. The null checks cover calls made before
     * initView.
     */
    final void updateStartButton() {
        String reTryTxt = activity.getResources().getString(R.string.get_backup_directory_fail);
        String txt = currentPathText.getText().toString();
        boolean pathMissing = (TextUtils.isEmpty(txt) || reTryTxt.equals(txt)) == true;
        if (!pathMissing && NetworkUtil.isNetworkAvailable(activity)) {
            if (startBackupButton != null) {
                int color = activity.getResources().getColor(R.color.white);
                startBackupButton.setTextColor(color);
                startBackupButton.setEnabled(true);
            }
        } else {
            if (startBackupButton != null) {
                int color = activity.getResources().getColor(R.color.c_aaaaaa);
                startBackupButton.setTextColor(color);
                startBackupButton.setEnabled(false);
            }
        }
    }

    private void showPath(String path) {
        if (!TextUtils.isEmpty(deviceName)) {
            if (!path.endsWith("/")) {
                if (path != null && path.startsWith("smb://")) {
                    Uri uri = Uri.parse(path);
                    String hostPath = uri.getEncodedPath();
                    String hostname = uri.getHost();
                    String showPath = "smb://" + hostname + hostPath;
                    currentPathText.setText(showPath + "/" + deviceName);
                } else {
                    currentPathText.setText(path + "/" + deviceName);
                }

            } else {
                if (path != null && path.startsWith("smb://")) {
                    Uri uri = Uri.parse(path);
                    String hostPath = uri.getEncodedPath();
                    String hostname = uri.getHost();
                    String showPath = "smb://" + hostname + hostPath;
                    currentPathText.setText(showPath + deviceName);
                } else {
                    currentPathText.setText(path + deviceName);
                }
            }
        } else {
            // With no deviceName the path is shown as given, apart from the smb rewrite.
            String showPath = path;
            if (path != null && path.startsWith("smb://")) {
                Uri uri = Uri.parse(path);
                String hostPath = uri.getEncodedPath();
                String hostname = uri.getHost();
                showPath = "smb://" + hostname + hostPath;
            }
            currentPathText.setText(showPath);
        }
        updateStartButton();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Listeners are bound again on resume so that replies reach this instance.
        if (directoryApi != null) {
            directoryApi.setListener(this);
        }

        if (backupRootApi != null) {
            backupRootApi.setListener(this);
        }
        if (serverApi != null) {
            serverApi.setListener(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public static void releaseState() {
    }

    public static void resetState() {
    }

    /**
     * Refetches the backup root only while no root folder is known. Otherwise the shown path is
     * kept and only the disk list reloads.
     */
    @Override
    protected final void onRetry() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(rootPath)) {
            BackupRootPathCallback callback = new BackupRootPathCallback(this);
            backupRootApi.getBackupRootFolder(callback, ip, port);
        }

        loadRootFolder();
    }

    @Override
    public final void onError(final Exception e, final String tag) {
        // A root folder failure puts the failure text in the label, which updateStartButton and
        // onClick treat as having no path.
        if ("getPictureRootFolder".equals(tag)) {
            currentPathText.setText(R.string.get_backup_directory_fail);
            listView.setVisibility(View.GONE);
        } else if ("getVmsDisk".equals(tag)) {
            // A disk list failure swaps the loading view for the error page; onRetry reloads from
            // there.
            loadingLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            showErrorPage();
        }
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            if (fileAdapter != null) {
                // Checked: disk taps now open the disk instead of only selecting it.
                fileAdapter.setBrowseEnabled(true);
                fileAdapter.notifyDataSetChanged();
            }
        } else {
            fileAdapter.setBrowseEnabled(false);
            if (listView != null) {
                // A header means the user is inside a folder, so turning browsing off returns to
                // the disk list with the root path shown.
                if (listView.getHeaderViewsCount() > 0) {
                    if (pathStack.size() != 0) {
                        pathStack.clear();

                    }
                    currentPathText.setText(rootPath);
                    //去掉顶部返回上级目录
                    listView.removeHeaderView(headerView);
                    // The adapter is detached and set again so the list is bound afresh to the
                    // disk rows after the header is removed.
                    listView.setAdapter(null);
                    fileAdapter.setSelectedPath(rootPath);
                    listView.setAdapter(fileAdapter);
                    fileAdapter.notifyDataSetChanged();

                } else {
                    if (fileAdapter != null) {
                        // Already at the disk list: the shown path becomes the selection and the
                        // label is left unchanged.
                        String pathCurrent = currentPathText.getText().toString();
                        fileAdapter.setSelectedPath(pathCurrent);
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public final void onClick(final View v) {
        int id = v.getId();
        switch (id) {
            case R.id.start_backup:
                String reTryTxt = activity.getResources().getString(R.string.get_backup_directory_fail);
                String txt = null;
                txt = currentPathText.getText().toString();
                // The failure text in the label means no root folder was found, so nothing is
                // sent.
                if (reTryTxt.equals(txt)) {
                    showToast(R.string.get_backup_directory_fail);
                } else {
                    if (!TextUtils.isEmpty(txt)) {
                        String title = activity.getString(R.string.backup_setting);
                        progressDialog = new LoadingDialog(activity, title);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setListener(new SettingDialogListener(this));
                        progressDialog.show();
                        uploading = true;
                        String basePath = txt;
                        // The device segment is cut off and the phone model is sent separately.
                        // Example: label /data/backup/Pixel with deviceName Pixel gives basePath
                        // /data/backup/.
                        if (!TextUtils.isEmpty(deviceName)) {
                            int index = txt.lastIndexOf(deviceName);
                            basePath = txt.substring(0, index);
                        }

                        String phoneModel = Build.MODEL;

                        // The callback keeps the full label so that the browse screen opens at the
                        // device folder.
                        BackupStartCallback callback = new BackupStartCallback(this, txt);
                        backupRootApi.setBackupFolder(callback, basePath, phoneModel, ip, port);
                    } else {
                        // Empty label: no folder request is sent. A stored server gets the empty
                        // path, and the browse screen opens directly with the same extras that
                        // BackupStartCallback uses.
                        if (serverId > 0) {
                            server.setPath(txt);
                            serverApi.updateServer(new DetailCallback<>(), server);
                        }
                        Intent intent = new Intent(activity,
                                FragmentManagerActivity.class);
                        intent.putExtra("ext_data_idServer", serverId);
                        intent.putExtra("ext_data_ip", ip);
                        intent.putExtra("ext_data_port", port);
                        intent.putExtra("ext_data_path", txt);
                        intent.putExtra("ext_data_type", serverType);
                        intent.putExtra("fragment_name", ServerBrowseFragment.class.getName());
                        intent.putExtra("ext_server_type", server);
                        activity.startActivity(intent);
                    }
                    break;
                }
            default:
                break;
        }
    }

    private void loadFolder(String path) {
        // Replies go to FolderListCallback; the label is set by the caller, not when the reply
        // arrives.
        FolderListCallback folderloadingCallback = new FolderListCallback(this);
        directoryApi.getFolder(folderloadingCallback, path, ip, port, null, null);
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
                                  final int position, final long id) {
        final int viewId = view.getId();
        // Disk rows are told apart by their root view id; any other view is the header or a folder
        // row.
        if (viewId == R.id.view_diskinfo_id) {
            if (fileAdapter != null) {
                if (fileAdapter.isBrowseEnabled()) {
                    //进一层目录
                    String path = fileAdapter.getItems().get(position).d;
                    String currentPath = currentPathText.getText().toString();
                    pathStack.push(currentPath);
                    loadFolder(path);
                    showPath(path);
                    fileAdapter.setSelectedPath(path);
                    fileAdapter.notifyDataSetChanged();
                } else {
                    // Selection mode: only the label and highlight change, and no folder is
                    // loaded.
                    String filePath = fileAdapter.getItems().get(position).d;
                    showPath(filePath);
                    fileAdapter.setSelectedPath(filePath);
                    fileAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Position 0 is the back header. With one entry left, that entry is the label from
            // before the disk was opened, so the list returns to the disks without a request.
            if (position == 0) {
                if (pathStack.size() == 1) {
                    if (pathStack.size() != 0) {
                        String popPath = pathStack.pop();
                        //去掉顶部返回上级目录
                        listView.removeHeaderView(headerView);
                        listView.setAdapter(null);
                        listView.setAdapter(fileAdapter);
                        currentPathText.setText(popPath);
                        fileAdapter.setSelectedPath(popPath);
                        fileAdapter.notifyDataSetChanged();
                        updateStartButton();
                    }
                } else {
                    if (pathStack.size() != 0) {
                        // The top entry is the folder being left; its last slash segment is
                        // dropped to get the parent. Example: /share/a/b gives /share/a, while /a,
                        // whose only slash is at index 0, is loaded unchanged.
                        String path = pathStack.pop();
                        int index = path.lastIndexOf("/");
                        if (index > 0) {
                            path = path.substring(0, index);
                        }
                        loadFolder(path);
                        showPath(path);
                    }
                }
            } else {
                // Minus one skips the header row; the folder is pushed before loading so that back
                // can find its parent.
                FolderItem item = folderAdapter.getItems().get(position - 1);
                String subPath = item.getPath();
                pathStack.push(subPath);
                loadFolder(subPath);
                showPath(subPath);
            }

        }
    }
}
