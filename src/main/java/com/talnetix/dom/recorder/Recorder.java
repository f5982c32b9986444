package com.talnetix.dom.recorder;

import com.talnetix.base.audio.EncoderNames;
import com.talnetix.base.audio.MediaFormat;
import com.talnetix.base.audio.file.AudioFileMgr;
import com.talnetix.base.audio.file.Packet;
import com.talnetix.base.audio.file.StreamInfoSummary;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.CallDirection;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.recordings.RecordingReverseTimeComparator;
import com.talnetix.base.recordings.RecordingStorage;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.SettingsAdaptor;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.dom.telephony.CallEventListener;
import com.talnetix.dom.telephony.MediaSink;
import com.talnetix.dom.telephony.StatusEventListener;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;
import com.talnetix.tech.util.CmdLine;
import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.TTCCLayout;

/**
 * Recorder implementation that monitors a set of TelephonyProviders and records media streams on enabled channels.
 * 
 * As per the TelephonyProvider model, this class also receives calling line identification information as well as 
 * dtmf digits as they occur on the provider channels. This information is associated with the recorded streams and 
 * saved in the media file for later retrieval.
 * 
 * Configuration changes to the Recording parameters are also handled by this object.
 * 
 * This object also registers with the EmbeddedDB for changes to various settings which 
 * affect its operational parameters.
 */
public class Recorder implements StatusEventListener, CallEventListener, MediaSink
{
  /**
   * The identification of this Recorder object.
   */
  public final static String RECORDER = "RECORDER";
  
  /**
   * The maximum number of recording details cached before being added to the database.
   */
  public final static int MAX_CACHE_SIZE = 1000;

  /**
   * This is the global reference to the Recorder.
   */
 private static Recorder sInstance = null;
  
  /**
   * This is the global access to the Recorder, following the singleton patter.
   * 
   * @return THe global Recorder.
   */
 public static Recorder getInstance() 
 {
   if ( sInstance == null )
   {
     sInstance = new Recorder();
   }
   return sInstance;
 }
  
 
  /**
   * Loads the configuration and starts recording on all telephony providers.
   */
  public void startRecorder()
{
    logger.debug("Starting Recorder!");
    loadConfiguration();
    try
     {
         FileMgr.deleteFile(FileMgr.getFullTempPath("OpenFiles"));
         openFilesFile = new RandomAccessFile(FileMgr.getFullTempPath("OpenFiles"), "rwd");
     }
     catch ( FileNotFoundException e )
     {
        logger.error("Cannot open file OpenFiles");
     }
        
    recording = true;
    List tpList = TelephonyProviderManager.getInstance().getProviders();
    Iterator tpListIter = tpList.iterator();
    while ( tpListIter.hasNext() )
    {
        TelephonyProvider tp = (TelephonyProvider)tpListIter.next();
        tp.addStatusEventListener(this);
        tp.addCallEventListener(this);
        try
        {
          tp.startRecording(this);
        }
        catch ( TelephonyProviderException e )
        {
          logger.error("Failed to enable recording: "+e.toString());
        }
    } 
    EmbeddedDB.getInstance().addListener(settingsObserver);
    
    NotificationUtility.broadcast(2);
  }
  
  
 
  /**
   * Stops recording on all telephony providers.
   */
  public void stopRecorder()
  {
    logger.debug("Stopping Recorder!");
    EmbeddedDB.getInstance().removeListener(settingsObserver);
    List tpList = TelephonyProviderManager.getInstance().getProviders();
    Iterator tpListIter = tpList.iterator();
    while ( tpListIter.hasNext() )
    {
        TelephonyProvider tp = (TelephonyProvider)tpListIter.next();
        try
        {
          tp.stopRecording(this);
        }
        catch ( TelephonyProviderException e )
        {
          logger.error("Failed to disable recording: "+e.toString());
        }
        tp.removeCallEventListener(this);
        tp.removeStatusEventListener(this);
    }
    
    recording = false;
    
    if (openFilesFile != null)
    {
      try
      {
        openFilesFile.close();
        openFilesFile = null;
      }
      catch (IOException e)
      {
        logger.error("Cannot close openFiles file", e);
      }
    }
    
    NotificationUtility.broadcast(3);
  }
  
  /**
   * Returns the recording state of this Recorder
   * 
   * @return true if recording
   */
  public boolean isRecording()
  {
    return recording;
  }
  
  
  /**
   * Time on the system is about to change... note the current time for active recordings.
   */
  public void timeAboutToChange()
  {
    long timeNow = Calendar.getInstance().getTimeInMillis();
    logger.debug("Recorder time before change is: "+timeNow);
    for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
    {
      if ( channelRecords[channelIdx].recordingData != null )
      {
        channelRecords[channelIdx].timeShift = timeNow;
      }
    }
  }
  
  
  /**
   * Time on the system has changed... note the shift.
   */
  public void timeChanged()
  {
    long timeNow = Calendar.getInstance().getTimeInMillis();
    logger.debug("Recorder time after change is: "+timeNow);
    
    for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
    {
      if ( channelRecords[channelIdx].recordingData != null )
      {
        if ( channelRecords[channelIdx].timeShift > 0 )
        {
          // Keep the difference between the time before and after the change.
          channelRecords[channelIdx].timeShift = (timeNow - channelRecords[channelIdx].timeShift);
          channelRecords[channelIdx].timeChanged = true;
          logger.debug("Noting time shift of "+
            channelRecords[channelIdx].timeShift+
            " for channel "+getChannelId(channelIdx));
        }
      }
    }
  }
  
  
  /**
   * Adds a RecorderListener to this recorder.
   * @param listener
   */
  public void addListener(RecorderListener listener)
  {
    if ( listener != null )
    {
      recorderListeners.add(listener);
      logger.debug("Added a Recorder Listener.");
    }
  }
  
  
  /**
   * This notifies RecorderListeners when various events occur. It may notify
   * registered RecorderListener objects that a recording has started (RECORDING_STARTED),
   * a recording has ended (RECORDING_ENDED), a recording has been updated (RECORDING_UPDATED),
   * a recording has been stored (RECORDING_STORED) or a ROD code has been entered
   * (ROD_CODE_ENTERED).
   * 
   * @param operation
   * @param channelId
   */
  private void notifyRecorderListeners(int operation, int channelId, Recording recording)
	{
    for ( int i = 0; i < recorderListeners.size(); i++ )
    {
    	RecorderListener rListener = (RecorderListener) recorderListeners.get(i);
    	switch ( operation )
    	{
		    case RECORDING_STARTED:
		    	// Recording Started

            rListener.recordingStarted(recording);
            break;
		    case RECORDING_ENDED:
		    	// Recording Ended
		    	
		    	rListener.recordingEnded(recording);
		    	break;
		    case RECORDING_UPDATED:
		    	// Recording Updated
		    	
		    	rListener.recordingUpdated(recording);
		    	break;
		    case RECORDING_STORED:
		    	// Recording Stored
		    	
		    	rListener.recordingStored(recording);
		    	break;
		    case ROD_CODE_ENTERED:
            // ROD Code Inserted
                    
            ChannelRecord record = channelRecords[getChannelIdx(channelId)];
            if ( record != null && record.recordingData != null )
            {
              String toExt = record.recordingData.getToExtension();
              if ( toExt != null )
              {
                rListener.rodCodeForExtension(toExt);
              }
              String fromExt = record.recordingData.getFromExtension();
              if ( fromExt != null && ( toExt == null || !fromExt.equals(toExt) ) )
              {
                rListener.rodCodeForExtension(fromExt);
              }
            }
            break;
	    }
    } 
	}

