package com.talnetix.base.audio.streaming;

/**
 * A packet of a monitored call's stream as StreamPacketEncoder puts it on the
 * wire. The packets are dom.monitoring.streaming's StreamControlPacket (type 1)
 * and StreamMediaPacket (type 2), which implement it.
 */
public interface StreamPacket {

	/** MonitoringPacket.STREAM_CONTROL (1) or STREAM_MEDIA (2). */
	public int getPacketType();

	public int getSeqNo();

	public int getChannelNumber();

	public int getStreamId();
}
