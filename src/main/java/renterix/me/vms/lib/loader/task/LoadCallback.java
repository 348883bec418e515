package renterix.me.vms.lib.loader.task;

import renterix.me.vms.lib.data.api.DetailCallback;

/**
 * Gets a file list's answer on the main thread, as DetailCallback does.
 */
public class LoadCallback<T> extends DetailCallback<T> {
}
