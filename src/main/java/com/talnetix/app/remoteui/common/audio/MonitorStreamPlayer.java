package com.talnetix.app.remoteui.common.audio;

import com.talnetix.base.audio.HostMediaDevice;
import com.talnetix.base.audio.HostMediaDeviceException;
import com.talnetix.dom.monitoring.streaming.MonitoringPacket;
import com.talnetix.dom.monitoring.streaming.MonitoringPacketListener;
import com.talnetix.dom.monitoring.streaming.MonitoringPacketReceiver;
import com.talnetix.dom.monitoring.streaming.StreamControlPacket;
import com.talnetix.dom.monitoring.streaming.StreamMediaPacket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * This should probably be merged with the other stream players, as it has lots
 * in common with the PlaybackStreamPlayer.
 */
public class MonitorStreamPlayer implements MonitoringPacketListener {

	/**
	 * Constructor
	 * 
	 * @param name The name of the receiver
	 * @param localInet The local address to listen on
	 * @param port The listen port
	 * @throws IOException
	 *             There was a problem starting the packet receiver
	 * @throws HostMediaDeviceException
	 *             Could not get media device.
	 */
	public MonitorStreamPlayer(String name, InetAddress localInet, int port) throws IOException, HostMediaDeviceException {
		// The device is started before the receiver is opened. If opening the receiver fails, the
		// device is stopped again and the IOException is rethrown, so no running device is left
		// behind.
		logger.info("Monitor Stream Player starting on "+localInet+":"+port);
		InetSocketAddress localSockInet = new InetSocketAddress(localInet, port);
		hostDevice = new HostMediaDevice();
		hostDevice.setActiveStreamId(0);
		hostDevice.start();
		try {
			packetReceiver = new MonitoringPacketReceiver(localSockInet);
		} catch (IOException e) {
			hostDevice.stop(); //Stop the device if we are failing
			hostDevice = null;
			packetReceiver = null;
			logger.error("Can not start a Monitor Stream Player.");
			throw e; //We failed, so signal the error
		}
		// The listener is set before processing starts, so every packet has a handler.
		packetReceiver.setPacketListener(this);
		packetReceiver.startProcessing(); //This will startup the streams
		logger.info("Monitor Stream Player ready.");
	}

	/**
	 * Processes monitoring packet
	 * 
	 * @param packet The packet to process
	 */
	public void handlePacket(MonitoringPacket packet) {
		// Type 2 is media and type 1 is control. Any other type is logged and ignored.
		switch (packet.getPacketType()) {
		case 2: { // media packet
			// Media is dropped while paused because the device is stopped then.
			if (isPaused())
				return; //Don't do anything if we are paused	
			// A type 2 packet must be a StreamMediaPacket. Any other class here throws
			// ClassCastException.
			StreamMediaPacket streamPacket = (StreamMediaPacket) packet;
			hostDevice.renderMedia(streamPacket.getStreamId(), streamPacket.getMediaSamples());
			break;
		}
		case 1: // control packet
			StreamControlPacket csp = (StreamControlPacket) packet;
			// Actions: 1 adds, 2 changes, 3 removes. Any other action is ignored.
			switch (csp.getStreamAction()) {
			case 1: // add stream
				hostDevice.addStream(csp.getStreamId(), csp.getMediaFormat());
				break;
			case 2: // change stream
				hostDevice.changeStream(csp.getStreamId(), csp.getMediaFormat());
				break;
			case 3: // remove stream
				hostDevice.removeStream(csp.getStreamId());
				break;
			default:
			}
			break;
		default:
			logger.error("Unknown streaming packet.");
		}
	}
    
    public void pause() {
        // The flag is set before the device stops, so media packets stop being rendered first.
        paused = true;
        hostDevice.stop();
    }

    /**
     * paused is cleared only after the device restarts. If the restart fails, the player stays
     * paused and media keeps being dropped.
     */
    public void unPause() {
        try {
            hostDevice.start();
        } catch (HostMediaDeviceException e) {
            //We will just log this, usually because someone else picked up the audio device
            logger.error("Can not restart monitoring - audio device in use.");
            return;
        }
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void stop() {
        // After stop the receiver no longer processes packets, and paused stays true.
        paused = true;
        hostDevice.stop();
        packetReceiver.stopProcessing();
    }

    private HostMediaDevice hostDevice;
    private MonitoringPacketReceiver packetReceiver;
    private boolean paused = false;
	private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.common.audio");

    public static void main(String[] args) throws UnknownHostException {

        try {
            MonitorStreamPlayer test = new MonitorStreamPlayer("Test", InetAddress.getLocalHost(),10001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
