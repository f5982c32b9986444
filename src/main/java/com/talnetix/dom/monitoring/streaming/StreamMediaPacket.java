package com.talnetix.dom.monitoring.streaming;

import com.talnetix.base.audio.streaming.StreamPacket;

import java.io.Serializable;

public class StreamMediaPacket extends MonitoringPacket implements Serializable, StreamPacket {

	/** The Stream id. */
	private int streamId;
	
	/** The actual media samples. */
	private byte[] mediaSamples;

	/** Time stamp of the samples. */
	private long time;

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

	/**
	 * Create a new StreamMediaPacket for a stream of a recorder channel.
	 * @param channelNumber The recorder channel.
	 * @param streamId The stream id.
	 * @param mediaSamples The samples for this packet.
	 * @param time The time stamp of the samples.
	 */
	public StreamMediaPacket(int channelNumber, int streamId, byte[] mediaSamples, long time) {
		this(streamId, mediaSamples);
		setChannelNumber(channelNumber);
		this.time = time;
	}

	/** Get the time stamp of the samples. */
	public long getTime() {
		return time;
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
