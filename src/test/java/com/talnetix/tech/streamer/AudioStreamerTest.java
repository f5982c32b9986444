package com.talnetix.tech.streamer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Audio sent by an AudioSender reaches the listener of an AudioReceiver on 127.0.0.1, one datagram each. */
public class AudioStreamerTest
{
    @Test
    public void sentAudioReachesTheListener() throws Exception
    {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        DatagramSocket probe = new DatagramSocket(0, local);
        int port = probe.getLocalPort();
        probe.close();

        final BlockingQueue received = new LinkedBlockingQueue();
        AudioReceiver receiver = new AudioReceiver("test", local, port, 600);
        receiver.addListener(new StreamListener() {
            public void handleAudio(byte[] data, int length) {
                byte[] copy = new byte[length];
                System.arraycopy(data, 0, copy, 0, length);
                received.add(copy);
            }
        });
        AudioSender sender = new AudioSender();
        try {
            byte[] first = new byte[] {1, 2, 3, 4, 5, 6, 7, 8};
            byte[] second = new byte[320];
            for (int i = 0; i < second.length; i++) {
                second[i] = (byte) i;
            }
            sender.send("127.0.0.1", port, first, 5);
            sender.send("127.0.0.1", port, second, second.length);

            byte[] got = (byte[]) received.poll(5, TimeUnit.SECONDS);
            assertNotNull("no audio received", got);
            assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, got);
            got = (byte[]) received.poll(5, TimeUnit.SECONDS);
            assertNotNull("second datagram not received", got);
            assertArrayEquals(second, got);
        } finally {
            sender.close();
            receiver.close();
        }
    }
}
