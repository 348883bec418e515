/*
 * Implemented by pages whose search box can be filled from outside.
 */
package renterix.me.vms.backup;

/**
 * A page with a search text that other parts, voice input among them, can set.
 */
public interface PageListener {

	void setSearchText(String text);
}
