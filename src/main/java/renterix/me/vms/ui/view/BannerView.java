/*
 * A ViewPager of banner pages, each an image with a text strip along the bottom. setBanners copies
 * the images and builds each page's text from its title, caption and summary, then rebuilds every
 * page. startScroll posts a runnable that moves to the next page, wrapping to the first, and
 * reposts itself until stopScroll removes it. A tap on a page passes that page's index to the
 * listener.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import jsonrpc.api.util.ImageUrlBuilder;

/**
 * The home page's banner: pages of a wide image under its title, and its caption and summary where
 * given. While it scrolls it turns to the next page every few seconds.
 */
public class BannerView extends ViewPager {
	/**
	 * Milliseconds between turns.
	 */
	private static final long TURN_DELAY = 4000;

	/** Told of a tap on a page. */
	public interface OnPagerItemClickListener {
		void onBannerItemClick(int position);
	}

	private final ArrayList<String> images = new ArrayList<String>();
	private final ArrayList<String> texts = new ArrayList<String>();
	private DisplayImageOptions options;
	private OnPagerItemClickListener listener;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// Wraps to the start: with three images, page 2 goes to (2 + 1) % 3 = 0. With no
			// images it only reposts itself.
			if (!images.isEmpty()) {
				setCurrentItem((getCurrentItem() + 1) % images.size());
			}
			// Reposts itself, so turning goes on until stopScroll removes it.
			postDelayed(this, TURN_DELAY);
		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The adapter is set here, so getAdapter() is never null in setBanners.
		setAdapter(new BannerAdapter());
	}

	public void setDisplayImageOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setOnPagerItemClickListener(OnPagerItemClickListener listener) {
		this.listener = listener;
	}

	public void setBanners(ArrayList<String> images, ArrayList<String> titles) {
		setBanners(images, titles, null, null);
	}

	/** The lists are parallel: entry i of each belongs to page i. */
	public void setBanners(ArrayList<String> images, ArrayList<String> titles,
			ArrayList<String> captions, ArrayList<String> summaries) {
		this.images.clear();
		this.images.addAll(images);
		texts.clear();
		for (int i = 0; i < images.size(); i++) {
			// titles must have at least as many entries as images, and each title must be
			// non-null, since a StringBuilder cannot start from null.
			StringBuilder text = new StringBuilder(titles.get(i));
			// Either list may be null as a whole or in one entry. Title "A" with no caption and
			// summary "S" gives "A\nS".
			if (captions != null && captions.get(i) != null) {
				text.append('\n').append(captions.get(i));
			}
			if (summaries != null && summaries.get(i) != null) {
				text.append('\n').append(summaries.get(i));
			}
			texts.add(text.toString());
		}
		// Since getItemPosition returns POSITION_NONE, this rebuilds every page with the new data.
		getAdapter().notifyDataSetChanged();
		setCurrentItem(0);
	}

	public void startScroll() {
		// Removing first keeps only one turn chain pending, so calling startScroll twice does not
		// double the speed.
		removeCallbacks(turn);
		postDelayed(turn, TURN_DELAY);
	}

	public void stopScroll() {
		removeCallbacks(turn);
	}

	private final class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public int getItemPosition(Object page) {
			// Every existing page is treated as gone, which forces a rebuild on
			// notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			FrameLayout page = new FrameLayout(getContext());
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.addView(image);
			TextView text = new TextView(getContext());
			// texts is parallel to images, so the same position indexes both.
			text.setText(texts.get(position));
			text.setTextColor(Color.WHITE);
			// Translucent black behind the white text, so it stays readable over the image.
			text.setBackgroundColor(0x99000000);
			text.setPadding(16, 8, 16, 8);
			page.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// position is the page's index when the page was built; setBanners
						// rebuilds all pages, so it stays current.
						listener.onBannerItemClick(position);
					}
				}
			});
			// options may still be null if setDisplayImageOptions was never called.
			ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(images.get(position)), image, options);
			// The page object returned is the view itself, which is what isViewFromObject
			// compares.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object page) {
			container.removeView((View) page);
		}

		@Override
		public boolean isViewFromObject(View view, Object page) {
			return view == page;
		}
	}
}
