/*
 * Gets the device name exactly as the dialog listed it.
 */
package renterix.me.vms.dialog;

/**
 * Told of the playback device chosen in a DeviceSelectDialog.
 */
public interface OnDeviceSelectedListener {

	void onDeviceSelected(String device);
}
