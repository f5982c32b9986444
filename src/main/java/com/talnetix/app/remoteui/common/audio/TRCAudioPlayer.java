/*
 * Opens a source data line in the format given to the constructor and writes PCM bytes to it,
 * decoding HQVQ frames into an internal 12800-byte buffer first. start, stop, pause and flush wrap
 * the line and keep two flags: playing gates every write, while paused is only recorded for
 * callers such as subclasses to check. If no line can be opened, line stays null and the
 * null-checked methods do nothing. The two file tests read an audio stream and push it through
 * playData in 128000-byte chunks.
 */
package com.talnetix.app.remoteui.common.audio;

import com.talnetix.base.audio.HQVQDecode;
import com.talnetix.tech.util.Environment;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.apache.log4j.Logger;

/**
 * TRCAudioPlayer plays audio data, including HQVQ compressed data, to a sound line.
 */
public class TRCAudioPlayer
{
    /**
     * Read chunk size used by the file tests.
     */
    private static final int EXTERNAL_BUFFER_SIZE = 128000;

    /**
     * CD quality stereo audio of 44.1KHz sample rate
     */
	public static final AudioFormat WAV_FORMAT = new AudioFormat
            (AudioFormat.Encoding.PCM_SIGNED, 44100f, 16, 2, 4, 44100f, false);

    /**
     * Decoded HQVQ audio, 16 bit mono PCM of 8KHz sample rate.
     */
    public static final AudioFormat HQVQ_FORMAT = new AudioFormat
	        (AudioFormat.Encoding.PCM_SIGNED,8000f,16,1,2,8000f,false);

    /**
     * Uncompressed audio of 8KHz sample rate.
     */
    public static final AudioFormat PCM_FORMAT = new AudioFormat
	        (AudioFormat.Encoding.PCM_SIGNED,8000f,16,1,2,8000f,false);

	private boolean paused;
	private boolean playing;
    private byte [] playBuffer;

	/**
	 * Static, so each construction overwrites it; on Linux it keeps whatever an earlier
	 * construction set.
	 */
	private static boolean hqvqInitialized = false;

	private SourceDataLine line;
	private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.common.audio");

	public TRCAudioPlayer(AudioFormat audioFormat)
	{
		// The HQVQ decoder is only initialised off Linux; a failure is logged and construction
		// goes on.
		if (!Environment.getInstance().isLinux())
		{
			hqvqInitialized = HQVQDecode.initialize();
			if (!hqvqInitialized)
			{
				logger.error("Couldn't initialize HQVQ");
			}
		}

		paused = false;
		playing = false;
        playBuffer = new byte[12800];
		line = null;
		System.out.println(audioFormat);
		try
		{
			// The SourceDataLine class is looked up once and cached in a static field. The
			// requested and opened buffer sizes are both 24*1024 = 24576 bytes.
			DataLine.Info info = new DataLine.Info(sourceDataLineClass==null?sourceDataLineClass=loadClass("javax.sound.sampled.SourceDataLine"):sourceDataLineClass, audioFormat, 24*1024);
			line = (SourceDataLine) AudioSystem.getLine(info);
			line.open(audioFormat, 24*1024);
			System.out.println("LineBufferSize="+line.getBufferSize());
			line.addLineListener(
					new LineListener()
					{
						public void update(LineEvent event)
						{
							System.out.println("LineEvent="+event.getType());
						}
					}
			);
		}
		catch (LineUnavailableException e)
		{
			// With no line, available() returns 0 and start() does nothing, so playing stays false
			// and playData writes nothing.
			logger.error("Cannot get sound line", e);
			line = null;
		}
	}

	public int available()
	{
		return line == null ? 0 : line.available();
	}

	public int playData(byte[] pData, int pLength)
	{
		// Returns the bytes written, or 0 when not playing. playing is set only by start() after
		// its null check, so line is non-null wherever it is used here.
		int nBytesWritten = 0;
		if (playing)
		{
			System.out.println("LineBufferSize="+line.getBufferSize());
			System.out.println("Was inBuffer="+(line.getBufferSize()-line.available()));
			
			// SourceDataLine.write blocks until the line's buffer has taken all the bytes.
			nBytesWritten = line.write(pData, 0, pLength);
			
			System.out.println("Now inBuffer="+(line.getBufferSize()-line.available()));			
		}
		return nBytesWritten;
	}

	public void start()
	{
		// Flushing before start drops data left over from before. A line that is already running
		// is left as it is, with the flags unchanged.
		if (line != null && !line.isRunning())
		{
			line.flush();
			line.start();
			playing = true;
			paused = false;
		}
	}
	
	public void stop()
	{
		// Clearing playing first makes any later playData return 0.
		playing = false;
		if (line != null)
		{
			line.flush();
			line.stop();
		}
		paused = false;
	}
    
