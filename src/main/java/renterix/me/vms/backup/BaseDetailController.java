/*
 * Shared UI logic of the show and season pages. bindView must run first: it finds every view and
 * wires the play, play-to and download buttons to abstract hooks that subclasses implement.
 * setPoster loads the poster, samples its colour into darkPoster and posts refreshTask to the
 * Handler, which applies the dark or light theme. Tapping a season in the list opens a
 * SeasonFragment on top in the same activity. A tap on an episode is broadcast on the app's event
 * bus with the season and episode indexes, the season index coming from the list's tag that
 * showEpisodes sets.
 */
package renterix.me.vms.backup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.EpisondesData;
import jsonrpc.api.call.model.VideoModel.EpisodeDetail;
import jsonrpc.api.call.model.VideoModel.TVShowDetail;
import jsonrpc.api.util.ImageUrlBuilder;
import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.ui.fragment.SeasonFragment;
import renterix.me.vms.ui.view.SeasonTabView;
import renterix.me.vms.ui.view.TipPopupWindow;

/**
 * Base of the TV show page and the season page: the show's details, its seasons or a season's
 * episodes, and the play, play-to and download buttons. The page's colours follow its poster:
 * light text over a dark one.
 */
public abstract class BaseDetailController extends BaseController {

	/** The header over the seasons or episodes. */
	static final class SeasonHeader {
		/**
		 * Set by bindView from R.id.tv_season_header.
		 */
		TextView titleTextView;
	}

	protected ImageView coverImageView;
	protected ImageView posterImageView;
	protected ImageView backdropImageView;
	protected ImageButton downloadButton;
	protected ImageButton playButton;
	protected ImageButton playToButton;
	protected View collectionButton;
	protected View favoriteButton;
	protected TextView genreTextView;
	protected View seasonTitleView;
	protected SeasonTabView seasonTabView;
	protected final SeasonHeader seasonHeader = new SeasonHeader();
	private TextView titleView;
	private TextView subtitleView;
	private TextView ratingView;
	private TextView yearView;
	private TextView descriptionView;
	private ListView listView;
	private TipPopupWindow tipPopup;
	/**
	 * False until a poster's colour has been measured, so refreshTask applies the light theme
	 * until then.
	 */
	private boolean darkPoster;
	/**
	 * Shared by the poster, backdrop and cover loads, which are cached in memory and on disk.
	 */
	private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

