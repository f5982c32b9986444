package com.talnetix.dom.monitoring.streaming;

import java.io.Serializable;

public class StreamMediaPacket extends MonitoringPacket implements Serializable {

	/** The Stream id. */
	private int streamId;
	
	/** The actual media samples. */
	private byte[] mediaSamples;

	/**
	 * Default constructor
	 */
	public StreamMediaPacket() {
		streamId = 0;
		mediaSamples = null;
	}

	/**
	 * Create a new StreamMediaPacket with the specified data.
	 * @param streamId The stream id.
	 * @param mediaSamples The samples for this packet.
	 */
	public StreamMediaPacket(int streamId, byte[] mediaSamples) {
		super(MonitoringPacket.STREAM_MEDIA);
		this.streamId = streamId;
		this.mediaSamples = mediaSamples;
	}

	/** Get the media samples. */
	public byte[] getMediaSamples() {
		return mediaSamples;
	}
	
	/** Set the media samples. */
	public void setMediaSamples(byte[] mediaSamples) {
		this.mediaSamples = mediaSamples;
	}

	/** Set the stream id. */
	public void setStreamId(int streamId) {
		this.streamId = streamId;
	}
	
	/** Get the stream id. */
	public int getStreamId() {
		return streamId;
	}
	
}
