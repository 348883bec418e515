/*
 * Declares the single callback through which listeners receive each MessageEvent.
 */
package renterix.me.vms.event;

/**
 * Gets the events posted on the app's event bus (VMSApp), on the main thread.
 */
public interface EventListener {

	void handleEvent(MessageEvent event);
}
