/*
 * Tracks one picture's upload to a server through four states, from WAITING to DONE or FAILED.
 * Identity rests on the key alone, so a set or map of records holds at most one per key, whatever
 * the state or server. equals and hashCode both read the key, so it must be set before a record
 * goes into a hashed collection.
 */
package renterix.me.core.model;

/**
 * A picture queued for backup to a server: the server's id, the picture's name, path and key,
 * and how its upload stands. Two records are the same when their keys are.
 */
public class BackupRecord {
	/**
	 * Upload states held in state; a new record starts as WAITING.
	 */
	public static final int WAITING = 0;
	public static final int UPLOADING = 1;
	public static final int DONE = 2;
	public static final int FAILED = 3;

	private int serverId;
	private String name;
	private String localPath;
	private String key;
	/**
	 * Volatile, so a state written on one thread is seen by reads on any other.
	 */
	private volatile int state = WAITING;

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public boolean equals(Object other) {
		// A record whose key is null throws NullPointerException here; any other type, or null, is
		// unequal.
		return other instanceof BackupRecord && key.equals(((BackupRecord) other).key);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal keys give equal hash codes.
		return key.hashCode();
	}
}