    public void pause()
    {
        // The line keeps running and writes still go through while playing; only the queued bytes
        // are dropped and the flag is set.
        paused = true;
        if (line != null)
            line.flush();
    }

	public void unPause()
	{
		paused = false;
	}

	public void drain()
	{
		// drain waits until queued data has played out.
		if (line != null)
			line.drain();
	}

	public void flush()
	{
		if (line != null)
			line.flush();
	}

	public void close()
	{
		if (line != null)
			line.close();
	}

	public boolean isPaused()
	{
		return paused;
	}

	public static void spxFileTest()
	{
		try
		{
			AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new File("Test.spx"));
			AudioFormat audioFormat = audioInputStream.getFormat();

			DataLine.Info info = new DataLine.Info(sourceDataLineClass==null?sourceDataLineClass=loadClass("javax.sound.sampled.SourceDataLine"):sourceDataLineClass, audioFormat);

			// Unsupported formats are converted to 16-bit little-endian signed PCM at the source
			// sample rate with two bytes per channel, so a 2-channel source gives 4-byte frames.
			if (!AudioSystem.isLineSupported(info)) {
				System.out.println("Not Supported, so do our own conversion");
				AudioFormat sourceFormat = audioFormat;
				AudioFormat targetFormat = new AudioFormat(
						AudioFormat.Encoding.PCM_SIGNED, sourceFormat
						.getSampleRate(), 16, sourceFormat
						.getChannels(), sourceFormat
						.getChannels() * 2, sourceFormat
						.getSampleRate(), false);
				audioInputStream = AudioSystem.getAudioInputStream(targetFormat, audioInputStream);
				audioFormat = audioInputStream.getFormat();
			}

			TRCAudioPlayer player = new TRCAudioPlayer(audioFormat);
			player.start();
			int nBytesRead = 0;
			byte[] abData = new byte[EXTERNAL_BUFFER_SIZE];
			// read returns -1 at end of stream, which ends the loop; the last chunk may be shorter
			// than the buffer.
			while (nBytesRead != -1)
			{
				try
				{
					nBytesRead = audioInputStream.read(abData, 0, abData.length);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				if (nBytesRead >= 0)
				{
					player.playData(abData, nBytesRead);
				}
			}
			player.drain();
			player.close();
		} catch (UnsupportedAudioFileException e) {
			logger.error("UnsupportedAudioFileException", e);
		} catch (IOException e) {
			logger.error("IOException", e);
		}
	}

	
	public void wavFileTest()
	{
		try
		{
			// Plays through this instance's own line, opened with the constructor's format, and
			// closes it at the end.
			AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new File("16bit.wav"));
			start();
			int nBytesRead = 0;
			byte[] abData = new byte[EXTERNAL_BUFFER_SIZE];
			while (nBytesRead != -1)
			{
				try
				{
					nBytesRead = audioInputStream.read(abData, 0, abData.length);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				if (nBytesRead >= 0)
				{
					playData(abData, nBytesRead);
				}
			}
			drain();
			close();
		} catch (UnsupportedAudioFileException e) {
			logger.error("UnsupportedAudioFileException", e);
		} catch (IOException e) {
			logger.error("IOException", e);
		}
	}
	
	public void playCompressedData(byte [] data,int dataLen)
	{
        // Input is cut to whole 20-byte frames, at most 800 bytes, so that 16 times that fits
        // playBuffer. For example, dataLen 65 gives 60 bytes, 3 frames and 960 PCM bytes; dataLen
        // 1000 gives 800 bytes, 40 frames and all 12800 bytes.
        System.out.println("CompressedDataLen="+dataLen);
        // Each 20 byte compressed frame decodes to 320 bytes of PCM
        int frameBytes = Math.min(Math.min(dataLen, data.length), playBuffer.length / 16);
        frameBytes = Math.max(0, frameBytes - (frameBytes % 20));
        for (int i=0;i<frameBytes;i+=20) {
            // The frame at input offset i lands at i*16 in playBuffer, so the second frame (i=20)
            // starts at 320.
            HQVQDecode.decode(data,i,playBuffer,(i*16));
        }
        // Nothing reaches the line unless start() has run.
        playData(playBuffer, frameBytes*16);
	}



	public static void main(String[] args)
	{
		spxFileTest();
	}

	/**
	 * Loads a class by name, rethrowing a ClassNotFoundException
	 * as a NoClassDefFoundError.
	 *
	 * @param inName Name of class to load
	 * @return Class object
	 */
	static Class loadClass(String inName)
	{
		try
		{
			// A ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError carrying
			// it as the cause, so callers need no catch.
			return Class.forName(inName);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError)
					new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Lazily filled cache shared by the constructor and spxFileTest.
	 */
	static Class sourceDataLineClass;
}
