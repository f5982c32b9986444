package com.talnetix.dom.player;

import com.talnetix.base.audio.AudioOutputDevice;
import com.talnetix.base.audio.MappingAudioOutputDevice;
import com.talnetix.base.audio.MultiFilePlayer;
import com.talnetix.base.audio.PlaybackTimeListener;
import com.talnetix.dom.player.streaming.PlaybackAudioPacket;
import com.talnetix.dom.player.streaming.PlaybackCodecPacket;
import com.talnetix.dom.player.streaming.PlaybackStopPacket;
import com.talnetix.tech.streamer.AudioSender;

import java.io.IOException;

import javax.sound.sampled.LineUnavailableException;

/**
 * This is the starting point for a TotalRecall Server to begin a streaming 
 * playback session.
 * <p>
 * It is a wrapper for a MultiFilePlayer
 */
public class StreamingPlaybackSession
	 implements PlaybackTimeListener, RemotePlaybackClient
{
	/**
	 * This class is responsible for converting the agnostic output device 
	 * data into the network packets that initialise, feed and stop the remote 
	 * streaming client.
	 *
	 */	
	class StreamingOutputDevice implements AudioOutputDevice
	{
		public StreamingOutputDevice (String host, int port)
		{
			this.host=host;
			this.port=port;
		}
		
		public void initialise(String[] codecs) throws LineUnavailableException, IOException
		{
			byte[] bytes = PlaybackCodecPacket.getCodecData(codecs);
			audioSender.send(host,port,bytes,bytes.length);
			//The codec data is sent twice
			audioSender.send(host,port,bytes,bytes.length);
		}

		public void initialise(int outputLine, String codec)	throws LineUnavailableException, IOException
		{
				byte[] bytes = PlaybackCodecPacket.getCodecData(codec,outputLine);
				audioSender.send(host,port,bytes,bytes.length);
				//The codec data is sent twice
				audioSender.send(host,port,bytes,bytes.length);
		}
		
		public String getCodec(int outputLine)
		{
			throw new RuntimeException("Not Implemented");
		}
		
		public void startAudio(){		}
		
		public void stopAudio(){		}

		public void handleData(long jitterClockTime, byte[] dataToWrite, int numBytesToWrite, int outputLine, boolean isDialCall)
		{
			try
			{
				byte[] bytes = PlaybackAudioPacket.getData(seqNo, outputLine, jitterClockTime, dataToWrite, numBytesToWrite, isDialCall);
				audioSender.send(host,port,bytes,bytes.length);
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}

		public void stop()
		{
			try
			{
				byte[] bytes = PlaybackStopPacket.getData();
				audioSender.send(host,port,bytes,bytes.length);
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}//stop
		public void close()
		{
			audioSender.close();
		}
		private String host;
		private int port;
		private int seqNo=0;
		private AudioSender audioSender = new AudioSender();
	}//class StreamingOutputDevice

	
	
	/**
	 * Creates a session that streams the given files to the remote host.
	 * @param ipAddress
	 * @param port
	 * @param files
	 * @throws IOException
	 * @throws LineUnavailableException
	 */
	public StreamingPlaybackSession (String ipAddress, int port, String[] files)
					throws IOException, LineUnavailableException
	{
		this.ipAddress = ipAddress;
		this.port = port;
		streamingOutputDevice=new StreamingOutputDevice(ipAddress,port); 
		player = new MultiFilePlayer(new MappingAudioOutputDevice(streamingOutputDevice));
		player.addPlaybackTimeListener(new PlaybackTimeListener()
		{
			public void currentPlaybackTime(long milliSecs){}
			public void handleEndOfFile()
			{
				//Tell the remote client to STOP playing leftover data
				System.out.println("handleEndOfFile so calling streamingOutputDevice STOP");
				streamingOutputDevice.stop();
			}
		});

		player.openFiles(files);
		startTime = System.currentTimeMillis();
	}
	
	public long getSessionAge()
	{
		return((System.currentTimeMillis()-startTime)/1000);
	}
	
	public String getSessionKey()
	{
		return(ipAddress + port); 
	}
	
	/**
	 * This method will be used to close a playback session
	 *
	 */
	public void close()
	{
		// Close the MultiFilePlayer object
		player.close();
		// Also close the StreamingOutputDevice !
		streamingOutputDevice.close();
	}
	
	public void currentPlaybackTime(long jitterClockTime)
	{
	}

	public void handleEndOfFile()
	{
		streamingOutputDevice.stop();
	}
	
	public void play()
	{
		player.play();
	}
	
	public void pause()
	{
		player.pause();
	}
	
	public void stop()
	{
		player.stop();
	}
	
	public void play(long startAt)
	{
		player.play(startAt);
	}

	public void jumpToAbsoluteTime(long jumpToAbsoluteTime)
	{
		player.jumpToAbsoluteTime(jumpToAbsoluteTime);
	}

	public long getCurrentAbsoluteTime()
	{
		return(player.getCurrentAbsoluteTime());
	}

	public long getOverallStartTime()
	{
		return(player.getOverallStartTime());
	}

	public long getLengthMs()
	{
		return(player.getLengthMs());
	}
	

	/*
	 * Instance data
	 */
	private MultiFilePlayer player;
	private StreamingOutputDevice streamingOutputDevice;
	private String ipAddress;
	private int port;
	private long startTime;
}
