package com.c.a.b.f;

import com.c.a.b.f_2;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Stand-in for the renamed image loader's scroll listener: pauses loading while a list scrolls,
 * and while it flings.
 */
public class c extends PauseOnScrollListener {

	public c(f_2 loader, boolean pauseOnScroll) {
		super(loader, pauseOnScroll, true);
	}
}
