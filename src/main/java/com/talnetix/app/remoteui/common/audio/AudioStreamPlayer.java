/*
 * Receives HQVQ-compressed audio on a UDP-style port, decodes it through the inherited player and
 * writes the PCM to the sound line. Each constructor opens the receiver, registers itself as its
 * listener and then starts the line.
 */
package com.talnetix.app.remoteui.common.audio;

import com.talnetix.tech.streamer.AudioReceiver;
import com.talnetix.tech.streamer.StreamListener;

import java.net.InetAddress;

/**
 * A simple audio stream player, which takes a port number and plays out the HQVQ
 * compressed data.
 */
public class AudioStreamPlayer extends TRCAudioPlayer implements StreamListener {


	public AudioStreamPlayer(String name, int port) {
		super(HQVQ_FORMAT);
		// Receive buffer length in bytes handed to the receiver.
		int bufferLength = 600;
		receiver = new AudioReceiver("AudioStreamPlayer:"+name,port,bufferLength);
		receiver.addListener(this);
		start();
	}

    public AudioStreamPlayer(String name, InetAddress inet, int port) {
        super(HQVQ_FORMAT);
        int bufferLength = 600;
        receiver = new AudioReceiver("AudioStreamPlayer:"+name,inet,port,bufferLength);
        receiver.addListener(this);
        start();
    }

	public void handleAudio(byte [] data, int length)
	{
		// Data arriving while paused is dropped, not queued.
		if (!isPaused()) {
			playCompressedData(data,length);
		}
	}

    public void close() {
        // The sound line is closed before the receiver.
        super.close();
        if (receiver!=null) {
            receiver.close();
        }
    }

	private AudioReceiver receiver;

	public static void main(String[] args)
	{
		AudioStreamPlayer test = new AudioStreamPlayer("Test",10001);
	}
}
