/*
 * Lists local pictures, lets the user tick them and starts their upload to a server. The
 * constructor shares one picture API and one upload API through static fields on
 * DataLoaderFactory, creating them on first use and pointing their listener here. Start backup
 * first adds the server when serverId is not above zero, through AddServerCallback; otherwise it
 * goes straight to startBackupTask. startBackupTask turns ticked rows into BackupRecord entries
 * and starts BackupPictureService in the way backupMode picks. The select-all label keeps its next
 * action in its view tag, and row taps keep that tag in step with the ticks.
 */
package renterix.me.vms.backup;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import renterix.me.client.phone.R;
import renterix.me.core.model.BackupRecord;
import renterix.me.common.bean.MediaInfo;
import renterix.me.core.model.PictureItem;
import renterix.me.phone.VMSApp;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.common.PreferenceStore;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.data.api.PictureApi;
import renterix.me.vms.lib.data.api.ServerApi;
import renterix.me.vms.lib.data.api.UploadApi;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.loader.PictureApiImpl;
import renterix.me.vms.lib.loader.UploadApiImpl;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.PictureAdapter;
import renterix.me.vms.ui.adapter.PictureViewHolder;
import renterix.me.vms.ui.fragment.BackupMonitorFragment;
import renterix.me.vms.upload.BackupPictureService;
import renterix.me.vms.upload.UploadManager;

public final class PictureBackupPresenter extends BaseController implements AdapterView.OnItemClickListener, View.OnClickListener {
    TextView selectAllText;
    TextView startBackupText;
    LinearLayout noCollectTip;
    RelativeLayout bottomLayout;
    ListView listView;
    PictureAdapter pictureAdapter;

    private PictureApi pictureManagerApi;
    int serverId;
    /**
     * 0 starts an upload and opens the monitor screen; 1 starts the service's check-server action
     * with hostInfo; any other value starts nothing.
     */
    private int backupMode = 0;
    private String hostInfo;
    private String serverPath;
    private ServerApi serverApi;
    private MediaInfo server;
    UploadApi uploadApi;
    /**
     * Records handed to uploadApi by earlier startBackupTask calls; the list is created on the
     * first add, so null means none.
     */
    List<BackupRecord> selectedPictures = null;

    public PictureBackupPresenter(FragmentActivity fragmentActivity, Handler handler) {
        super(fragmentActivity, handler);

        // The static fields keep one instance each across presenters; each new presenter takes
        // over as their listener.
        if (DataLoaderFactory.pictureApi == null) {
            DataLoaderFactory.pictureApi = new PictureApiImpl(activity.getApplicationContext());
        }
        DataLoaderFactory.pictureApi.setListener(this);
        pictureManagerApi = DataLoaderFactory.pictureApi;
        if (DataLoaderFactory.uploadApi == null) {
            DataLoaderFactory.uploadApi = new UploadApiImpl(activity.getApplicationContext());
        }
        DataLoaderFactory.uploadApi.setListener(this);
        uploadApi = DataLoaderFactory.uploadApi;

        serverApi = DataLoaderFactory.getServerApi(activity.getApplicationContext(), this);
    }

