package renterix.me.vms.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * A screen of FragmentManagerActivity's that has no content.
 */
public class GenreFragment extends Fragment {
}
