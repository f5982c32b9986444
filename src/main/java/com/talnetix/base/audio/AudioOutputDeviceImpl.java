package com.talnetix.base.audio;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.telephony.dsp.DspPlayer;
import com.talnetix.tech.util.Environment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class AudioOutputDeviceImpl implements AudioOutputDevice
{
  private ArrayList lines = new ArrayList();
  private ArrayList decoders = new ArrayList();
  private ArrayList codecNames = new ArrayList();
  static boolean linux = Environment.getInstance().getProperty("os", "linux").equals("linux");
  private boolean stopped = true; // Initially stopped
  private boolean initialised = false;
  private DspPlayer dspPlayer = null;
  public static final AudioFormat MONO_PCM =
    new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 8000F, 16, 1, 2, 8000F, false);
  
  public AudioOutputDeviceImpl()
  {
    if ( linux && EmbeddedDB.getInstance().getGeneralSettings().isUseDSPCardAudio())
    {
      dspPlayer = new DspPlayer();
    }
    else
    {
      dspPlayer = null; // make it clear what we are doing
    }
  }
  
  public boolean isInitialised()
  {
    return initialised;
  }
  
  private boolean isSameCodecs(String[] someCodecs)
  {
    // Check the number are the same
    if ( someCodecs.length != this.decoders.size() )
    {
      return false;
    }
    
    // Now check all the same.
    for ( int i = 0 ; i < someCodecs.length ; i++ )
    {
      if ( !someCodecs[i].equalsIgnoreCase(getCodec(i)) )
      {
        return false;
      }
    }
    
    // Must be the same
    return true;
  }
  
  public String getCodec(int outputLine)
  {
    return (String) this.codecNames.get(outputLine);
  }
  
  public void initialise(int outputLine, String codec) throws LineUnavailableException, IOException
  {
    if ( outputLine > lines.size() )
    {
      throw new RuntimeException("output lines > lines.size");
    }
    TalnetixDecoder decoder = DecoderSelector.getInstance().getDecoder(codec);
    if ( decoder != null )
    {
      System.out.println("Using codec " + decoder.getName() + " for line " + outputLine);
    }
    if ( outputLine == lines.size() )
    {
      decoders.add(decoder);
      codecNames.add(codec);
      addLine(codec);
    }
    else
    {
      decoders.set(outputLine, decoder);
      codecNames.set(outputLine, codec);
      
      // This gets to the situation whereby if there was an hqvq output at line 0, then we swap out the codec, we need
      // to drop out that line, and set the indexed element in the lines array to null, to tell the handle data code we
      // are not using a audio output line, but using the dsp.
      boolean lineShouldBeNull = codec.equalsIgnoreCase("hqvq") && dspPlayer != null;
      
      if ( lines.get(outputLine) != null && lineShouldBeNull ) // i.e. we did use a line, but no longer want to use a line and
                                                               // use the dsp.
      {
        ((SourceDataLine) lines.get(outputLine)).close();
        lines.set(outputLine, null);
      }
      else if ( lines.get(outputLine) == null && !lineShouldBeNull )
      {
        // Here we are using previously the dsp. but now we hit the case of previously not using a line but now wanting
        // one, therefore we need to create a new output line
         DataLine.Info info = new DataLine.Info((sourceDataLineClass == null) ? (sourceDataLineClass = findClass("javax.sound.sampled.SourceDataLine")) : sourceDataLineClass, MONO_PCM,
            24576);
         SourceDataLine line = (SourceDataLine) AudioSystem.getLine(info);
         lines.set(outputLine, line);
        line.open(MONO_PCM, 24576);
        line.start();
        System.out.println("starting line");
      }
    }
    initialised = true;
  }
  
  /**
   * Initialise this output device with the list of output lines.
   * 
   * @param codecs A non-null list of Strings.
   */
  public void initialise(String[] codecs) throws LineUnavailableException, IOException
  {
    if ( initialised && isSameCodecs(codecs) )
    {
      return;
    }
    if ( initialised )
    {
      close();
    }
    decoders = new ArrayList(codecs.length);
    for ( int i = 0; i < codecs.length; i++ )
    {
      TalnetixDecoder decoder = DecoderSelector.getInstance().getDecoder(codecs[i]);
      if ( decoder != null )
      {
        System.out.println("OutputLine using " + decoder.getName());
      }
      decoders.add(decoder);
    }
    codecNames = new ArrayList(Arrays.asList(codecs));
    createLines();
    initialised = true;
  }
  
  /**
   * Marks the device as started and enables dsp playback, if a dsp player is in use.
   */
  public void startAudio()
  {
    stopped = false;
    if ( this.dspPlayer != null )
    {
      this.dspPlayer.enablePlayback();
    }
  }
  
  /**
   * Marks the device as stopped, disables dsp playback and flushes all output lines.
   */
  public void stopAudio()
  {
    stopped = true;
    
    if ( this.dspPlayer != null )
    {
      this.dspPlayer.disablePlayback();
    }
    if ( lines == null ) // Might be being used on dsp only
    {
      return;
    }
    
    for ( int i = 0; i < lines.size(); i++ )
    {
      if ( lines.get(i) != null )
      {
        ((SourceDataLine) lines.get(i)).flush();
      }
    }
  }
  
  /**
   * Pass in an array of audio data. The data is written out to the given line after being expanded with the
   * corresponding decoder, or passed to the dsp if that line is not in use.
   */
  public void handleData(long time, byte[] dataToWrite, int numBytesToWrite, int lineNumber, boolean replaceWithSilence)
  {
    if ( lines.get(lineNumber) == null )
    {
      // Line is no longer being used, i.e. switched
      // to dsp, so pass the data to the dsp if we are not stopped.
      if ( !stopped && this.dspPlayer != null )
      {
        this.dspPlayer.addPlaybackData(dataToWrite);
      }
    }
    else
    {
      
      if ( decoders.get(lineNumber) == null )
      {
        writeToLine(dataToWrite, numBytesToWrite, lineNumber);
      }
      else
      {
        TalnetixDecoder decoder = (TalnetixDecoder) decoders.get(lineNumber);
        byte[] decodedData = new byte[numBytesToWrite * decoder.getExpansionFactor()];
        int numDecoded = 0;
        
        if ( replaceWithSilence )
        {
          fillWithSilence(decodedData);
          numDecoded = decodedData.length;
        }
        else
        {
          numDecoded = decoder.decode(dataToWrite, 0, numBytesToWrite, decodedData, 0);
        }
        writeToLine(decodedData, numDecoded, lineNumber);
      }
    }
  } // end handledata
  
  private void fillWithSilence(byte[] data)
  {
    Arrays.fill(data, (byte) 0);
  }
  
  private void writeToLine(byte[] dataToWrite, int numBytesToWrite, int lineNumber)
  {
    int offset = 0;
    while ( offset < numBytesToWrite )
    {
      SourceDataLine sdl = ((SourceDataLine) lines.get(lineNumber));
      int written = sdl.write(dataToWrite, offset, numBytesToWrite - offset);
      offset += written;
      if ( sdl.isActive() == false )
      {
        sdl.start();
      }
    }
  }
  
  private void createLines() throws LineUnavailableException, IOException
  {
    lines = new ArrayList(decoders.size());
    for ( int i = 0; i < decoders.size(); i++ )
    {
      addLine(getCodec(i));
    }
  }
  
  private void addLine(String codec) throws LineUnavailableException, IOException
  {
    if ( codec.equalsIgnoreCase("hqvq") && linux )
    {
      System.out.println("Using DSP Player for line ");
      lines.add(null); // So we know not to use this line. but use the dsp audio.
    }
    else
    {
      DataLine.Info info =
        new DataLine.Info((sourceDataLineClass == null) ? (sourceDataLineClass = findClass("javax.sound.sampled.SourceDataLine")) : sourceDataLineClass, MONO_PCM, 8192 * 3);
      SourceDataLine line = (SourceDataLine) AudioSystem.getLine(info);
      lines.add(line);
      line.open(MONO_PCM, 8192 * 3);
      line.start();
      System.out.println("starting line");
    }
  }
  
  public void close()
  {
    if ( lines == null ) // Might be being used on dsp only
    {
      return;
    }
    
    for ( int i = 0; i < lines.size(); i++ )
    {
      if ( lines.get(i) != null )
      {
        ((SourceDataLine) lines.get(i)).close();
      }
    }
  }
  
  public static void main(String args[])
  {
  }

  static Class sourceDataLineClass;
  static Class findClass(String className) {
	  try
	    {
	      return Class.forName(className);
	    }
	    catch (ClassNotFoundException e)
	    {
	      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	    }    
  }
}
