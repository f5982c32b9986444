package com.talnetix.dom.monitoring.streaming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** A media packet of a monitored call goes from the sender to the receiver on 127.0.0.1. */
public class MonitoringPacketTransferTest
{
    @Test
    public void mediaPacketArrivesWithChannelAndPayload() throws Exception
    {
        final BlockingQueue received = new LinkedBlockingQueue();
        DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        int port = probe.getLocalPort();
        probe.close();
        MonitoringPacketReceiver receiver = new MonitoringPacketReceiver(new InetSocketAddress("127.0.0.1", port));
        receiver.setPacketListener(new MonitoringPacketListener() {
            public void handlePacket(MonitoringPacket packet) {
                received.add(packet);
            }
        });
        try {
            byte[] payload = new byte[300];
            for (int i = 0; i < payload.length; i++) {
                payload[i] = (byte) (i * 7);
            }
            StreamMediaPacket sent = new StreamMediaPacket(12, 1, payload, 4321L);
            sent.setSeqNo(5);
            new MonitoringPacketSender(new InetSocketAddress("127.0.0.1", port)).sendPacket(sent);

            StreamMediaPacket got = (StreamMediaPacket) received.poll(5, TimeUnit.SECONDS);
            assertNotNull("no packet received", got);
            assertEquals(MonitoringPacket.STREAM_MEDIA, got.getPacketType());
            assertEquals(12, got.getChannelNumber());
            assertEquals(1, got.getStreamId());
            assertEquals(5, got.getSeqNo());
            assertEquals(4321L, got.getTime());
            assertArrayEquals(payload, got.getMediaSamples());
        } finally {
            receiver.stopProcessing();
        }
    }
}