  /**
   * Logs an agent in on a number. This is called from an external source
   * that passes the agent name and the number that the agent is logged in to.
   * The extension is then searched to determine which channel a current call 
   * is active on.
   * 
   * @param agentName
   * @param extension
   * @return String - the name of the agent that was logged in on this number previously.
   * @see com.talnetix.dom.recorder.RODCache
   */
  public String loginAgent(String agentName, String extension)
  {
    // Check for a record associated with the extension
    
    ChannelRecord record = getChannelRecordForExtension(extension);
    if ( record != null )
    {
      // A call is current so makse sure the agent is no longer associated
      // with the call continuing on the channel. The cache will be super
      // seded with this login agent name below.
      record.recordingData.setAgentName(null);
    }
    
    // insert into Cache (Note the cache will populate any subsequent call).
    String previousAgent = rodCache.getAgentName(extension);
    rodCache.add(extension, agentName);
    
    logger.info("RoD Agent "+agentName+" on extension "+extension+" now.");
    
    // return previous agent if any - or null
    return previousAgent;
  }


  /**
   * Logs an agent out on a number. This is called from an external source
   * that passes the agent name and the number that the agent is logged out from.
   * The extension is then searched to determine which channel a current call 
   * is active on.
   * 
   * @param agentName
   * @param extension
   * @return String - the name of the agent that was loggged out on this number.
   * @see com.talnetix.dom.recorder.RODCache
   */
  public String logoutAgent(String agentName, String extension)
  {
    // Check for a record associated with the extesnion
    
    ChannelRecord record = getChannelRecordForExtension(extension);
    if ( record != null )
    {
      // A call is current so makse sure the agent is no longer associated
      // with the call continuing on the channel. The cache will be reset
      // below so no need to reset it here.
      record.recordingData.setAgentName(null);
    }
    
    // remove from Cache
    String previousAgent = rodCache.getAgentName(extension);
    rodCache.remove(extension);
    
    logger.info("No RoD Agent on extension "+extension+" now.");
    
    // return previous agent if any - or null
    return previousAgent;
  }
  
  
  /**
   * Retrieves the name of a particular agent associated with a RoD extensions
   * that may be currently in a call.
   * 
   * @param extension
   * @return String
   */
  public String getAgentName(String extension)
  {
    return rodCache.getAgentName(extension);
  }
  
  
  public void toggleRodFlag(String extension)
  {
    ChannelRecord record = getChannelRecordForExtension(extension);
    if ( record != null )
    {
      // A call is current so toggle the ROD flag of the call on the channel.
      record.rodFlag = !record.rodFlag;
    }
  }
  

  /**
   * Sets a note for a particular installed RoD extension associated with a currently
   * recording extension.
   *  
   * @param note
   * @param extension
   */
  public void setNote(String note, String extension)
  {
    // Check for a record associated with the extesnion
    
    ChannelRecord record = getChannelRecordForExtension(extension);
    if ( record != null )
    {
      // A call is current so set the note on the call continuing on the channel.
      Recording recordingData = record.recordingData;
      if ( recordingData != null )
      {
        recordingData.setNotes(note);
      }
    }
    
    rodCache.setNote(extension, note);
  }
  
  
  /**
   * Returns the ChannelRecord for a specified extension from the current calls. Only the 
   * To and From extensions are compared by this routine.  
   *  
   * @param extension
   * @return ChannelRecord
   */
  private ChannelRecord getChannelRecordForExtension(String extension)
  {
    for ( int i = 0; i < channelRecords.length; i++ )
    {
      ChannelRecord record = channelRecords[i];
      if ( record != null && record.recordingData != null &&
           ( record.recordingData.getFromExtension() == null || 
             record.recordingData.getToExtension()   == null ) )
      {
        if ( record.recordingData.getFromExtension() != null &&
          record.recordingData.getFromExtension().equals(extension))
        {
          return record;
        }
        if ( record.recordingData.getToExtension() != null &&
            record.recordingData.getToExtension().equals(extension))
        {
          return record;
        }
      }
    }
    return null;
  }
  
 
  /**
   * Updates the Recording Details if the extension for this call has a logged in
   * agent. The agent details are set and the Note from the cache (if any) are
   * populated in the Recording.
   *  
   * @param recordingData
   */
  private void updateIfRODAgent(Recording recordingData, boolean isEndOfCall)
  {
    if ( recordingData.getFromExtension() != null &&
         recordingData.getToExtension() == null )
    {
      updateIfRODAgent(recordingData.getFromExtension(), recordingData, isEndOfCall);
    }
    else if ( recordingData.getToExtension() != null &&
              recordingData.getFromExtension() == null )
    {
      updateIfRODAgent(recordingData.getToExtension(), recordingData, isEndOfCall);
    }
  }

  
  /**
   *
   * @param extension
   * @param recordingData
   */
  private void updateIfRODAgent(String extension, Recording recordingData, boolean isEndOfCall)
  {
    String agentName = rodCache.getAgentName(extension);
    if ( agentName != null )
    {
      recordingData.setAgentName(agentName);
      String note = rodCache.getNote(extension);
      recordingData.setNotes(note);
      if ( isEndOfCall )
      {
        rodCache.reset(extension);
      }
    }
  }
  
  
  /**
   * Sets the note of the current recording on a channel.
   */
  public void setNote(String note, int channel)
  {
    int channelIdx = getChannelIdx(channel);
    ChannelRecord channelRecord = channelRecords[channelIdx];
    channelRecord.recordingData.setNotes(note);
  }
  
  
  /**
   * Returns the current recordings, sorted in reverse time order.
   */
  public ArrayList getCurrentCalls()
  {
    ArrayList list = new ArrayList();
    
    for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
    {
      Recording recordingData = channelRecords[channelIdx].recordingData;
      if ( recordingData != null )
      {
        list.add(recordingData);
      }
    } 
    
    Collections.sort(list, new RecordingReverseTimeComparator());

    return list;
  }
  
  
  /**
   * Gets a copy of the Recording data for an Active Recording.
   *  
   * @param channelId
   * @return Recording
   */
  public Recording getCurrentCall(int channelId)
  {
  	int channelIdx = getChannelIdx(channelId);
  	if ( channelRecords[channelIdx].recordingData == null )
  	{
  		return null;
  	}
  	return new Recording(channelRecords[channelIdx].recordingData);
  }

  
  /**
   * Returns the number of channels currently recording.
   */
  public int getNumberOfCurrentCalls()
  {
    int count = 0;
    
    for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
    {
      if ( channelRecords[channelIdx].recordingData != null )
      {
        count++;
      }
    }
    
    return count;
  }
  

