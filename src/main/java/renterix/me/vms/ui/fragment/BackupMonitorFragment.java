/*
 * Lists every upload record from UploadManager with its state, and redraws the whole list whenever
 * the app posts an event. It subscribes to VMSApp's events in onResume and unsubscribes in
 * onPause, so it updates only while resumed. It also draws once on resume, because records may
 * have changed while it was paused.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import renterix.me.core.model.BackupRecord;
import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.event.EventListener;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.upload.UploadManager;

/**
 * The picture backup's progress: each queued picture and how its upload stands, as the backup
 * service reports it ("backup_progress").
 */
public class BackupMonitorFragment extends BackableFragment implements EventListener {
	/**
	 * Indexed by BackupRecord.getState(), so a state must be 0 to 3 (waiting, uploading, done,
	 * failed); any other value throws.
	 */
	private static final int[] STATES = { R.string.backup_waiting, R.string.backup_uploading,
			R.string.backup_done, R.string.backup_failed };
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.browser, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(R.string.backup_progress);
		view.findViewById(R.id.right).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.listitem_subdirectory,
				R.id.tv_subdirectory);
		((ListView) view.findViewById(R.id.browser_lv)).setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		VMSApp.getInstance().addEventListener(this);
		// A null event works because handleEvent ignores the event and always rebuilds the list
		// from UploadManager.
		handleEvent(null);
	}

	@Override
	public void onPause() {
		VMSApp.getInstance().removeEventListener(this);
		super.onPause();
	}

	@Override
	public void handleEvent(MessageEvent event) {
		adapter.clear();
		for (BackupRecord record : UploadManager.getInstance().getRecords()) {
			// For example, a record "IMG_1.jpg" in state 1 shows "IMG_1.jpg: " followed by the
			// uploading text.
			adapter.add(record.getName() + ": " + getString(STATES[record.getState()]));
		}
	}
}
