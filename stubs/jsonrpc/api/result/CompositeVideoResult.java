/*
 * Two public fields, with no logic.
 */
package jsonrpc.api.result;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.CompositeVideo;

/**
 * Stand-in for the media server client library's answer to a video listing: one range of the
 * videos, and how many there are in all.
 */
public class CompositeVideoResult {
	public List<CompositeVideo> videos;
	public int total;
}
