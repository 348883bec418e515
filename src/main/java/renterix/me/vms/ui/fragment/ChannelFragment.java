/*
 * Fetches the server's channel list and shows the names in a plain ListView built in code. The
 * request answers through a DetailCallback, which stores the channels and sets an adapter of their
 * names. A tap starts AddonsChannelDetailActivity with that channel's name and path. When the
 * fragment's arguments set intent_key_from_second, the host activity then finishes.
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

import java.util.List;

import jsonrpc.api.call.model.ChannelModel;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.factory.DataLoaderFactory;
import renterix.me.vms.ui.activity.AddonsChannelDetailActivity;

/**
 * The media server's add-on channels; a tap opens the channel's page. Opened from a channel's
 * page (the argument "intent_key_from_second" true), the new page takes that page's place.
 */
public class ChannelFragment extends Fragment implements AdapterView.OnItemClickListener {
	private List<ChannelModel.Channel> channels;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final ListView list = new ListView(getActivity());
		list.setOnItemClickListener(this);
		DataLoaderFactory.createChannelApi(getActivity(), null).getChannels(
				new DetailCallback<List<ChannelModel.Channel>>() {
					@Override
					public void run() {
						// The answer can arrive after the fragment has left its activity; a null
						// getActivity() then skips the update, and a null result leaves the list
						// empty.
						if (result != null && getActivity() != null) {
							channels = result;
							ArrayAdapter<String> names = new ArrayAdapter<String>(getActivity(),
									R.layout.listitem_subdirectory, R.id.tv_subdirectory);
							for (ChannelModel.Channel channel : result) {
								names.add(channel.name);
							}
							list.setAdapter(names);
						}
					}
				});
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// channels is set together with the adapter, so a row can't be tapped before channels
		// holds the same entries in the same order.
		startActivity(new Intent(getActivity(), AddonsChannelDetailActivity.class)
				.putExtra("channel_name", channels.get(position).name)
				.putExtra("channel_path", channels.get(position).path));
		if (getArguments() != null && getArguments().getBoolean("intent_key_from_second")) {
			getActivity().finish();
		}
	}
}
