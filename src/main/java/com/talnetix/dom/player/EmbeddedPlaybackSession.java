package com.talnetix.dom.player;

import com.talnetix.base.audio.AudioOutputDeviceImpl;
import com.talnetix.base.audio.MappingAudioOutputDevice;
import com.talnetix.base.audio.MultiFilePlayer;

import java.io.IOException;

import javax.sound.sampled.LineUnavailableException;

/**
 * This class represents a single playback session.
 * <p>
 * It only plays back the local machines audio, and the local machine 
 * has an audio output device that handles writing the data to the 
 * sound card in the machine.
 * <p>
 * The super class is a MultiFilePlayer that allows several 
 * recordings files to be played back in sequence, and pause 
 * and rewind across the complete set of files.
 */
public class EmbeddedPlaybackSession extends MultiFilePlayer
{

	/**
	 * Both constructors send audio through a MappingAudioOutputDevice that wraps the sound-card
	 * device.
	 */
	EmbeddedPlaybackSession (String[] filePaths) throws IOException, LineUnavailableException
	{
		super(filePaths,
			  new MappingAudioOutputDevice(new AudioOutputDeviceImpl()));
	}

	EmbeddedPlaybackSession ()
	{
		super(new MappingAudioOutputDevice(new AudioOutputDeviceImpl()));
	}
	
	public static EmbeddedPlaybackSession getInstance()
	{
		return(sInstance);
	}
	
	/**
	 * The shared session is built with no files when the class loads; callers open files on it
	 * later, as PlaybackManager.main does with openFiles().
	 */
	private static EmbeddedPlaybackSession sInstance = new EmbeddedPlaybackSession();
}
