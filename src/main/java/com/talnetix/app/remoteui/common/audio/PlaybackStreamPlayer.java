/*
 * Receives playback packets on a port, decodes them and routes each by type. Codec packets
 * configure the audio output device, audio packets go to it with their time, output line and
 * silence flag, and end-of-file packets are reported to a single time listener. The device starts
 * uninitialised, so audio is skipped until a codec packet has set it up. startAudio and stopAudio
 * toggle a paused flag that gates every incoming packet.
 */
package com.talnetix.app.remoteui.common.audio;

import com.talnetix.base.audio.AudioOutputDeviceImpl;
import com.talnetix.base.audio.PlaybackTimeListener;
import com.talnetix.dom.player.streaming.PacketDecoder;
import com.talnetix.dom.player.streaming.PlaybackAudioPacket;
import com.talnetix.dom.player.streaming.PlaybackCodecPacket;
import com.talnetix.dom.player.streaming.PlaybackPacket;
import com.talnetix.tech.streamer.AudioReceiver;
import com.talnetix.tech.streamer.StreamListener;

import java.io.IOException;
import java.net.InetAddress;

import javax.sound.sampled.LineUnavailableException;

/**
 * A simple audio stream player, which takes a port number and plays out the audio
 * as PCM, using PlaybackAudioPackets to determine silences ahead of time.
 */
public class PlaybackStreamPlayer implements StreamListener {


    public PlaybackStreamPlayer(String name, InetAddress localInet, int port) {
        // The receive buffer is sized to the largest packet the decoder handles.
        receiver = new AudioReceiver("AudioStreamPlayer:"+name, localInet, port, MAX_BUFFER_SIZE);
        receiver.addListener(this);
        audioOutputDevice = new AudioOutputDeviceImpl();
    }

    public void addPlaybackTimeListener(PlaybackTimeListener playbackTimeListener) {
        // Holds one listener; a second call replaces the first.
        this.listener = playbackTimeListener;
    }

    public void startAudio() {
        // Before a codec packet has initialised the device, only the flag changes.
        paused = false;
        if (audioOutputDevice.isInitialised()) {
            audioOutputDevice.startAudio();
        }
    }

    public void stopAudio() {
        paused = true;
        if (audioOutputDevice.isInitialised()) {
            audioOutputDevice.stopAudio();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void handleAudio(byte [] data, int length)
    {
        // While paused, codec and end-of-file packets are dropped along with audio.
        if (!isPaused()) {
            PlaybackPacket packet = packetDecoder.getPacket(data,length);
            if (packet==null) {
                return; //We have received an older packet
            }
            if (packet.getPacketType()==0) { // audio packet
                PlaybackAudioPacket aup = (PlaybackAudioPacket)packet;
                if (!audioOutputDevice.isInitialised()) {
                    return;
                }
                audioOutputDevice.handleData(aup.getTime(), aup.getData(), aup.getDataLength(), aup.getLine(), aup.isReplaceWithSilence());
                // The listener gets the packet's time after the data has been passed to the
                // device.
                if (listener!=null) {
                    listener.currentPlaybackTime(aup.getTime());
                }
            } else if (packet.getPacketType()==3) { // codec packet
                PlaybackCodecPacket codecPacket = (PlaybackCodecPacket)packet;
                // Failures are only printed, so later audio packets are still skipped if the
                // device did not become initialised.
                try {
					if (codecPacket.isSingleChannel()) {
						audioOutputDevice.initialise(codecPacket.getOutputLine(), codecPacket.getCodec());
					} else {
						audioOutputDevice.initialise(codecPacket.getCodecs());
					}
                } catch (LineUnavailableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
					e.printStackTrace();
				}
            } else if (packet.getPacketType()==1) { // end of file packet
                if (listener!=null) {
                    listener.handleEndOfFile();
                }
            }
        }
    }

    private PacketDecoder packetDecoder = new PacketDecoder();
    private boolean paused = false;
    private AudioOutputDeviceImpl audioOutputDevice;
    private PlaybackTimeListener listener;
    private AudioReceiver receiver;
    public static final int MAX_BUFFER_SIZE = PacketDecoder.getMaxPacketLength();
    private byte[] playDataBuffer = new byte[MAX_BUFFER_SIZE];

    public void close() {
        // The receiver is closed before the output device.
        receiver.close();
        audioOutputDevice.close();
    }

    public static void main(String[] args)
    {
        AudioStreamPlayer test = new AudioStreamPlayer("Test",10001);
    }


}
