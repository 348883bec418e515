/*
 * Base for screens with a custom title bar. onCreate removes the window title and tints the status
 * bar c_00afe7. initTitleBar binds the title-bar views and their click handlers. Subclasses call
 * initTitleBar after setContentView and may override handleBack, which the left button calls and
 * which closes the activity by default.
 */
package renterix.me.vms.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.util.SystemBarHelper;

@SuppressLint("NewApi")
public abstract class BaseTitleActivity extends FragmentActivity{
	protected LinearLayout titleLayout;
	protected ImageButton leftButton;
	protected ImageButton rightButton;
	protected TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before the subclass sets its content view, which the subclass does after
		// this onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0或以上
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources()
					.getColor(R.color.c_00afe7));
		} else if (Build.VERSION.SDK_INT >= 19) {// 4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarHelper mSystemBarHelper = new SystemBarHelper(this);
			mSystemBarHelper.enable();
			mSystemBarHelper.setStatusBarColor(R.color.c_00afe7);
		}
	}

	/**
	 * 初始化标题栏
	 */
	public final void initTitleBar() {
		View titleView = findViewById(R.id.title_layout);
		// View.findViewById returns the view itself when its id matches, so titleLayout can be the
		// same view as titleView.
		titleLayout = (LinearLayout) titleView.findViewById(R.id.title_layout);
		leftButton = (ImageButton) titleView.findViewById(R.id.left);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		rightButton = (ImageButton) titleView.findViewById(R.id.right);
		// The button gets an image but no action; subclasses can hide it, as the media-adding
		// screen does.
		rightButton.setImageResource(R.drawable.icon_back);
		// 标题栏右边按钮，点击不做任何操作
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doNothing();
			}
		});
		titleText = (TextView) titleView.findViewById(R.id.tv_title);
	}

	protected static void doNothing() {
		// do nothing
	}

	protected void handleBack() {
		finish();
	}
}
