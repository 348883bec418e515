package renterix.me.vms.ui.fragment;

/**
 * A screen of FragmentManagerActivity's that has no content; Back leaves it.
 */
public class ItemListFragment extends BackableFragment {
}