  /**
   * Retrieves the status of the channels as a ChannelStatus array.
   * @return ChannelStatus[]
   */
  public ChannelStatus[] getChannelsStatus()
  {
    ChannelStatus[] channels = new ChannelStatus[channelCnt];
    ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
    
    for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
    {
      int channelId = getChannelId(channelIdx);
      ChannelSettings cs = cc.getChannelSettings(channelId);
      ChannelStatus channelStatus = new ChannelStatus();
      if (cc.isAnalogChannel(channelId))
      {
         AnalogChannelSettings acs = (AnalogChannelSettings)cs;
         if (acs.getTrigger() != null && acs.getTrigger().getType() == TriggerType.OFF.getType())
         {
           channelStatus.setStatus(0);
           channels[channelIdx] = channelStatus;
           continue;
         }
      }
      if (!channelRecords[channelIdx].extensionSettings.isMonitoringEnabled())
      {
        channelStatus.setStatus(1);
      } 
      else if (channelRecords[channelIdx].recordingData == null)
      {
        channelStatus.setStatus(2);
      }
      else
      {
        channelStatus.setStatus(3);
      }
      channels[channelIdx] = channelStatus;
    }
    return channels;
  }
    
  
  /**
   * Marks a specific channel recording as being monitored. This 
   * implementation effectively marks the Recording as being monitored and informs RecordingListeners
   * that the Recording has been updated.
   * 
   * @param monitor
   * @param channelId
   */
  public void markMonitored(boolean monitor, int channelId)
  {
    int channelIdx = getChannelIdx(channelId);
    Recording recordingData = channelRecords[channelIdx].recordingData;
    if ( recordingData != null )
    {
      recordingData.setMonitored(monitor);
      notifyRecorderListeners(RECORDING_UPDATED, channelId, recordingData);
    }
  }
  
  
  /**
   * Returns whether the given channel is enabled for monitoring.
   * @param channelId
   * @return true if monitoring allowed for channel
   */
  public boolean isMonitoringEnabled(int channelId)
  {
    int channelIdx = getChannelIdx(channelId);
    return channelRecords[channelIdx].extensionSettings.isMonitoringEnabled();
  }


  public void handleChannelFailure(int channel)
  {
    synchronized ( providerLock )
    {
    }
  }


  public void handleChannelRecovery(int channel)
  {
    synchronized ( providerLock )
    {
    }
  }


  /**
   * Completes any active recordings on the channels of a failed provider.
   */
  public void handleProviderFailure(TelephonyProvider provider, String description)
  {
    synchronized ( providerLock )
    {
      if ( logger.isDebugEnabled() )
      {
        logger.debug("Provider failed: "+description);
      }
      for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
      {
        int channelId = getChannelId(channelIdx);
        if ( provider.hasChannel(channelId) )
        {
          Recording recordingData = channelRecords[channelIdx].recordingData;
          if ( recordingData != null )
          {
            handleCallComplete(currentTime, channelId);
          }
        } 
      }
    }
  }


  /**
   * Restarts recording on a recovered provider.
   */
  public void handleProviderRecovery(TelephonyProvider provider)
  {
    synchronized ( providerLock )
    {
      if ( logger.isDebugEnabled() )
      {
        logger.debug("Provider recovered.");
      }
      try
  	  {
        provider.stopRecording(this);
  	  }
  	  catch ( TelephonyProviderException e )
  	  {
  	    logger.error("Failed to disable recording: "+e.toString());
  	  }
      provider.removeCallEventListener(this);
      provider.addCallEventListener(this);
      try
      {
        provider.startRecording(this);
      }
      catch ( TelephonyProviderException e )
      {
        logger.error("Failed to enable recording: "+e.toString());
      }
    }
  }


  /**
   * Starts a new recording on a channel if the record policy allows it.
   */
  public void handleNewCall(long time, int channelId)
  {
    synchronized ( providerLock )
    {
      if ( logger.isDebugEnabled() )
      {
        logger.debug("Call started on channel: "+channelId);
      }
      
      currentTime = time;
      int channelIdx = getChannelIdx(channelId);
      ChannelRecord channelRecord = channelRecords[channelIdx];
      if ( !channelRecord.recordPolicy.isOkToRecord() )
      {
        if ( logger.isDebugEnabled() )
        {
          logger.debug("Policy prevents recording on channel: "+
                          channelId);
        }
        return;
      }
      if ( logger.isDebugEnabled() )
      {
        logger.debug("New recording on channel: "+channelId);
      }
      
      long recordingTime = currentTime;
      Recording recordingData = new Recording(new Date(recordingTime), channelId);
      recordingData.setRecorderID(recorderId);
      channelRecords[channelIdx].recordingData = recordingData;
      channelRecords[channelIdx].recordingStreams = new ArrayList();
      
      if ( initializeRecording(channelId) )
      {
        // Update the open files file 
      
        updateOpenFiles();
        RecorderStatusMgr.setNumberOfActiveCalls(getNumberOfCurrentCalls());
        notifyRecorderListeners(RECORDING_STARTED, channelId, recordingData);
      }
      else
      {
        channelRecords[channelIdx].reset();
        resetPolicies(channelId);
      }
    }
  }


  /**
   * Finishes the current recording on a channel.
   */
  public void handleCallComplete(long time, int channelId)
  {
    synchronized ( providerLock )
    {
      if ( logger.isDebugEnabled() )
      {
        logger.debug("Call finished on channel: "+channelId);
      }
      
      currentTime = time;
      int channelIdx = getChannelIdx(channelId);
      ChannelRecord channelRecord = channelRecords[channelIdx];
      Recording recordingData = channelRecord.recordingData;
      if ( recordingData == null )
      {
        return;
      }
      
      if ( logger.isDebugEnabled() )
      {
        logger.debug("Recording finished on channel "+channelId);
      }
      recordingData.setCurrentCall(false);
      recordingData.setMonitored(false);
      
      updateIfRODAgent(recordingData, true);
      notifyRecorderListeners(RECORDING_ENDED, channelId, recordingData);
      if ( !finalizeRecording(channelId) )
      {
        logger.error("Unable to finalize recording on channel :"+channelId);
      }
      channelRecord.reset();
      resetPolicies(channelId);
      
      updateOpenFiles();
      RecorderStatusMgr.setNumberOfActiveCalls(getNumberOfCurrentCalls());
    }
  }
  
  
  /**
   * The call type arrives with the calling line identification (handleCLI).
   */
  public void handleCallType(long time, int channelId, short callType)
  {
    // Nothing to do.
  }


