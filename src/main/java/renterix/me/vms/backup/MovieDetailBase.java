/*
 * Shared base for a movie detail screen: bindView wires every view from the inflated layout, and
 * the setters then fill title, score, details, plot and images. The poster image, once loaded,
 * drives applyPalette, which tints the page from the poster's colours and may switch text from the
 * dark styling set by setTitle to light styling; darkTheme records which one is active so the
 * toggle listeners and header code pick matching icons. Scrolling feeds onScrollChanged, which
 * moves the poster at half speed and flips the top header once scrollY passes a threshold computed
 * in bindView. Subclasses supply play, download and play-to actions plus extra text colouring, and
 * startPlayback hands the chosen quality and subtitle to a media launcher.
 */
package renterix.me.vms.backup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.List;

import jsonrpc.api.util.ImageUrlBuilder;
import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.common.bean.MediaInfo;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.util.SystemBarHelper;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.media.player.MediaLauncher;
import renterix.me.vms.lib.model.AudioTrack;
import renterix.me.vms.lib.model.SubtitleTrack;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.lib.util.LogDirectories;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.view.ExtensibleTextView;
import renterix.me.vms.ui.view.ObservableScrollView;
import renterix.me.vms.ui.view.ScrollViewCallbacks;
import renterix.me.vms.ui.view.TipPopupWindow;

/**
 * Every setter assumes bindView has already run, because the view fields stay null until then.
 */
