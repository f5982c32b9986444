package com.talnetix.dom.monitoring.streaming;

import com.talnetix.base.audio.MediaFormat;
import com.talnetix.base.audio.streaming.StreamPacket;

import java.io.Serializable;

/**
 * Monitoring packet for the audio stream control channel.
 **/
public class StreamControlPacket extends MonitoringPacket implements Serializable, StreamPacket {

	/** Add a new stream. */
	public static final int ADD_STREAM = 1;
	
	/** Change an existing stream. */
	public static final int CHANGE_STREAM = 2;
	
	/** Remove an existing stream. */
	public static final int REMOVE_STREAM = 3;
	
	/** Stream action. */
	private int streamAction = REMOVE_STREAM;
	
	/** Stream id. */
	private int streamId;
	
	/** Media format of the stream. */
	private MediaFormat mediaFormat;

	/**
	 * Default constructor
	 */
	public StreamControlPacket() {
		streamId = 0;
		mediaFormat = null;
	}

	/**
	 * Construct an instance of StreamControlPacket with the specified 
	 * attributes.
	 * @param streamId 
	 * @param mediaFormat
	 */
	public StreamControlPacket(int streamId, MediaFormat mediaFormat) {
		super(MonitoringPacket.STREAM_CONTROL);
		this.streamId = streamId;
		this.mediaFormat = mediaFormat;
	}

	/**
	 * Construct a StreamControlPacket for a stream of a recorder channel.
	 * @param channelNumber
	 * @param streamId
	 */
	public StreamControlPacket(int channelNumber, int streamId) {
		this(streamId, (MediaFormat)null);
		setChannelNumber(channelNumber);
	}

	/**
	 * Construct a StreamControlPacket for a stream of a recorder channel
	 * with the stream's codec.
	 * @param channelNumber
	 * @param streamId
	 * @param codecName
	 */
	public StreamControlPacket(int channelNumber, int streamId, String codecName) {
		this(channelNumber, streamId);
		if (codecName != null) {
			mediaFormat = new MediaFormat();
			mediaFormat.codec = codecName;
		}
	}

	/**
	 * Get the codec name of the stream's media format.
	 * @return The codec name, null if there is no media format.
	 */
	public String getCodeName() {
		return (mediaFormat == null ? null : mediaFormat.codec);
	}

	public void setStreamAction(int streamAction) {
		this.streamAction = streamAction;
	}
	
	public int getStreamAction() {
		return streamAction;
	}
	
	/**
	 * Get the stream id.
	 * @return
	 */
	public int getStreamId() {
		return streamId;
	}
	
	/**
	 * Set the stream id.
	 * @param streamId
	 */
	public void setStreamId(int streamId) {
		this.streamId = streamId;
	}
	
	/**
	 * Get the stream's media format.
	 * @return
	 */
	public MediaFormat getMediaFormat() {
		return mediaFormat;
	}
	
	/**
	 * Set the stream's media format.
	 * @param mediaFormat
	 */
	public void setMediaFormat(MediaFormat mediaFormat) {
		this.mediaFormat = mediaFormat;
	}
}
