/*
 * Shows a picture viewer through a BrowsePicturePresenter. The pictures come from the pictureList
 * field on the app singleton, not from the intent; the intent carries only the start index and a
 * text encoding. Pressing back clears that shared list.
 */
package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import jsonrpc.api.model.PictureItem;
import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.BrowsePicturePresenter;

public class BrowsePictureActivity extends FragmentActivity {

	private BrowsePicturePresenter presenter;
	private final String pageName="BrowsePictureActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brows_picture);
		Intent intent = getIntent();
		// The extras must be present, since the index is read from them directly.
		Bundle bundle = intent.getExtras();
		List<PictureItem> photos = VMSApp.getInstance().pictureList;
		int position = bundle.getInt("position");
		bundle.getString("album.path");
		String code = bundle.getString("code");
		presenter = new BrowsePicturePresenter(this, new Handler());
		BrowsePicturePresenter.prepare();
		// With no shared list, the presenter is still created and resumed but shows nothing; a
		// missing or empty "code" falls back to "UTF-8".
		if (photos != null) {
			presenter.showPictures(photos, position,
					TextUtils.isEmpty(code) ? "UTF-8" : code);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(pageName);
		if (presenter != null)

		{
			presenter.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(pageName);
		if (presenter != null) {
			presenter.onPause();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only the back key clears the list, after the default handling has finished the activity;
		// leaving the screen any other way keeps the list.
		VMSApp.getInstance().pictureList = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (presenter != null) {
			BrowsePicturePresenter.release();
		}
	}

	

}