  /**
   * Updates the policies and the current recording with calling line identification.
   */
  public void handleCLI(long   time, 
                        int    channelId,
                        String rawFromCli,
                        String rawToCli,
                        String mapFromCli,
                        String mapToCli,
                        int    callType
                        )
  {
    synchronized ( providerLock )
    {
      if ( logger.isDebugEnabled() )
      {
        StringBuffer sb = new StringBuffer();
        sb.append("CLI for channel ");
        sb.append(channelId+" ");
        sb.append( "|"+rawFromCli+"|" + rawToCli);
        sb.append( "|"+mapFromCli+"|" + mapToCli + "|");
        logger.debug(sb.toString());
      }
      currentTime = time;
      updatePolicies(channelId,  callType, mapFromCli, mapToCli);
      
      int channelIdx = getChannelIdx(channelId);
      Recording recordingData = channelRecords[channelIdx].recordingData;
      if ( recordingData == null )
      {
        return;
      }

      recordingData.setRawFromCli(rawFromCli);
      recordingData.setRawToCli(rawToCli);
      recordingData.setMapFromCli(mapFromCli);
      recordingData.setMapToCli(mapToCli);
      switch ( callType )
      {
      case 1:
        recordingData.setCallDirection(CallDirection.UNKNOWN.getType());
        // This may be an analog line. If there is an extension configured, use it
        ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
        if (cc.isAnalogChannel(channelId))
        {
           AnalogChannelSettings cs = 
             (AnalogChannelSettings)cc.getChannelSettings(channelId);
           String extension = cs.getExtension();
           if (extension != null)
           {
             // This will be used in the map field so change field to both
             recordingData.setFromExtension(extension);
             recordingData.setToExtension(extension);
           } 
        }
        break;
      case 2:
        recordingData.setCallDirection(CallDirection.IN.getType());
        recordingData.setToExtension(mapToCli);
        break;
      case 3:
        recordingData.setCallDirection(CallDirection.OUT.getType());
        recordingData.setFromExtension(mapFromCli);
        break;
      case 4:
        recordingData.setCallDirection(CallDirection.INTERNAL.getType());
        recordingData.setFromExtension(mapFromCli);
        recordingData.setToExtension(mapToCli);
        break;
      default:
        break;
      }
      
      updateIfRODAgent(recordingData,false);
      notifyRecorderListeners(RECORDING_UPDATED, channelId, recordingData);
    }
  }


  /**
   * Appends DTMF digits to the current recording and toggles the ROD flag when the ROD key is detected.
   */
  public void handleDTMF(long time, int channelId, String digits)
  {
    synchronized ( providerLock )
    {
      if ( logger.isDebugEnabled() )
      {
        logger.debug("DTMF for channel: "+channelId+", digits: "+digits);
      }
      currentTime = time;
      int channelIdx = getChannelIdx(channelId);
      ChannelRecord channelRecord = channelRecords[channelIdx];
      Recording recordingData = channelRecord.recordingData;
      if (recordingData == null)
      {
        return;
      }
      
      String dtmfDigits = recordingData.getDtmfDigits();
      if ( dtmfDigits == null )
      {
        dtmfDigits = digits;
      }
      else
      {
        dtmfDigits = dtmfDigits + digits;
      }
      
      if ( channelRecord.rodKeyFlag )
      {
        if ( dtmfDigits.indexOf(channelRecord.rodKey) >= 0 )
        {
          if ( logger.isDebugEnabled() )
          {
            logger.debug("ROD key "+channelRecord.rodKey+" detected.");
          }
          channelRecord.rodFlag = !channelRecord.rodFlag;
          
          String escapedRodKey = escapeStars(channelRecord.rodKey);
          dtmfDigits = dtmfDigits.replaceAll(escapedRodKey,new String(""));
          ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
          if ( cc.isAnalogChannel(channelId) )
          {
            recordingData.
              setMapToCli(
                recordingData.getMapToCli().
                  replaceAll(escapedRodKey,new String("")));
            recordingData.
              setRawToCli(
                recordingData.getRawToCli().
                  replaceAll(escapedRodKey,new String("")));
          }
          
          notifyRecorderListeners(ROD_CODE_ENTERED, channelId, recordingData);
        }
      }
      
      if ( logger.isDebugEnabled() )
      {
        logger.debug("DTMF digits for call: "+dtmfDigits);
      }
      recordingData.setDtmfDigits(dtmfDigits);
      notifyRecorderListeners(RECORDING_UPDATED, channelId, recordingData);
    }
  }
  
  
  /**
   * Escape all '*' chars in a string as they have special meaning when used with 
   * regular expressions.
   * @param original
   * @return String
   */
  private String escapeStars(String original)
  {
    StringBuffer buffer = new StringBuffer();
    for ( int i = 0; i < original.length(); i++)
    {
      char c = original.charAt(i);
      if ( c == '*')
      {
        buffer.append("\\*");
      }
      else
      {
        buffer.append(original.charAt(i));
      }
    }
    return buffer.toString();
  }


  /**
   * Registers a new stream on the current recording and writes a start of stream packet.
   */
  public void handleNewStream(long        time, 
                              int         channelId,
                              int         streamId,
                              MediaFormat format)
  {
    synchronized ( providerLock )
    {
      if ( logger.isDebugEnabled() )
      {
        logger.debug("New stream: "+streamId+" on channel: "+channelId);
      }
      
      currentTime = time;
      int channelIdx = getChannelIdx(channelId);
      ChannelRecord channelRecord = channelRecords[channelIdx];
      if ( channelRecord.recordingStreams == null )
      {
        logger.debug("Not recording on channel: "+channelId);
        return;
      }
      
      if (streamId == 0)
      {
        channelRecord.recordingData.
          setAudioEncoding(EncoderNames.getEncoderValue(format.codec));        
      }
      else
      {
        channelRecord.recordingData.
          setAudioEncoding(EncoderNames.getEncoderValue("UNKNOWN"));                
      }
      StreamInfoSummary sis = new StreamInfoSummary(time, 
                                                    time,
                                                    (int)(format.frameSize * 1000 / format.sampleRate),
                                                    format.codec);
      channelRecord.recordingStreams.add(streamId, sis);

      Packet p = new Packet(streamId, time);
      p.setPacketType((byte) 3);
      try
      {
        channelRecord.recordingFile.addAudioData(p);
      }
      catch ( IOException e )
      {
        logger.error("Unable to write start of stream packet for channel :"+
                channelId+", problem: "+e.getMessage());
        channelRecord.recordingStreams.remove(streamId);
      }
    }
  }


