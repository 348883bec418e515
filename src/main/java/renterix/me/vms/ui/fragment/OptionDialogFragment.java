package renterix.me.vms.ui.fragment;

/**
 * A screen of FragmentManagerActivity's that has no content yet; Back leaves it.
 */
public class OptionDialogFragment extends BackableFragment {
}
