package org.vidonme.lib.playto;

/**
 * Stand-in for the cast library's account of what a device plays.
 */
public class PlayerInfo {
	public int chapter;
	public int chapterTotal;
	public boolean is3d;
	public String displayMode;
	public String forwardSpeed;
	public String rewindSpeed;
	public String label;
	/** The source (media server) the file comes from. */
	public String sourcePath;
	public String filePath;
	public String title;
	public String posterUrl;
	/** In milliseconds. */
	public long duration;
	public long position;
}
