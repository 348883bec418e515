/*
 * Lists the servers that can be browsed and opens the one tapped. The list is built in a callback
 * after the server API returns: the current media server first, then the servers the API returned,
 * then one entry per UPnP device id. The list's rows and the servers field are filled in that same
 * order, so a row's position is the index of its server.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.vidonme.lib.upnp.UpnpDeviceRegistry;

import renterix.me.common.bean.MediaInfo;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.ui.activity.FragmentManagerActivity;

/**
 * The servers whose files the app browses: the media server, the servers it keeps (ftp, smb) and
 * the UPnP devices found; a tap opens the server's files in ServerBrowseFragment. When the media
 * server cannot be reached, the list holds the media server and the UPnP devices.
 */
public class ServerListFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Null until the callback has run; rows exist only after that, so a tap always finds it set.
	 */
	private List<MediaInfo> servers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Final because the callback sets the adapter on it after the servers arrive.
		final ListView list = new ListView(getActivity());
		list.setOnItemClickListener(this);
		DataLoaderFactory.getServerApi(getActivity(), null).getServers(
				new DetailCallback<List<MediaInfo>>() {
					@Override
					public void run() {
						// The reply can arrive after the fragment has left its activity; the list
						// is then left empty.
						if (getActivity() == null) {
							return;
						}
						// A new list on each reply. For example, two servers from the API and one
						// UPnP device give position 0 for the media server, 1 and 2 for the two
						// servers, and 3 for the device.
						servers = new ArrayList<MediaInfo>();
						servers.add(AppConfig.getInstance().getCurrentMedia());
						// A null result leaves only the media server and the UPnP devices.
						if (result != null) {
							servers.addAll(result);
						}
						for (String id : UpnpDeviceRegistry.getInstance().getDeviceIds()) {
							MediaInfo device = new MediaInfo(id, null, null);
							// The type "upnp" and the device id are what mark the entry as a UPnP
							// device.
							device.setType("upnp");
							device.setDeviceId(id);
							servers.add(device);
						}
						ArrayAdapter<String> names = new ArrayAdapter<String>(getActivity(),
								R.layout.listitem_subdirectory, R.id.tv_subdirectory);
						for (MediaInfo server : servers) {
							names.add(server.getName());
						}
						list.setAdapter(names);
					}
				});
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The screen opens in a new FragmentManagerActivity, and ServerBrowseFragment reads the
		// server back from the intent.
		startActivity(new Intent(getActivity(), FragmentManagerActivity.class)
				.putExtra("fragment_name", ServerBrowseFragment.class.getName())
				.putExtra("ext_server_type", servers.get(position)));
	}
}
