package renterix.me.vms.ui.fragment;

/**
 * A screen of FragmentManagerActivity's that has no content; Back leaves it.
 */
public class FileFragment extends BackableFragment {
}