  public void handleNewMediaFormat(int channelId, int streamId, com.talnetix.base.audio.MediaFormat format)
  {
    synchronized ( providerLock )
    {
    }
  }


  /**
   * Writes a media packet to the recording file of a channel.
   */
  public void handleMedia(long   time, 
                          int    channelId,
                          int    streamId,
                          byte[] mediaBuffer,
                          int    bufferContent)
  {
    synchronized ( providerLock )
    {
      currentTime = time;
      int channelIdx = getChannelIdx(channelId);
      ChannelRecord channelRecord = channelRecords[channelIdx];
      if ( channelRecord.recordingStreams == null )
      {
        return;
      }
      
      if ( !channelRecord.recordPolicy.isOkToWrite(channelRecord.rodFlag) )
      {
        return;
      }
      
      StreamInfoSummary sis = null;
      try
      {
        sis = (StreamInfoSummary)channelRecord.recordingStreams.get(streamId);
      }
      catch ( IndexOutOfBoundsException e )
      {
        // The streamId is invalid - allow to be handled below.
      }
      if ( sis == null )
      {
        return;
      }
      
      try
      {
        if ( streamId == 0 )
        {
          if ( channelRecord.writePageMarker )
          {
            channelRecord.recordingFile.endPage();
            channelRecord.pageCnt++;
          }
          else
          {
            channelRecord.writePageMarker = true;
          }
        }
      }
      catch ( IOException e )
      {
        logger.error("Unable to write page mark for channel :"+
                     channelId+", problem: "+e.getMessage());
      }
      
      long packetTime = sis.getStartTime() + (channelRecord.pageCnt * sis.getAudioPacketRate());
      
      Packet p = new Packet(mediaBuffer, streamId, packetTime);
      switch ( bufferContent )
      {
      case 1:
        p.setPacketType((byte) 0);
        break;
      case 2:
        p.setPacketType((byte) 1);
        break;
      case 3:
        p.setPacketType((byte) 2);
        break;
      default:
        break;
      }
      try
      {
        channelRecord.recordingFile.addAudioData(p);
        if ( streamId == 0 )
        {
          channelRecord.recordingData.addToCallLength(sis.getAudioPacketRate());
        }
        sis.setEndTime(packetTime+sis.getAudioPacketRate());
      }
      catch ( IOException e )
      {
        logger.error("Unable to write media packet for channel :"+
                      channelId+", problem: "+e.getMessage());
      }
      
      rollOverRecordings(channelId);
    }
  }


  /**
   * Writes an end of stream packet for a stream of the current recording.
   */
  public void handleTerminateStream(long time, int channelId, int streamId)
  {
    synchronized ( providerLock )
    {
      if ( logger.isDebugEnabled() )
      {
        logger.debug("End of stream: "+streamId+" on channel: "+channelId);
      }
      int channelIdx = getChannelIdx(channelId);
      ChannelRecord channelRecord = channelRecords[channelIdx];
      if ( channelRecord.recordingStreams == null )
      {
        return;
      }
      
      StreamInfoSummary sis = null;
      try
      {
        sis = (StreamInfoSummary)channelRecord.recordingStreams.get(streamId);
      }
      catch ( IndexOutOfBoundsException e )
      {
        // The streamId is invalid - allow to be handled below.
      }
      if ( sis == null )
      {
        return;
      }
      
      Packet p = new Packet(streamId, sis.getEndTime());
      p.setPacketType((byte) 4);
      try
      {
        channelRecord.recordingFile.addAudioData(p);
      }
      catch ( IOException e )
      {
        logger.error("Unable to write end of stream packet for channel :"+
                      channelId+", problem: "+e.getMessage());
      }
    }
  }


  /**
   * Builds the channel records and their policies from the stored settings.
   */
  private void loadConfiguration()
  {
    clearConfiguration();
    
    GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings();
    recorderId = Integer.toString(gs.getRecorderID());
    maxRecordingLength = gs.getMaxRecordingLength();
    
    ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
    channelCnt = cc.getChannelCount();
    startChannelId = cc.getStartChannel();
    channelRecords = new ChannelRecord[channelCnt];
    for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
    {
      channelRecords[channelIdx] = new ChannelRecord();
      channelRecords[channelIdx].reset();
    }
    
    ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
    ExtensionRecordingSettings des = ec.getDefaultRecordingSettings(); 
    for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
    {
      if ( cc.isAnalogChannel(getChannelId(channelIdx)) )
      {
        AnalogChannelSettings acs = 
            (AnalogChannelSettings)cc.getChannelSettings(getChannelId(channelIdx));
        ExtensionRecordingSettings aes = 
          ec.getExtensionRecordingSettings(acs.getExtension());
        if ( aes == null )
        {
          aes = des;
        }
        channelRecords[channelIdx].extensionSettings = aes;
        channelRecords[channelIdx].recordPolicy = 
          new RecordPolicy(acs.getTrigger(), aes.getRodMode());
        channelRecords[channelIdx].retentionPolicy = 
          new RetentionPolicy(gs.getMinRecordingLength(), aes.getRodMode());
        channelRecords[channelIdx].rodKey = aes.getRodPhoneKey();
        channelRecords[channelIdx].rodKeyFlag = aes.isAllowRodPhoneKey(); 
      }
      else
      {
        channelRecords[channelIdx].extensionSettings = des;
        channelRecords[channelIdx].recordPolicy = new RecordPolicy(null, des.getRodMode());
        channelRecords[channelIdx].retentionPolicy = new RetentionPolicy(gs.getMinRecordingLength(), des.getRodMode());
        channelRecords[channelIdx].rodKey = des.getRodPhoneKey();
        channelRecords[channelIdx].rodKeyFlag = des.isAllowRodPhoneKey(); 
      }
      if ( logger.isDebugEnabled() )
      {
          logger.debug("Policies for channel: "+getChannelId(channelIdx));
          logger.debug(channelRecords[channelIdx].recordPolicy.toString());
          logger.debug(channelRecords[channelIdx].retentionPolicy.toString());
      }
    }
  }


  /**
   * Resets the configuration to its initial state.
   */
  private void clearConfiguration()
  {
    recorderId                       = Integer.toString(-1);
    channelCnt                       = 0;
    startChannelId                   = -1;
    maxRecordingLength               = -1;
    settingsObserver                 = new SettingsObserver();
    channelRecords                   = null;
    providerLock                     = new Object();
  }


