/*
 * A plain holder for the answer that MediaLauncher.launch gives its callback. All fields are
 * public, with no accessors. fileInfo stays a raw JSON string for the caller to parse.
 */
package renterix.me.vms.lib.model;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

/**
 * What the media server knows of a file before playing it: its audio tracks and subtitles, the
 * ones it plays with, its qualities and its format.
 */
public class MediaMeta {
	public List<AudioTrack> audios;
	public List<SubtitleTrack> subtitles;
	public VidOnMeMode.CurAudio curAudio;
	public VidOnMeMode.CurSubtitle curSubtitle;
	public VidOnMeMode.Quality quality;
	public List<VidOnMeMode.QualityInfo> qualities;
	/** A JSON object: FileFormat, VideoResolution, VideoCodec, FileSize. */
	public String fileInfo;
}
