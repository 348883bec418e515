/*
 * Immutable pair of an event name and an untyped payload. Receivers decide from the name which
 * type to cast getData to.
 */
package renterix.me.vms.event;

/**
 * An event on the app's event bus (VMSApp): a name, and data that depends on it.
 */
public class MessageEvent {
	private final String name;
	private final Object data;

	public MessageEvent(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public Object getData() {
		return data;
	}
}