  private void updateOpenFiles()
  {
  }


  /**
   * Notifies listeners of a stored recording and adds it, together with any cached
   * recordings, to the database.
   */
  private void addToDatabase(Recording recording)
  {
    logger.debug("Enter - Add to Database");
	  try
  	{
  	  // Notify Recording Listeners that there is a new Finished Recording
  	  notifyRecorderListeners(RECORDING_STORED, -1, recording);
    
      if ( finishedCalls.size() > MAX_CACHE_SIZE )
      {
        logger.error("Cache full, adding calls to database... deleting cache!!");
        finishedCalls.clear();
      }
    
      finishedCalls.add(recording);
    
      DBase db = DBManager.getMainDB3();
      if ( db.isLocked() )
      {
        return;
      }
  	  if ( finishedCalls.size() == 1 )
  	  {
            db.getRecordingTable().insertSingleRecord("RECORDER", 
                    (Recording)finishedCalls.get(0));
  	  }
  	  else
  	  {
            if ( db.isLongSyncOperationInProgress() )
            {
              return;
            }
  	    db.getRecordingTable().insertBatchRecords("RECORDER", 
                      finishedCalls);
  	  }
      finishedCalls.clear();
	  }
	  catch ( Exception e )
	  {
	    logger.error("Failed to add recordings to database",e);
      try
      {
        logger.debug("Rolling back transaction");
        DBManager.getMainDB3().getRecordingTable().rollback("RECORDER");
        if ( e.getMessage().indexOf("not unique") > -1 )
        {
          logger.debug("Batch not unique so adding individually");
          RecordingTable table = DBManager.getMainDB3().getRecordingTable();
          for ( int i = 0; i < finishedCalls.size(); i++ )
          {
            try
            {
              table.insertSingleRecord("RECORDER", (Recording)finishedCalls.get(i));
            }
            catch (Exception e2 )
            {
              logger.debug("Error inserting record",e2);
            }
          }
          finishedCalls.clear();
        }
      }
      catch ( Exception e1 )
      {
        logger.error("Failed to rollback transaction"+e1);
      }
	  }
  }


  /**
   * Converts a channel id to an index into the channel records.
   */
  private int getChannelIdx(int channelId)
  {
    return (channelId - startChannelId);
  }


  /**
   * Converts an index into the channel records to a channel id.
   */
  private int getChannelId(int channelIdx)
  {
    return (channelIdx + startChannelId);
  }


  private Recorder()
  {
    logger.debug("Recorder starting.");

    clearConfiguration();
    finishedCalls   = new ArrayList();
    recorderListeners = new ArrayList();
    currentTime     = System.currentTimeMillis();
    recording       = false;
    openFilesFile   = null;
    rodCache        = new RODCache();
    
    logger.debug("Recorder ready.");
  }


  /**
   * Applies changes of the stored settings to the recorder.
   */
  private class SettingsObserver extends SettingsAdaptor
  {
    public void generalSettingsChanged()
    {
      logger.info("Recorder - General settings changed.");
      
      GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings();
      recorderId = Integer.toString(gs.getRecorderID());
      maxRecordingLength = gs.getMaxRecordingLength();
      
      for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
      {
        channelRecords[channelIdx].retentionPolicy.setMinDuration(gs.getMinRecordingLength());
      }
    }


    public void channelConfigurationChanged()
    {
      logger.info("Recorder - Channel configuration changed.");
      
      synchronized ( providerLock )
      {
        ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
        if ( channelCnt == cc.getChannelCount() )
        {
          for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
          {
            if ( cc.isAnalogChannel(getChannelId(channelIdx)) )
            {
              AnalogChannelSettings acs = 
                (AnalogChannelSettings)cc.getChannelSettings(getChannelId(channelIdx));
  
              channelRecords[channelIdx].recordPolicy.setTrigger(acs.getTrigger());
              
              if ( channelRecords[channelIdx].recordingData == null )
              {
                resetPolicies(getChannelId(channelIdx));
              }
            }
          }
        }
        else
        {
          for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
          {
            if ( channelRecords[channelIdx].recordingData != null &&
                 ( channelIdx >= cc.getChannelCount() ||
                   !cc.isAnalogChannel(getChannelId(channelIdx)) ) )
            {
              handleCallComplete(currentTime, getChannelId(channelIdx));
            }
          }
          channelCnt = cc.getChannelCount();
          startChannelId = cc.getStartChannel();
          ChannelRecord[] newChannelRecords = new ChannelRecord[channelCnt];
          GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings();
          ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
          ExtensionRecordingSettings des = ec.getDefaultRecordingSettings(); 
          for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
          {
            if ( cc.isAnalogChannel(getChannelId(channelIdx)) && channelIdx < channelRecords.length )
            {
              // Use the original configuration
              newChannelRecords[channelIdx] = channelRecords[channelIdx];
            }
            else
            {
              // Init with new configuration
              newChannelRecords[channelIdx] = new ChannelRecord();
              newChannelRecords[channelIdx].reset();
              newChannelRecords[channelIdx].extensionSettings = des;
              newChannelRecords[channelIdx].recordPolicy = 
                new RecordPolicy(null, des.getRodMode());
              newChannelRecords[channelIdx].retentionPolicy = 
                new RetentionPolicy(gs.getMinRecordingLength(), des.getRodMode());
              newChannelRecords[channelIdx].rodKey = des.getRodPhoneKey();
              newChannelRecords[channelIdx].rodKeyFlag = des.isAllowRodPhoneKey(); 
            }
          }
          channelRecords = newChannelRecords; 
        }
      }
    }


    public void extensionConfigurationChanged()
    {
      logger.info("Recorder - Extension configuration changed.");
  
      for ( int channelIdx = 0; channelIdx < channelCnt; channelIdx++ )
      {
        if ( channelRecords[channelIdx].recordingData == null )
        {
          resetPolicies(getChannelId(channelIdx));
        }
      }
    }
  }


