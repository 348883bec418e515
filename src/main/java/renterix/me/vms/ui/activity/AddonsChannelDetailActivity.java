/*
 * Shows one channel's content under a custom title bar. The title comes from the "channel_name"
 * extra, and the content is loaded from the "channel_path" extra through a ChannelDetailPresenter
 * bound to the inflated root view. The left button closes the screen. The right button puts a
 * fresh channel list fragment into the sliding menu and toggles the menu. Lifecycle callbacks are
 * passed on to the presenter and to Umeng analytics.
 */
package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.backup.ChannelDetailPresenter;
import renterix.me.vms.ui.fragment.ChannelFragment;
import renterix.me.vms.ui.view.slidingmenu.BaseSlidingFragmentActivity;
import renterix.me.vms.ui.view.slidingmenu.SlidingMenu;

public class AddonsChannelDetailActivity extends BaseSlidingFragmentActivity
		implements View.OnClickListener {
	private TextView titleText;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ChannelDetailPresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_addons_channel_detail,
				null);
		setContentView(view);
		leftButton = (ImageButton) findViewById(R.id.left);
		leftButton.setImageResource(R.drawable.icon_back);
		leftButton.setOnClickListener(this);
		rightButton = (ImageButton) findViewById(R.id.right);
		rightButton.setImageResource(R.drawable.title_channel_list);
		rightButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		Intent intent = getIntent();
		String channelName = intent.getStringExtra("channel_name");
		titleText.setText(channelName);
		String channelPath = intent.getStringExtra("channel_path");
		presenter = new ChannelDetailPresenter(this, new Handler());
		// The static init runs before the view is bound and the path is set; loadChannel and then
		// loadData are issued only after both.
		ChannelDetailPresenter.init();
		presenter.bindView(view);
		presenter.setChannelPath(channelPath);
		presenter.loadChannel();
		presenter.loadData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left:
			finish();
			break;

		case R.id.right:
			String fragmentName = ChannelFragment.class.getName();
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			// Each press builds a new fragment instance that replaces whatever is in the
			// slidingmenu2 container; the boolean argument is set before the transaction commits.
			Fragment channelList = Fragment.instantiate(this, fragmentName);
			Bundle args = new Bundle();
			args.putBoolean("intent_key_from_second", true);
			channelList.setArguments(args);
			trans.replace(R.id.slidingmenu2, channelList);
			trans.commit();
			// Runs the commit at once, so the fragment is already in place when the menu is
			// toggled.
			getSupportFragmentManager().executePendingTransactions();
			slidingMenu.toggleMenu();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("AddonsChannelDetailActivity");
		if (presenter != null) {
			presenter.onStart();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("AddonsChannelDetailActivity");
		if (presenter != null) {
			presenter.onStop();
		}
	}

	@Override
	protected void onStop() {
		// Static state is cleared in onStop, while the instance release waits for onDestroy. A
		// stop followed by a restart therefore runs clearStatic without releaseResources.
		super.onStop();
		if (presenter != null) {
			ChannelDetailPresenter.clearStatic();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.releaseResources();
		}
	}

}
