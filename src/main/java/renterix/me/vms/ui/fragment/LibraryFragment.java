package renterix.me.vms.ui.fragment;

/**
 * A screen of FragmentManagerActivity's that has no content yet; Back leaves it.
 */
public class LibraryFragment extends BackableFragment {
	/** How the library page shows its videos; the home page sets 2 when it opens a library. */
	public static int viewMode;
}