  /**
   * Resets the policies of a channel to its configured extension settings.
   */
  private void resetPolicies(int channelId)
  {
    int channelIdx = getChannelIdx(channelId);
    ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
    ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
    ExtensionRecordingSettings des = ec.getDefaultRecordingSettings();
    if ( cc.isAnalogChannel(channelId) )
    {
       AnalogChannelSettings acs = 
         (AnalogChannelSettings)cc.getChannelSettings(getChannelId(channelIdx));
       ExtensionRecordingSettings aes = 
         ec.getExtensionRecordingSettings(acs.getExtension());
       if ( aes == null )
       {
         aes = des;
       }

       channelRecords[channelIdx].extensionSettings = aes;
       channelRecords[channelIdx].recordPolicy.setRodMode(aes.getRodMode());
       channelRecords[channelIdx].retentionPolicy.setRodMode(aes.getRodMode());
       channelRecords[channelIdx].rodKey = aes.getRodPhoneKey();
       channelRecords[channelIdx].rodKeyFlag = aes.isAllowRodPhoneKey();
    }
    else
    {
      channelRecords[channelIdx].extensionSettings = des;
      channelRecords[channelIdx].recordPolicy.setRodMode(des.getRodMode());
      channelRecords[channelIdx].retentionPolicy.setRodMode(des.getRodMode());
      channelRecords[channelIdx].rodKey = des.getRodPhoneKey();
      channelRecords[channelIdx].rodKeyFlag = des.isAllowRodPhoneKey();      
    }
    if ( logger.isDebugEnabled() )
    {
      logger.debug("Reseting policies for channel: "+channelId);
      logger.debug(channelRecords[channelIdx].recordPolicy.toString());
      logger.debug(channelRecords[channelIdx].retentionPolicy.toString());
    }
  }


  /**
   * Updates the policies of a channel from the extensions of a call, starting or
   * ending the recording when the new policy requires it.
   */
  private void updatePolicies(int channelId, int callType, String fromExt, String toExt)
  {
    if ( logger.isDebugEnabled() )
    {
      logger.debug("Updating policies for channel: "+channelId+
                        "," +
                        " call type: "+callType+","+
                        " "+fromExt+"->"+toExt);
    }
    ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
    ExtensionRecordingSettings policyES = null;
    switch ( callType )
    {
    case 2:
      policyES = ec.getExtensionRecordingSettings(toExt);
      break;
    case 3:
      policyES = ec.getExtensionRecordingSettings(fromExt);
      break;
    case 1:
    case 4:
      {
        ExtensionRecordingSettings fromES = 
          ec.getExtensionRecordingSettings(fromExt);
        ExtensionRecordingSettings toES = 
          ec.getExtensionRecordingSettings(toExt);
        
        if ( fromES == null && toES == null )
        {
          break;
        }
        else if ( fromES == null )
        {
          fromES = ec.getDefaultRecordingSettings();
        }
        else if ( toES == null )
        {
          toES = ec.getDefaultRecordingSettings();
        }
        
        if ( fromES.isSaferThan(toES) )
        {
          policyES = fromES;
        }
        else
        {
          policyES = toES;
        }
      }
      break;
    default:
      break;
    }
    if ( policyES == null )
    {
      logger.debug("Retaining policies for channel "+channelId);
      return;
    }
    logger.debug("Preparing new policies for channel "+channelId);
    
    int channelIdx = getChannelIdx(channelId);
    ChannelRecord channelRecord = channelRecords[channelIdx];
    RecordPolicy newRecordPolicy = new RecordPolicy(channelRecord.recordPolicy);
    newRecordPolicy.setRodMode(policyES.getRodMode());
    RetentionPolicy newRetentionPolicy = new RetentionPolicy(channelRecord.retentionPolicy);
    newRetentionPolicy.setRodMode(policyES.getRodMode());
    
    if ( channelRecord.recordingData == null )
    {
      if ( newRecordPolicy.isOkToRecord() )
      {
        logger.debug("Bootstraping recording on channel "+channelId);
        
        channelRecord.extensionSettings = policyES;
        channelRecord.recordPolicy = newRecordPolicy;
        channelRecord.retentionPolicy = newRetentionPolicy;
        channelRecord.rodKey = policyES.getRodPhoneKey();
        channelRecord.rodKeyFlag = policyES.isAllowRodPhoneKey();
        
        handleNewCall(currentTime, channelId);
      }
    } 
    else
    {
      channelRecord.extensionSettings = policyES;
      channelRecord.recordPolicy = newRecordPolicy;
      channelRecord.retentionPolicy = newRetentionPolicy;
      channelRecord.rodKey = policyES.getRodPhoneKey();
      channelRecord.rodKeyFlag = policyES.isAllowRodPhoneKey();
      
      if ( !newRecordPolicy.isOkToRecord() )
      {
        logger.debug("Ending recording on channel "+channelId);
        
        handleCallComplete(currentTime, channelId);
      }
    }
    
    if ( logger.isDebugEnabled() )
    {
      logger.debug("Updated policies for channel: "+channelId);
      logger.debug(channelRecords[channelIdx].recordPolicy.toString());
      logger.debug(channelRecords[channelIdx].retentionPolicy.toString());
    }
  }


  /**
   * Opens the recording file for the current recording on a channel.
   */
  private boolean initializeRecording(int channelId)
  {
    int channelIdx = getChannelIdx(channelId);
    ChannelRecord channelRecord = channelRecords[channelIdx];
    Recording recordingData = channelRecord.recordingData;

    long recordingTime = currentTime;
    String fileName = RecordingStorage.getPath(recordingData);

    /*
     * Move the start time forward in steps of 1000 ms (up to 10 times) until the
     * recording has a file name that does not exist yet.
     */
    for ( int i = 0; i < 10; i++)
    {
      File recordingFile = new File(fileName);
      if (recordingFile.exists())
      {
        logger.info("Recording already exists for " +
        		        fileName + 
        		        " ... moving time forward.");
        recordingTime += 1000;
        recordingData.setStartDateTime(new Date(recordingTime));
        fileName = RecordingStorage.getPath(recordingData);
      } 
      else
      {
        break;
      }
    }
    recordingData.setOriginalFileName(fileName);
    
    RecordingStorage.makeDirectories(recordingData);
    try
    {
      channelRecords[channelIdx].recordingFile = 
          AudioFileMgr.openForWriting(fileName, 
                                      recordingTime, 
                                      channelRecords[channelIdx].recordingStreams,
                                      channelRecords[channelIdx].recordingData.getStringHeader());
    }
    catch ( IOException e )
    {
       logger.error("Unable to start recording: "+e.getMessage());
       return false;
    }
    
    return true;
  }


