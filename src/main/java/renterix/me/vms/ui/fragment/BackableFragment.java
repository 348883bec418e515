/*
 * Base for fragments that handle Back: by default goBack finishes the host activity, and
 * subclasses may override it.
 */
package renterix.me.vms.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * A screen that FragmentManagerActivity hands the Back key to. Back leaves the screen unless a
 * subclass goes back within it.
 */
public class BackableFragment extends Fragment {

	public void goBack() {
		getActivity().finish();
	}
}
