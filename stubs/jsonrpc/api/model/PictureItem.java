/*
 * Public fields, with no logic or checks.
 */
package jsonrpc.api.model;

/**
 * Stand-in for the media server client library's picture: its file name (URL-encoded), its path
 * on the server and the day it was taken (yyyy-MM-dd). The JSON keys are the field names.
 */
public class PictureItem {
	public String name;
	public String path;
	public String date;
}