  /**
   * Closes the recording file of a channel and either deletes it or keeps it and
   * adds it to the database, depending on the retention policy.
   */
  private boolean finalizeRecording(int channelId)
  {
    int channelIdx = getChannelIdx(channelId);
    ChannelRecord channelRecord = channelRecords[channelIdx];
    Recording recordingData = channelRecord.recordingData;
    
    try
    {
      channelRecord.recordingFile.close();
    }
    catch ( IOException e )
    {
      logger.error("Unable to finalize recording on channel: "+
                        channelId+", problem: "+e.getMessage());
      return false;
    }
    
    if ( !channelRecord.retentionPolicy.isOkToKeep(recordingData.getCallLength() / 1000,channelRecord.rodFlag) )
    {
      logger.debug("Policy prevents keeping of recording with"+
                       " duration: "+(recordingData.getCallLength() / 1000)+
                       " seconds"+
                       " and ROD flag: "+channelRecord.rodFlag+
                       " on channel: "+channelId);
      RecordingStorage.deleteFile(recordingData.getOriginalFileName());
    }
    else
    {
      logger.debug("Policy allows keeping of recording with"+
                       " duration: "+(recordingData.getCallLength() / 1000)+
                       " seconds"+
                       " and ROD flag: "+channelRecord.rodFlag+
                       " on channel: "+channelId);
      try
      {
        channelRecord.recordingFile = 
            AudioFileMgr.openForUpdate(recordingData.getOriginalFileName());
        channelRecord.recordingFile.
            updateHeader(recordingData.getStringHeader(),
                          channelRecord.recordingStreams);
        channelRecord.recordingFile.close();
      }
      catch ( IOException e )
      {
        e.printStackTrace();
        logger.error("Unable to update header for recording on channel: "+
                          channelId+", problem: "+e.getMessage());
        return false;
      }
      RecorderStatusMgr.incrementNumberOfRecordingsInDB();
      addToDatabase(recordingData);
    }
    
    return true;
  }


  /**
   * Finishes a recording that has reached the maximum length and continues the call
   * in a new recording.
   */
  private void rollOverRecordings(int channelId)
  {
    int channelIdx = getChannelIdx(channelId);
    Recording recordingData = channelRecords[channelIdx].recordingData;
    if ( recordingData == null )
    {
      return;
    }
    if ( recordingData.getCallLength() / 1000 < maxRecordingLength )
    {
      return;
    }
    
    logger.info("Rolling over recording on channel: "+channelId+
                      ". Length at "+currentTime+
                      " is "+(recordingData.getCallLength() / 1000)+
                      " seconds.");
    ArrayList recordingStreams = channelRecords[channelIdx].recordingStreams;
    boolean isMonitored = recordingData.isMonitored();
    recordingData.setCurrentCall(false);
    recordingData.setMonitored(false);
    recordingData.setTimedOut();
    
    notifyRecorderListeners(RECORDING_ENDED, channelId, recordingData);
    if ( !finalizeRecording(channelId) )
    {
      logger.error("Unable to roll over recording on channel :"+channelId);
    }
    
    boolean rodFlag = channelRecords[channelIdx].rodFlag;
    long timeShift = 0;
    if ( channelRecords[channelIdx].timeChanged )
    {
      timeShift = channelRecords[channelIdx].timeShift;
    }
    channelRecords[channelIdx].reset();
    channelRecords[channelIdx].rodFlag = rodFlag;
    
    updateOpenFiles();
    RecorderStatusMgr.setNumberOfActiveCalls(getNumberOfCurrentCalls());
    
    
    long startTime = recordingData.getStartDateTime().getTime() + (recordingData.getCallLength()) + timeShift;
    long timeNow = Calendar.getInstance().getTimeInMillis();
    if ( startTime > timeNow  )
    {
      while ( (startTime - timeNow) > 1000 )
      {
        startTime -= 1000;
      }
    }
    else if ( startTime < timeNow )
    {
      while ( (timeNow - startTime) > 1000 )
      {
        startTime += 1000;
      }
    }

    Recording newRecordingData = new Recording(recordingData);
    newRecordingData.setStartDateTime(new Date(startTime));
    newRecordingData.setCurrentCall(true);
    newRecordingData.setContinued();
    newRecordingData.setCallLength(0);
    newRecordingData.setNotes("");
    newRecordingData.clearTimedOut();
    
    for ( int streamIdx = 0; streamIdx < recordingStreams.size(); streamIdx++ )
    {
      StreamInfoSummary sis = (StreamInfoSummary)recordingStreams.get(streamIdx);
      sis.setStartTime(currentTime);
    }
    
    channelRecords[channelIdx].recordingData = newRecordingData;
    channelRecords[channelIdx].recordingStreams = recordingStreams;

    if ( !initializeRecording(channelId) )
    {
      logger.error("Unable to roll over recording on channel :"+
                      getChannelId(channelIdx));
      channelRecords[channelIdx].reset();
      resetPolicies(channelId);
      RecorderStatusMgr.setNumberOfActiveCalls(getNumberOfCurrentCalls());
    }
    
    updateOpenFiles();
    
    notifyRecorderListeners(RECORDING_STARTED, getChannelId(channelIdx), newRecordingData);
    markMonitored(isMonitored, channelId);
  }

  
  private static Logger logger                        = Logger.getLogger("com.talnetix.dom.recorder");

  private SettingsObserver settingsObserver;
  
  private String           recorderId;
  private int              channelCnt;
  private int              startChannelId;
  private long             maxRecordingLength;
  private ChannelRecord [] channelRecords;
  private ArrayList        finishedCalls;
  private ArrayList        recorderListeners;
  private boolean          recording;
  
  private Object           providerLock;
  private long             currentTime;
  
  private RandomAccessFile openFilesFile;
  
  private RODCache         rodCache;
  
  // Operations passed to notifyRecorderListeners
  private static final int RECORDING_STARTED = 1;
  private static final int RECORDING_ENDED   = 2;
  private static final int RECORDING_UPDATED = 3;
  private static final int RECORDING_STORED  = 4;
  private static final int ROD_CODE_ENTERED  = 5;  

  
  public static void main(String[] args) throws IOException
  {
    //---- configure the logging process and start ----
    PropertyConfigurator.configure("log.properties");
    
    try 
    {
      ConsoleAppender logCA = new ConsoleAppender(new TTCCLayout());
      FileAppender    logFA = 
        new FileAppender(new TTCCLayout(),
                         new String("ProviderTestApplication.log"),
                         false);
      
      BasicConfigurator.configure(logFA);
      
      Logger.getRootLogger().addAppender(logCA);
      Logger.getRootLogger().setLevel(Level.DEBUG);
    }
    catch ( IOException e )
    {
    	e.printStackTrace();
    	System.exit(1);
    }
    
    // Initialise database
    EmbeddedDB.getInstance();
    
    
    // Initialise providers
    try
    {
      TelephonyProviderManager.getInstance().initiliseProviders();
    }
    catch ( TelephonyProviderException e )
    {
    	e.printStackTrace();
    	System.exit(1);
    }
    
    // Create the recordings table
    
    try
    {
      DBManager.getMainDB3().getRecordingTable().dropTable("RECORDER", true);
    }
    catch ( Exception e )
    {
    }
    try
    {
      DBManager.getMainDB3().getRecordingTable().createTable("RECORDER", true);
    }
    catch ( Exception e )
    {
    }
    
    // Do the testing
    Recorder recorder = new Recorder();
    
    new CmdLine(recorder);
    
    TelephonyProviderManager.getInstance().shutdownProviders();
  }

}
