package com.talnetix.base.audio.streaming;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talnetix.dom.monitoring.streaming.StreamControlPacket;
import com.talnetix.dom.monitoring.streaming.StreamMediaPacket;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The packets of a remotely monitored call (as dom.monitor.RemoteMonitorClient sends them)
 * go through the binary stream encoding from StreamPacketSender to StreamPacketReceiver on 127.0.0.1.
 */
public class StreamPacketTransferTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void controlAndMediaPacketsArriveWithTheirFields() throws Exception
    {
        // the encoder reads the recorder id from the settings
        String tmpDir = System.getProperty("tr.tmp.dir");
        System.setProperty("tr.tmp.dir", folder.getRoot().getPath());
        DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", probe.getLocalPort());
        probe.close();

        final BlockingQueue received = new LinkedBlockingQueue();
        StreamPacketReceiver receiver = new StreamPacketReceiver(address);
        receiver.setPacketListener(new StreamPacketListener() {
            public void handlePacket(StreamPacket packet) {
                received.add(packet);
            }
        });
        receiver.startProcessing();
        StreamPacketSender sender = new StreamPacketSender(address);
        try {
            StreamControlPacket scp = new StreamControlPacket(12, 1, "PCMU");
            scp.setStreamAction(1);
            scp.setSeqNo(3);
            sender.sendPacket(scp);
            byte[] payload = new byte[160];
            for (int i = 0; i < payload.length; i++) {
                payload[i] = (byte) (i * 3);
            }
            StreamMediaPacket smp = new StreamMediaPacket(12, 1, payload, 4321L);
            smp.setSeqNo(4);
            sender.sendPacket(smp);

            StreamControlPacket control = (StreamControlPacket) received.poll(5, TimeUnit.SECONDS);
            assertEquals(12, control.getChannelNumber());
            assertEquals(1, control.getStreamId());
            assertEquals(3, control.getSeqNo());
            assertEquals(1, control.getStreamAction());
            assertEquals("PCMU", control.getCodeName());

            StreamMediaPacket media = (StreamMediaPacket) received.poll(5, TimeUnit.SECONDS);
            assertEquals(12, media.getChannelNumber());
            assertEquals(1, media.getStreamId());
            assertEquals(4, media.getSeqNo());
            assertEquals(4321L, media.getTime());
            assertArrayEquals(payload, media.getMediaSamples());
        } finally {
            sender.close();
            receiver.stopProcessing();
            if (tmpDir == null) {
                System.clearProperty("tr.tmp.dir");
            } else {
                System.setProperty("tr.tmp.dir", tmpDir);
            }
        }
    }
}