public abstract class MovieDetailBase extends BaseController implements
		View.OnClickListener, ScrollViewCallbacks {

	protected ImageButton playButton;
	protected ImageButton staticPlayButton;
	protected ImageButton downloadButton;
	protected ImageButton syncButton;
	protected ImageButton playToButton;
	protected ImageButton moreScreenButton;
	protected RelativeLayout yearLayout;
	protected LinearLayout countryLayout;
	protected LinearLayout timeLayout;
	protected TextView genreLabel;
	protected TextView genreView;
	protected VidOnMeMode.CurSubtitle curSubtitle;
	protected VidOnMeMode.CurAudio curAudio;
	protected VidOnMeMode.Quality quality;
	protected long currentPosition;
	protected ImageView posterView;
	protected ImageView coverView;
	protected List<AudioTrack> audioTracks;
	protected List<SubtitleTrack> subtitles;
	protected ObservableScrollView scrollView;
	protected LoadingDialog dialog;
	protected List<VidOnMeMode.QualityInfo> qualityInfos;
	protected ImageView posterBg;
	private TextView titleView;
	private TextView scoreView;
	private TextView levelView;
	private TextView coverTimeView;
	/**
	 * Set once in the static block further down and shared by every instance.
	 */
	static final Interpolator scrollInterpolator;
	private LinearLayout plotLayout;
	private ImageButton backButton;
	private RelativeLayout headerLayout;
	private LinearLayout titleLayout;
	private LinearLayout controlLayout;
	private TextView yearLabel;
	private TextView yearView;
	private TextView countryLabel;
	private TextView countryView;
	private LinearLayout detailsLayout;
	public MovieDetailBase(FragmentActivity activity,
			Handler handler) {
		super(activity, handler);
	}

	/**
	 * Reused on each scroll event to receive the control bar's screen coordinates without
	 * allocating a new array.
	 */
	private int[] location = new int[2];

	ExtensibleTextView plotText;

	private TipPopupWindow tipPopup;

	/**
	 * Scroll distance, in pixels, built in bindView from dimension resources; with titleBarHeight
	 * it sets where the header switches.
	 */
	private int scrollThreshold;

	LinearLayout connectLayout;
	

	ImageButton expandButton;
	
	private LinearLayout coverHeadLayout;

	View expansionLine;
	
	private int titleBarHeight;

	/**
	 * Posted by showTip and removed by hideTip, so the same instance must be used for both.
	 */
	protected Runnable hideTipRunnable = new HideTipRunnable(this);

	private View rootView;

	/**
	 * Tracks whether the compact header is currently showing, so updateHeaderState changes views
	 * only when scrollY crosses the threshold, not on every event.
	 */
	private boolean headerShown = false;
	
	/**
	 * True after setTitle applies dark text; applyPalette sets it back to false for dark posters.
	 * The toggle listeners read it to pick arrow icons.
	 */
	protected boolean darkTheme = false;
	
	/**
	 * Must run once, before any setter, with the inflated detail layout; it looks up and stores
	 * every view, attaches click, scroll and touch listeners, and computes the poster size and
	 * scroll threshold.
	 */
	public final void bindView(View rootView) {
		this.rootView = rootView;
		backButton = (ImageButton) rootView
				.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		headerLayout = (RelativeLayout) rootView
				.findViewById(R.id.header);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.librarydetail_title_id);
		titleLayout.setVisibility(View.GONE);
		controlLayout = (LinearLayout) rootView.findViewById(R.id.controlllayout);
		scrollView = (ObservableScrollView) rootView
				.findViewById(R.id.scrollid);
		// The layout listener is attached to this view's tree observer so it runs once views have
		// been measured.
		View button = rootView.findViewById(R.id.pra);
		ViewTreeObserver viewTreeObserver = button
				.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new LayoutReadyListener(this));
		scrollView.setScrollViewCallbacks(this);
		playButton = (ImageButton) rootView
				.findViewById(R.id.play);
		playButton.setOnClickListener(this);
		staticPlayButton = (ImageButton) rootView
				.findViewById(R.id.static_play);
		staticPlayButton.setOnClickListener(this);
		downloadButton = (ImageButton) rootView
				.findViewById(R.id.download);
		downloadButton.setOnClickListener(this);
		syncButton = (ImageButton) rootView
				.findViewById(R.id.static_sync);
		syncButton.setOnClickListener(this);
		playToButton = (ImageButton) rootView
				.findViewById(R.id.playto);
		playToButton.setOnClickListener(this);
		moreScreenButton = (ImageButton) rootView
				.findViewById(R.id.static_more_screen);
		moreScreenButton.setOnClickListener(this);
		titleView = (TextView) rootView
				.findViewById(R.id.video_title);
		scoreView = (TextView) rootView.findViewById(R.id.score);
		levelView = (TextView) rootView.findViewById(R.id.level);
		// INVISIBLE rather than GONE keeps the score's space until setScore supplies a value.
		scoreView.setVisibility(View.INVISIBLE);
		posterView = (ImageView) rootView
				.findViewById(R.id.poster);
		
		//获得屏幕高度宽度并赋值
		int[] imageSize = new int[2];
		DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        imageSize[1] = displayMetrics.heightPixels;
        imageSize[0] = displayMetrics.widthPixels;
        // Poster height follows a 16:9 ratio of the screen width; a 1080 px wide screen gives
        // 1080*9/16 = 607.5, cut to 607 px.
        int posterheight = (int) ((float)imageSize[0] * 9.0f /16.0f);
		ViewGroup.LayoutParams params = posterView.getLayoutParams();
		params.height = posterheight;
		posterView.setLayoutParams(params);
		coverView = (ImageView) rootView
				.findViewById(R.id.cover);
		detailsLayout = (LinearLayout) rootView
				.findViewById(R.id.text_details);
		// Resource dimensions are floats in pixels and are truncated to int for setPadding.
		int detailLayoutPadding = (int)activity.getResources().getDimension(R.dimen.px_20);
		int detailLayoutPaddingTop = (int)activity.getResources().getDimension(R.dimen.titlename_margin);
		detailsLayout.setPadding(detailLayoutPadding, detailLayoutPaddingTop, detailLayoutPadding, 0);
		genreLabel = (TextView) rootView
				.findViewById(R.id.gener);
		genreView = (TextView) rootView
				.findViewById(R.id.gener_content);
		yearLabel = (TextView)rootView.findViewById(R.id.year);
		yearView = (TextView)rootView.findViewById(R.id.year_content);
		yearLayout = (RelativeLayout) rootView
				.findViewById(R.id.year_layout);
		countryView = (TextView)rootView.findViewById(R.id.country_content);
		countryLabel = (TextView)rootView.findViewById(R.id.country);
		countryLayout = (LinearLayout) rootView
				.findViewById(R.id.country_layout);
		coverTimeView = (TextView) rootView
				.findViewById(R.id.cover_time);
		timeLayout = (LinearLayout) rootView
				.findViewById(R.id.time_layout);
		
		plotText = (ExtensibleTextView) rootView
				.findViewById(R.id.moviedetail);
		expandButton = (ImageButton)rootView.findViewById(R.id.expansion_btn);
		expansionLine = rootView.findViewById(R.id.view_expansion_line);
		coverHeadLayout = (LinearLayout)rootView.findViewById(R.id.ll_coverhead);
		/** android 4.4系统 去掉沉浸式状态栏与虚拟手机栏之后 重新设置coverhead的位置*/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			 // On KitKat and later the cover header's top margin is the status bar height plus a
			 // negative offset, so it stays below the status bar.
			 int statusBarHeight = new SystemBarHelper(activity).getConfig().getStatusBarHeight();
			 LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams)coverHeadLayout.getLayoutParams();
			 int coverHeaderMargin = (int)activity.getResources().getDimension(R.dimen.px_negative_196);
			 layoutParams.setMargins(0, statusBarHeight+coverHeaderMargin, 0, 0);
			 coverHeadLayout.setLayoutParams(layoutParams);
		} 
		// Tapping either the plot text or the arrow toggles the plot; the two listeners behave the
		// same.
		plotText.setOnClickListener(new TrimToggleListener(this));
		expandButton.setOnClickListener(new ExpandToggleListener(this));
		plotLayout = (LinearLayout) rootView.findViewById(R.id.plot);
		plotLayout.setVisibility(View.GONE);
		
		posterBg = (ImageView) rootView.findViewById(R.id.poster_bg);
		LinearLayout detailInfoLayout = (LinearLayout) rootView.findViewById(R.id.detail_info_ll);
		// Limited mode hides the info block and the play-to, extra-screen and download buttons;
		// the info block is checked for null because some layouts may not include it.
		if (AppConfig.getInstance().isLimitedMode()) {
			if(detailInfoLayout != null){
				detailInfoLayout.setVisibility(View.GONE);
			}
			playToButton.setVisibility(View.GONE);
			moreScreenButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
		}
		connectLayout = (LinearLayout) rootView.findViewById(R.id.ll_detail_connect);
		// Initial translation and poster size are saved here so the scroll handler and touch
		// listener can work relative to them.
		connectY = connectLayout.getTranslationY();
		posterHeight = posterView.getLayoutParams().height;
		posterLayoutParams = (FrameLayout.LayoutParams) posterView.getLayoutParams();
		scrollHandler = new HeaderScrollHandler(this);
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		int headerMargin = (int)activity.getResources().getDimension(R.dimen.px_negative_196);
		int connectMargin = (int)activity.getResources().getDimension(R.dimen.px_30);
		int playLayoutHeight = (int)activity.getResources().getDimension(R.dimen.px_480) +(int)activity.getResources().getDimension(R.dimen.px_276);
		// Threshold = negative header margin + two stacked block heights + the connect margin, all
		// in pixels.
		scrollThreshold = headerMargin + playLayoutHeight + connectMargin;
		// Reads titleLayout's height at bind time, after it was just set GONE, and adds a fixed
		// extra spacing.
		titleBarHeight = titleLayout.getHeight() + (int)activity.getResources().getDimension(R.dimen.px_40);
	}

	/**
	 * Besides setting the title, switches all detail text to dark colours and marks darkTheme; a
	 * later applyPalette call can switch it back to light.
	 */
	public final void setTitle(String title) {
		titleView.setText(title);
		if (headerShown) {
			//已经超过块高度,适配ui黑色背景
			backButton.setImageResource(R.drawable.top_back);
		}else {
			backButton.setImageResource(R.drawable.ic_back_selected);
		}
		//黑色
		int darkTitleColor = activity.getResources().getColor(R.color.black_10);
		int darkPlotColor = activity.getResources().getColor(R.color.black_20);
		titleView.setTextColor(darkTitleColor);
		genreLabel.setTextColor(darkTitleColor);
		genreView.setTextColor(darkTitleColor);
		countryLabel.setTextColor(darkTitleColor);
		countryView.setTextColor(darkTitleColor);
		yearLabel.setTextColor(darkTitleColor);
		yearView.setTextColor(darkTitleColor);	
		TextView plotTipText = (TextView)rootView.findViewById(R.id.tv_moviedetail_tip);
		plotTipText.setTextColor(darkPlotColor);
		plotText.setTextColor(darkPlotColor);
		// Subclass hook for its own text views; called before darkTheme is set to true.
		applyDarkTextColors();
		darkTheme = true;
		expandButton.setImageResource(plotText.isExpanded() ? R.drawable.ic_up
				: R.drawable.ic_upward);
		expansionLine.setBackgroundResource(R.color.black_85);
	}

	protected abstract void applyDarkTextColors();

	/**
	 * An empty or null score hides the view but keeps its space.
	 */
	public final void setScore(String score) {
		if (TextUtils.isEmpty(score)){
			scoreView.setVisibility(View.INVISIBLE);
		}
		else {
			scoreView.setVisibility(View.VISIBLE);
			scoreView.setText(score);
		}
	}

	/**
	 * Empty or null input changes nothing, so an earlier level stays visible.
	 */
	public final void setLevel(String level) {
		if (!TextUtils.isEmpty(level)) {
			levelView.setVisibility(View.VISIBLE);
			levelView.setText(level);
		}
	}

	/**
	 * Poster uses disk cache only and tag 1, the only type applyPalette acts on.
	 */
	public final void loadPoster(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.considerExifParams(true).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			loadImage(imageUrl, this.posterView, options, 1);
		}
	}

	/**
	 * Cover is also cached in memory and uses tag 2, which applyPalette ignores.
	 */
	public final void loadCover(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.considerExifParams(true).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			loadImage(imageUrl, this.coverView, options,
					2);
		}
	}

	/**
	 * The type tag travels to ImageLoadListener so the callback can tell poster from cover.
	 */
	private void loadImage(String imageUrl, ImageView view, DisplayImageOptions options,
			int type) {
		if (imageUrl == null) {
			return;
		} else if (TextUtils.isEmpty(imageUrl)) {
			return;
		} else {
			// Raw paths go through ImageUrlBuilder before loading, so callers pass the unbuilt
			// path.
			imageUrl = ImageUrlBuilder.build(imageUrl);
			ImageLoader.getInstance().displayImage(imageUrl, view, options,
					new ImageLoadListener(this, type));
		}
	}

	public final void setCoverTime(String coverTime) {
		coverTimeView.setText(coverTime);
	}

	/**
	 * Measures how tall text would be in an unattached TextView of the given pixel text size, with
	 * width capped at containerWidth and unlimited height.
	 */
	private int measureTextHeight(String text, float textSize,
			int containerWidth) {
		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.measure(
				View.MeasureSpec.makeMeasureSpec(containerWidth,
						View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return textView.getMeasuredHeight();
	}

	/**
	 * Shows the plot block only for non-empty text, and shows the expand arrow only when the
	 * trimmed text would need more than three lines at screen width minus 20 px.
	 */
	public final void setPlot(String overview) {
		if (TextUtils.isEmpty(overview))
			plotLayout.setVisibility(View.GONE);
		else {
			plotLayout.setVisibility(View.VISIBLE);
			plotText.setText(overview.trim());
			
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int widthPixel = dm.widthPixels;
			
			// The same size and width are used for the plot and for a one-line sample, so their
			// ratio is the line count.
			int textHeight = measureTextHeight(overview.trim(), 
					activity.getResources().getDimension(R.dimen.text_number_26)
					, widthPixel - 20);
			int textBaseHeight = measureTextHeight("test", activity.getResources().getDimension(R.dimen.text_number_26)
					, widthPixel -20);
			// 整数相除得到行数
			float lineNum = textHeight / textBaseHeight;
			Logger.debug("detailLine------->"+lineNum);
			// The division is done on ints before widening to float, so 170/45 gives 3 and hides
			// the arrow, while 180/45 gives 4 and shows it.
			if (lineNum <= 3) {
				expandButton.setVisibility(View.GONE);
			}else {
				expandButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only sets text; visibility of the rows is left as is.
	 */
	public final void setDetails(String genres, String years,
			String countries) {
		genreView.setText(genres);
		yearView.setText(years);
		countryView.setText(countries);
	}

	/**
	 * years must not be null; an empty string hides the year row, and "0" is shown as blank.
	 * Country and time rows are always hidden here.
	 */
	public final void setGenreYear(String genres, String years) {
		if (TextUtils.isEmpty(genres))
			hideGenre();
		else
			genreView.setText(genres);
		if (years.length() == 0)
			yearLayout.setVisibility(View.GONE);
		yearView.setText("0".equals(years) ? "" : years);
		countryLayout.setVisibility(View.GONE);
		timeLayout.setVisibility(View.GONE);
	}

	/**
	 * Null or empty input leaves the year row unchanged; otherwise the row is shown, with "0"
	 * displayed as blank.
	 */
	public final void setYear(String year) {
		if ((year == null) || (year.length() == 0))
			return;
		yearLayout.setVisibility(View.VISIBLE);
		yearView.setText("0".equals(year) ? "" : year);
	}

	
	/**
	 * Created in bindView from this page, together with the saved poster and connect positions
	 * below.
	 */
	HeaderScrollHandler scrollHandler;
	float connectY = 0;
	boolean initialized = false;
	int posterHeight = 0;
	FrameLayout.LayoutParams posterLayoutParams;
	float scrollOffset = 0;

	/**
	 * Two button ids map to each action: sync and download go to onDownload, static play and play
	 * to onPlay, extra screen and play-to to onPlayTo; back closes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_sync:
		case R.id.download:
			onDownload();
			break;
		case R.id.static_play:
		case R.id.play:
			onPlay();
			break;
			case R.id.static_more_screen:
		case R.id.playto:
			onPlayTo();
			break;
		case R.id.back:
			activity.finish();
		default:
			return;
		}
	}

	public final void hideCoverTime() {
		this.coverTimeView.setVisibility(View.GONE);
	}

	

	public abstract void onPlayTo();

	public abstract void onDownload();

	public abstract void onPlay();
	
	/**
	 * Runs on every scroll change: hides the control bar once its top reaches the small px_24
	 * offset, updates the header, then moves the poster.
	 */
	@Override
	public final void onScrollChanged(int scrollY) {
		controlLayout.getLocationOnScreen(location);
		if (location[1] <= (int)activity.getResources().getDimension(R.dimen.px_24)) {
			controlLayout.setVisibility(View.INVISIBLE);
		}
		updateHeaderState(scrollY);
		// Integer division moves the poster at half the scroll speed, e.g. scrollY 301 gives 150
		// px.
		posterView.setTranslationY(scrollY/2);
	}
	

	/**
	 * The header shows when scrollY is at least scrollThreshold minus titleBarHeight; on the way
	 * back the back icon depends on darkTheme.
	 */
	public final void updateHeaderState(int scrollY) {
		if (scrollThreshold - titleBarHeight <=  scrollY) {
			if (!headerShown) {
				headerShown = true;
				backButton.setImageResource(R.drawable.top_back);
				titleLayout.setVisibility(View.VISIBLE);
				controlLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			if (headerShown) {
				headerShown = false;
				if (darkTheme) {
					backButton.setImageResource(R.drawable.ic_back_selected);
				}else {
					backButton.setImageResource(R.drawable.ic_back);
				}
				titleLayout.setVisibility(View.INVISIBLE);
				controlLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	

	public final void hideGenre() {
		// INVISIBLE, not GONE, so the label keeps its space in the layout.
		genreLabel.setVisibility(View.INVISIBLE);
	}

	/**
	 * Acts only for type 1, the poster; it takes the given bitmap or, if null, the poster view's
	 * current drawable, which must then be a BitmapDrawable.
	 */
	public final void applyPalette(int type,Bitmap bitmap) {
		
		if (type == 1) {
			Bitmap sourceBitmap;
			if (bitmap != null) {
				sourceBitmap = bitmap;
			} else {
				sourceBitmap = ((BitmapDrawable) this.posterView
						.getDrawable()).getBitmap();
			}
			if (sourceBitmap != null) {
				Palette palette = Palette.from(sourceBitmap).generate();
				Palette.Swatch swatch = palette.getVibrantSwatch();
				// Falls back to the muted swatch; if both are missing, the page keeps its current
				// colours.
				if (swatch == null)
					swatch = palette.getMutedSwatch();
				if (swatch != null) {
					int currentThemeColor = swatch.getRgb();
					scrollView.setBackgroundColor(currentThemeColor);
					double redColor = Color.red(currentThemeColor);
					double greenColor = Color.green(currentThemeColor);
					double blueColor = Color.blue(currentThemeColor);
					double maxColor = Math.max(Math.max(redColor, greenColor), blueColor);
					// When the brightest channel is under 180 the colour counts as dark and text
					// switches to light; e.g. rgb(120,60,40) peaks at 120 and switches, while
					// rgb(200,50,50) keeps the dark styling from setTitle.
					if (maxColor < 180) {
						//黑色
						if (headerShown) {
							//已经超过块高度,适配ui黑色背景
							backButton.setImageResource(R.drawable.top_back);
						}else {
							backButton.setImageResource(R.drawable.ic_back);
						}
						int lightTitleColor = activity.getResources().getColor(R.color.white_10);
						int lightPlotColor = activity.getResources().getColor(R.color.white_20);
						titleView.setTextColor(lightTitleColor);
						genreLabel.setTextColor(lightTitleColor);
						genreView.setTextColor(lightTitleColor);
						countryLabel.setTextColor(lightTitleColor);
						countryView.setTextColor(lightTitleColor);
						yearLabel.setTextColor(lightTitleColor);
						yearView.setTextColor(lightTitleColor);
						TextView plotTipText = (TextView)rootView.findViewById(R.id.tv_moviedetail_tip);
						plotTipText.setTextColor(lightPlotColor);
						plotText.setTextColor(lightPlotColor);
						applyLightTextColors();
						darkTheme = false;
						expandButton.setImageResource(plotText.isExpanded() ? R.drawable.ic_up_write
								: R.drawable.ic_upward_write);
						
						expansionLine.setBackgroundResource(R.color.white_85);
					}
					// The poster backdrop fades from the full theme colour at the bottom, through
					// the same colour at alpha 188, to transparent at the top.
					int gradientColors[] = {currentThemeColor,
							Color.argb(188, 
							Color.red(currentThemeColor), 
							Color.green(currentThemeColor), 
							Color.blue(currentThemeColor)),
							activity.getResources().getColor(R.color.transparent)};
					GradientDrawable gradientDrawable  = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
					posterBg.setBackgroundDrawable(gradientDrawable);
				}
			}
		}
	}

	protected abstract void applyLightTextColors();

	/**
	 * Shows at most one tip; while tipPopup is non-null further calls do nothing, and
	 * hideTipRunnable is posted to run after 2000 ms.
	 */
	public final void showTip(View anchor) {
		if (tipPopup == null) {
			tipPopup = new TipPopupWindow(activity);
			tipPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
			handler.postDelayed(hideTipRunnable,
					2000L);
		}
	}

	/**
	 * Only acts on a showing popup: dismisses it, ignoring an IllegalArgumentException from a
	 * detached window, cancels the pending runnable and clears the field so showTip can create a
	 * new one.
	 */
	public final void hideTip() {
		if ((tipPopup != null) && (tipPopup.isShowing())) {
			try{
				tipPopup.dismiss();
			}catch(IllegalArgumentException e) {
				// 窗口已脱离时忽略
			}
			handler.removeCallbacks(hideTipRunnable);
			tipPopup = null;
		}
	}
	
	static {
		scrollInterpolator = new ScrollInterpolator();
	}
	
	/**
	 * Does nothing without a current media entry; otherwise it passes the host, port, mapped
	 * options, start percent and log directory path to the launcher.
	 */
	protected final void startPlayback(String path, MediaLauncher launcher) {
		MediaInfo current = AppConfig.getInstance().getCurrentMedia();
		if (current == null) {
			return;
		}
		String[] options = getSelectedOptions();
		String quality = options[0];
		String subtitle = options[1];
		String startPercent = getStartPercent();
		// "original" quality is passed unchanged, any other value is mapped through optionMap, and
		// null stays null.
		if (quality != null && !"original".equals(quality)) {
			quality = optionMap.get(quality);
		}
		// A null or "original" subtitle becomes "none"; other values are mapped through optionMap.
		if (subtitle != null && !"original".equals(subtitle)) {
			subtitle = optionMap.get(subtitle);
		}else {
			subtitle = "none";
		}
		// The launcher gets null when no log directory is available.
		File logDir = LogDirectories.getDirectory(activity.getApplicationContext(),
				"/Log");
		launcher.launch(new DownloadCallback(this),
				path, current.getHost(), current.getPort().intValue(),
				subtitle, quality, startPercent, logDir != null ? logDir.getAbsolutePath() : null);
	}

}
