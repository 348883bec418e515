package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import renterix.me.ujhamh.phone.R;

/**
 * The launcher. Below its title bar are the entries to the screens that no other screen opens.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This also performs super.onCreate.
		applyStatusBarStyle(savedInstanceState, MainActivity.class.getName());
		setContentView(R.layout.activity_main);
		findViewById(R.id.left).setVisibility(View.INVISIBLE);
		findViewById(R.id.right).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.app_name);
		findViewById(R.id.add_media).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_media:
			startActivity(new Intent(this, AddMediaActivity.class));
			break;
		default:
			break;
		}
	}
}
