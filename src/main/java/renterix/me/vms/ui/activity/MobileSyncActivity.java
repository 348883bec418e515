/*
 * Lists every download task held by DownloadManager as "file name: state" in a plain list. It
 * listens on DownloadEventBus only while resumed. Each event rebuilds the whole list from the
 * manager's task map instead of applying the single event.
 */
package renterix.me.vms.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.vidonme.download.DownloadTask;
import org.vidonme.download.event.DownloadEvent;
import org.vidonme.download.event.DownloadEventBus;
import org.vidonme.download.event.DownloadEventListener;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.data.download.DownloadManager;
import renterix.me.vms.util.FileNameUtils;

/**
 * The downloads started since the app started, each with its state.
 */
public class MobileSyncActivity extends Activity implements DownloadEventListener {
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browser);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.downloads);
		findViewById(R.id.right).setVisibility(View.INVISIBLE);
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, R.layout.listitem_subdirectory,
				R.id.tv_subdirectory);
		((ListView) findViewById(R.id.browser_lv)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DownloadEventBus.getInstance().register(this);
		// Refreshes once on resume because events sent while paused were not received; the method
		// never reads its argument, so null can be passed.
		onDownloadChanged(null);
	}

	@Override
	protected void onPause() {
		DownloadEventBus.getInstance().unregister(this);
		super.onPause();
	}

	@Override
	public void onDownloadChanged(DownloadEvent event) {
		// Clearing first stops the list from collecting duplicate rows on each event.
		adapter.clear();
		for (Map.Entry<String, DownloadTask> task : DownloadManager.getInstance(this)
				.getTasks().entrySet()) {
			// A task that is still alive counts as downloading even if it has succeeded; otherwise
			// success gives done, and anything else gives failed.
			int state = task.getValue().isAlive() ? R.string.downloading
					: task.getValue().isSucceeded() ? R.string.download_done
							: R.string.download_failed;
			adapter.add(FileNameUtils.getFileName(task.getKey()) + ": " + getString(state));
		}
	}
}