	/** Colours the page for its poster. */
	protected final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// darkPoster is read when the task runs, so the latest poster decides the theme.
			if (darkPoster) {
				applyDarkTheme();
			} else {
				applyLightTheme();
			}
		}
	};

	public BaseDetailController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	/** Reads what the page shares with the page that opened it. */
	public abstract void prepare();

	public abstract void playEpisode();

	public abstract void showServerPicker();

	public abstract void showSeasonPicker();

	/** Light text and icons, over a dark poster. */
	protected abstract void applyDarkTheme();

	/** Dark text and icons, over a light poster. */
	protected abstract void applyLightTheme();

	/**
	 * Must run before any setter or list method, since they use the views found here without null
	 * checks.
	 */
	public void bindView(View view) {
		coverImageView = (ImageView) view.findViewById(R.id.tv_cover);
		posterImageView = (ImageView) view.findViewById(R.id.tv_poster);
		backdropImageView = (ImageView) view.findViewById(R.id.tv_backdrop);
		titleView = (TextView) view.findViewById(R.id.tv_show_title);
		subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
		ratingView = (TextView) view.findViewById(R.id.tv_rating);
		genreTextView = (TextView) view.findViewById(R.id.tv_genre);
		yearView = (TextView) view.findViewById(R.id.tv_year);
		descriptionView = (TextView) view.findViewById(R.id.tv_description);
		collectionButton = view.findViewById(R.id.tv_collection);
		favoriteButton = view.findViewById(R.id.tv_favorite);
		seasonTitleView = view.findViewById(R.id.tv_season_title);
		seasonTabView = (SeasonTabView) view.findViewById(R.id.tv_season_tab);
		seasonHeader.titleTextView = (TextView) view.findViewById(R.id.tv_season_header);
		listView = (ListView) view.findViewById(R.id.tv_list);
		playButton = (ImageButton) view.findViewById(R.id.play);
		downloadButton = (ImageButton) view.findViewById(R.id.download);
		playToButton = (ImageButton) view.findViewById(R.id.playto);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Play runs the subclass's playEpisode.
				playEpisode();
			}
		});
		playToButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Play-to opens the subclass's server picker.
				showServerPicker();
			}
		});
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Download opens the season picker instead of starting a download at once.
				showSeasonPicker();
			}
		});
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setSubtitleText(String subtitle) {
		subtitleView.setText(subtitle);
	}

	public void setRatingText(String rating) {
		ratingView.setText(rating);
	}

	public void setYearText(String year) {
		yearView.setText(year);
	}

	public void setGenreAndYear(String genres, String year) {
		if (TextUtils.isEmpty(genres)) {
			// An empty or null genre hides the genre view; a non-empty one sets the text but does
			// not make a hidden view visible again.
			hideGenre();
		} else {
			genreTextView.setText(genres);
		}
		setYearText(year);
	}

	public void hideGenre() {
		genreTextView.setVisibility(View.GONE);
	}

	public void setDescription(String description) {
		descriptionView.setText(description);
	}

	/** Loads the poster; once it shows, the page takes its colours. */
	public void setPoster(String url) {
		if (TextUtils.isEmpty(url)) {
			// With no URL nothing loads and the theme stays as it was.
			return;
		}
		// The URL goes through ImageUrlBuilder.build before loading, and the listener runs once
		// the bitmap has loaded.
		ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(url), posterImageView, imageOptions,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
						// The vibrant colour, else the muted one; with neither, the colours stay.
						Palette palette = Palette.from(bitmap).generate();
						Palette.Swatch swatch = palette.getVibrantSwatch() != null
								? palette.getVibrantSwatch() : palette.getMutedSwatch();
						if (swatch != null) {
							int colour = swatch.getRgb();
							// The poster counts as dark when the swatch's brightest channel is
							// below 180: RGB (30, 60, 120) peaks at 120, so it is dark; (200, 40,
							// 40) peaks at 200, so it is light.
							darkPoster = Math.max(Color.red(colour), Math.max(Color.green(colour),
									Color.blue(colour))) < 180;
						}
						// Called even without a swatch, so the theme is applied with darkPoster as
						// it stands.
						refreshLayout();
					}
				});
	}

	/** Loads the backdrop, over the page's top and behind it. */
	public void setBackdrop(String url) {
		if (!TextUtils.isEmpty(url)) {
			// The same URL fills both the backdrop and the cover view.
			ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(url), backdropImageView, imageOptions);
			ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(url), coverImageView, imageOptions);
		}
	}

	/** Colours the page for its poster, once the current work is done. */
	public void refreshLayout() {
		// Posted rather than run, so the theme changes on the Handler's thread after the message
		// that is running now.
		handler.post(refreshTask);
	}

	/** Stops loading the page's images. */
	public void cancelTasks() {
		// Cancels the pending loads of all three image views.
		ImageLoader.getInstance().cancelDisplayTask(posterImageView);
		ImageLoader.getInstance().cancelDisplayTask(backdropImageView);
		ImageLoader.getInstance().cancelDisplayTask(coverImageView);
	}

	/**
	 * Lists the show's seasons; a tap shows the season's page over the show's, in the same screen,
	 * so the show's page stays started and keeps what the two share. Back returns to it.
	 */
	void showSeasons(final List<EpisondesData> seasons, final int libraryId) {
		List<String> names = new ArrayList<String>();
		for (EpisondesData season : seasons) {
			// The "|" in R.string.whichseason is replaced by each season's b.
			names.add(activity.getString(R.string.whichseason).replace("|", "" + season.b));
		}
		listView.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle args = new Bundle();
				// position is the season's index in the order the seasons were listed.
				args.putInt("season_index", position);
				args.putInt("libraryId", libraryId);
				// The show's backdrop is read now: the show's details may come after its seasons.
				TVShowDetail show = VMSApp.getInstance().currentTvShow;
				// Null when no show is set, and SeasonFragment then gets a null backdrop.
				args.putString("video.backdrop", show == null ? null : show.g);
				Fragment season = new SeasonFragment();
				season.setArguments(args);
				// add, not replace, keeps the show's fragment beneath, and addToBackStack lets
				// Back remove only the season page.
				activity.getSupportFragmentManager().beginTransaction()
						.add(R.id.fragment_content, season).addToBackStack(null).commit();
			}
		});
	}

	/** Makes the list list episodes; a tap picks one on every page of the show. */
	void initEpisodeList() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The tag comes from showEpisodes; a tap before any showEpisodes call unboxes null
				// and throws NullPointerException.
				bundle.putInt("season_index", (Integer) parent.getTag());
				bundle.putInt("episode_index", position);
				// Broadcast, so every page of the show that listens gets the choice, on the main
				// thread.
				VMSApp.getInstance().postEvent(new MessageEvent("play_which_episode", bundle));
			}
		});
	}

	/** Lists a season's episodes under the season's name. */
	void showEpisodes(List<EpisodeDetail> episodes, int seasonIndex, int libraryId) {
		List<String> titles = new ArrayList<String>();
		for (EpisodeDetail episode : episodes) {
			// Each row is the episode label with "|" replaced by the episode's t, then two spaces,
			// then its z.
			titles.add(activity.getString(R.string.whichepsode).replace("|", "" + episode.t)
					+ "  " + episode.z);
		}
		// Stored for the click handler that initEpisodeList sets.
		listView.setTag(seasonIndex);
		listView.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, titles));
		// An empty season leaves the tab's text as it was.
		if (!episodes.isEmpty()) {
			seasonTabView.setText(activity.getString(R.string.whichseason).replace("|",
					"" + episodes.get(0).n));
			seasonTabView.setBold(true);
		}
	}

	/** Whether the phone has room for the bytes. */
	boolean hasFreeSpace(long size) {
		// Compares with the usable space of the app's files directory; a size of 0 or less always
		// passes.
		if (activity.getFilesDir().getUsableSpace() >= size) {
			return true;
		}
		// Tells the user before returning false.
		showToast(R.string.no_space);
		return false;
	}

	/** An episode's title for its download: the show, season, episode and episode title. */
	String buildEpisodeTitle(FragmentActivity context, String show, int season, int episode,
			int id, String title) {
		// Joined by single spaces: the show, the season label with "|" as the season number, the
		// episode label likewise, then the title.
		return show + " " + context.getString(R.string.whichseason).replace("|", "" + season)
				+ " " + context.getString(R.string.whichepsode).replace("|", "" + episode) + " "
				+ title;
	}

	/** A download's size: the file's for the original quality, else 1.5 Mbit/s of its runtime. */
	long getFileSize(long size, String quality, int runtime) {
		// For any other quality, runtime times 1,500,000 bits, divided by 8: a runtime of 3600
		// gives 675,000,000 bytes. The L keeps the product in long, since 3600 × 1,500,000 would
		// overflow an int.
		return "original".equals(quality) ? size : runtime * 1500000L / 8;
	}

	/** A short tip over the page that the download has started. */
	public void showTip(View anchor) {
		// While a tip shows, further calls do nothing, so taps within two seconds show one tip.
		if (tipPopup == null) {
			tipPopup = new TipPopupWindow(activity);
			tipPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
			// After 2000 ms the tip is dismissed and the field cleared, so the next call can show
			// a new one.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tipPopup.dismiss();
					tipPopup = null;
				}
			}, 2000L);
		}
	}
}