    /**
     * Shows the picture list with its bottom bar when there are pictures,
     * otherwise the empty tip.
     */
    void updateListVisibility() {
        if (pictureAdapter != null && pictureAdapter.getItems() != null && pictureAdapter.getItems().size() > 0) {
            Logger.debug("mAdapter资源不为空");
            noCollectTip.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            selectAllText.setVisibility(View.VISIBLE);
            selectAllText.setBackgroundResource(R.drawable.backup_button_bg_white);
            selectAllText.setEnabled(true);
            startBackupText.setBackgroundResource(R.drawable.selector_btn_bg_yellow_backup);
            startBackupText.setEnabled(true);
        } else {
            Logger.debug("mAdapter资源为空");
            noCollectTip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public final void init() {
        // Must run before initView, which binds this adapter to the list.
        pictureAdapter = new PictureAdapter(activity);
    }

    /**
     * A serverId at or below zero marks the server as new, so it is added before backup starts.
     */
    public final void setBackupParams(String hostInfo, int serverId, int mode, String serverPath, MediaInfo server) {
        this.hostInfo = hostInfo;
        this.serverId = serverId;
        this.backupMode = mode;
        this.serverPath = serverPath;
        this.server = server;
    }

    public final void initView(View view) {
        listView = (ListView) view.findViewById(R.id.list_server_file);
        noCollectTip = (LinearLayout) view.findViewById(R.id.no_can_collect_tip);
        noCollectTip.setVisibility(View.GONE);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
        selectAllText = (TextView) view.findViewById(R.id.tv_all);
        startBackupText = (TextView) view.findViewById(R.id.tv_start_backup);

        listView.setOnItemClickListener(this);
        selectAllText.setOnClickListener(this);
        // The tag holds the next action of the select-all label and starts as All.
        selectAllText.setTag("All");
        startBackupText.setOnClickListener(this);

        listView.setAdapter(pictureAdapter);
    }

    @Override
    public final void onError(Exception e, String requestName) {

    }

    public final void loadPictures() {
        pictureManagerApi.loadPictures(new PictureListCallback(this));
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_all: {
                List<PictureItem> list = pictureAdapter.getItems();
                String nextAction = (String) v.getTag();
                boolean checkAll = false;

                // Tag All ticks every row and switches the label to Cancel; Cancel unticks every
                // row. Any other tag unticks all without changing the label.
                if ("All".equals(nextAction)) {
                    v.setTag("Cancel");
                    selectAllText.setText(R.string.all_cancel);
                    checkAll = true;
                } else if ("Cancel".equals(nextAction)) {
                    v.setTag("All");
                    selectAllText.setText(R.string.all_select);
                }
                for (int i = 0; i < list.size(); i++) {
                    pictureAdapter.setChecked(i, checkAll);
                }
                pictureAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.tv_start_backup: {
                if (pictureAdapter != null) {
                    if (pictureAdapter.hasChecked()) {

                        // An unsaved server goes through AddServerCallback first; a known id
                        // starts the backup at once.
                        if (serverId <= 0) {
                            serverApi.addServer(new AddServerCallback(this), server);
                        } else {
                            startBackupTask(serverId);
                        }
                    } else {
                        showToast(R.string.no_select_backup_picture);
                    }
                }

                break;
            }
            default:
                break;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        if (pictureManagerApi != null) {
            pictureManagerApi.setListener(this);
        }
        if (uploadApi != null) {
            uploadApi.setListener(this);
        }

        if (serverApi != null) {
            serverApi.setListener(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public static void resetState() {
    }

    /**
     * Walks the adapter's checked map, using its keys as positions into getItems. Ticked rows not
     * yet recorded are added to the upload list, and unticked rows recorded earlier are removed
     * from it.
     */
    public final void startBackupTask(final int serverId) {
        Map<Integer, Boolean> selectedMap = pictureAdapter.getCheckedMap();
        List<PictureItem> abList = pictureAdapter.getItems();
        for (int position : selectedMap.keySet()) {
            BackupRecord picture = new BackupRecord();
            PictureItem pictureItem = abList.get(position);
            String displayName = pictureItem.getName();
            String localPath = pictureItem.getPath();
            String key = pictureItem.getKey();

            picture.setServerId(serverId);
            picture.setName(displayName);
            picture.setLocalPath(localPath);
            picture.setKey(key);
            if (selectedMap.get(position)) {
                // contains on BackupRecord decides whether this picture was already sent in an
                // earlier call, so it is not added twice.
                if (selectedPictures != null && selectedPictures.contains(
                        picture)) {
                    continue;
                }
                if (selectedPictures == null) {
                    selectedPictures = new ArrayList<>();
                }
                selectedPictures.add(picture);
                uploadApi.addRecord(new DetailCallback<Boolean>(), picture);
            } else {
                if (selectedPictures != null && selectedPictures.contains(picture)) {
                    uploadApi.removeRecord(new DetailCallback<Boolean>(), key);
                    selectedPictures.remove(picture);
                }
            }
        }
        // Both modes store the server id, post refresh.close.activity, set the upload state to 1
        // and finish this activity.
        switch (backupMode) {
            case 0: {
                PreferenceStore.putInt("renterix.me.backup.server.id", this.serverId);
                VMSApp.getInstance().postEvent(new MessageEvent("refresh.close.activity", null));
                Intent startIntent = new Intent(activity, FragmentManagerActivity.class);
                startIntent.putExtra("fragment_name", BackupMonitorFragment.class
                        .getName());
                startIntent.putExtra("eta.oncreate", true);
                activity.startActivity(startIntent);

                Intent intent = new Intent(activity, BackupPictureService.class);
                //备份的远程目录
                intent.putExtra("eta.backup.server.path", serverPath);
                intent.setAction("action.run.upload");
                activity.startService(intent);
                UploadManager.getInstance().setState(1);
                activity.finish();

                break;
            }
            case 1: {
                PreferenceStore.putInt("renterix.me.backup.server.id", this.serverId);
                VMSApp.getInstance().postEvent(new MessageEvent("refresh.close.activity", null));
                Intent intent = new Intent(activity, BackupPictureService.class);
                //备份的远程目录
                intent.putExtra("eta.backup.server.path", serverPath);
                intent.putExtra("eta.backuped_host_info", hostInfo);
                // Unlike mode 0, the service gets hostInfo and the check-server action, and no
                // monitor screen is opened.
                intent.setAction("action.run.check.server");
                activity.startService(intent);
                UploadManager.getInstance().setState(1);
                activity.finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped row through its view holder and mirrors the tick into the adapter.
        PictureViewHolder holder = (PictureViewHolder) view.getTag();
        CheckBox checkBox = holder.checkBox;
        LinearLayout linearLayout = holder.itemLayout;
        checkBox.toggle();
        linearLayout.setSelected(checkBox.isChecked());
        pictureAdapter.setChecked(position, checkBox.isChecked());

        //是否更新ALL状态
        List<PictureItem> listDatas = pictureAdapter.getItems();
        int listSize = listDatas.size();
        Map<Integer, Boolean> selectedMap = pictureAdapter.getCheckedMap();
        int countSize = 0;

        // Counts true values in the checked map. If the count matches the item count the label
        // offers Cancel, if it is zero the label offers All, and a partial count leaves the label
        // as it was. Example: 4 of 4 ticked gives Cancel; 2 of 4 keeps the current label.
        for (Boolean isCheck : selectedMap.values()) {
            Logger.debug("map遍历： Value = " + isCheck);
            if (isCheck) {
                countSize++;
            }
        }
        Logger.debug("备份相册统计countSize：" + countSize + "，listSize=" + listSize);
        if (countSize == listSize) {
            selectAllText.setTag("Cancel");
            selectAllText.setText(R.string.all_cancel);
        } else if (countSize == 0) {
            selectAllText.setTag("All");
            selectAllText.setText(R.string.all_select);
        }

    }
}
