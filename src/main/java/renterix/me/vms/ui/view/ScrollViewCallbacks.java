/*
 * Receives the new vertical scroll offset, in pixels.
 */
package renterix.me.vms.ui.view;

/**
 * Told where an ObservableScrollView has scrolled to.
 */
public interface ScrollViewCallbacks {

	void onScrollChanged(int scrollY);
}
