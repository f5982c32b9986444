package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.base.audio.TalnetixEncoder;
import com.talnetix.base.audio.EncoderSelector;
import com.talnetix.base.audio.MediaMixer;
import com.talnetix.dom.telephony.MediaSink;

import org.apache.log4j.Logger;

/**
 * Processes the media of a single recorder channel
 */
class MediaProcessor
{
    public MediaProcessor(int channelId, boolean useMixer)
    {
        logger.info("MediaProcessor for channel "+Integer.toString(channelId)+" starting.");
    	this.channelId = channelId;
        this.isdnChannel = null;
        this.mixMedia = useMixer;
        this.useMixer = useMixer;
        this.mixEncoder = null;
        this.isProcessing = false; //initially NOT processing...
        this.isRecording = false;
        logger.info("MediaProcessor for channel "+Integer.toString(this.channelId)+" is ready.");
    }

    public void reBoot()
    {
        this.isProcessing = false;
        this.isRecording = false;
        this.mixMedia = this.useMixer;
    }

    public void setChannelId(int channelId)
    {
    	this.channelId = channelId;
    }
    
    public int getChannelId()
    {
    	return this.channelId;
    }
    
    public void setHandle(int isdnHandle)
    {
        if(isdnHandle >= 0) {
            this.isdnChannel = IsdnChannelManager.getInstance().getChannel(isdnHandle);
            if(this.isdnChannel == null) {
                
                logger.debug("Medpro got NULL ISDN channel...");
            }
        }
        else
            this.isdnChannel = null;
    }
    
    public void startRecording()
    {
        if(!this.isRecording)
        {
            //recording has been initiated
            this.isRecording = true;
            if(this.isProcessing) //processing (==stream) has already started
                this.startRecordingOnStreams();
        }
    }

    public void stopRecording()
    {
        if(this.isRecording)
        {
            //recording is in process but is being stopped...
            if(this.isProcessing) //processing (ie stream) is already in place...
                this.stopRecordingOnStreams();
            this.isRecording = false;
        }
    }
    
	public void handleMediaSinkJoined(MediaSink sink)
	{
	    if(this.isRecording && this.isProcessing && this.isdnChannel != null)
	    {
            long timeNow = System.currentTimeMillis();
            sink.handleNewStream(timeNow, this.channelId, TxAudioStreamIndex, this.isdnChannel.getMediaFormat());
            if(!this.mixMedia)
                sink.handleNewStream(timeNow, this.channelId, RxAudioStreamIndex, this.isdnChannel.getMediaFormat());
	    }
	}
	
	public void handleMediaSinkLeft(MediaSink sink)
	{
		if(this.isRecording && this.isProcessing)
		{
		    long timeNow = System.currentTimeMillis();
            sink.handleTerminateStream(timeNow, this.channelId, TxAudioStreamIndex);
            if(!this.mixMedia)
                sink.handleTerminateStream(timeNow, this.channelId, RxAudioStreamIndex);
		}
	}
    
    public void processMedia()
    {
        if(this.isProcessing && this.isRecording && this.isdnChannel != null)
        {
			int qSize = ZaptelProxy.getInstance().getQueueSize(this.isdnChannel.getHandle());
			if(qSize > 10) //avoid accummulation to big
				qSize = 10;
			while(qSize > 0)
			{
			    --qSize;
				MediaPacket mp = ZaptelProxy.getInstance().getMediaPacket(this.isdnChannel.getHandle());
				if(mp == null)
					return; //nothing else to do here...
				//notify listeners we got some media to process;
				long timeNow = System.currentTimeMillis();
                if(this.mixMedia)
                {
                    byte[] mixBuf = MediaMixer.mixAudio(mp.getTxBuffer(), 1, this.isdnChannel.getMediaFormat(), mp.getRxBuffer(), 1, this.isdnChannel.getMediaFormat(), this.mixEncoder);
                    if(mixBuf != null)                    
                        EventListenerRegistrar.getInstance().notifyMedia(timeNow, this.channelId, TxAudioStreamIndex, mixBuf, 1);
                }
                else
                {
                    EventListenerRegistrar.getInstance().notifyMedia(timeNow, this.channelId, TxAudioStreamIndex, mp.getTxBuffer(), 1);
                    EventListenerRegistrar.getInstance().notifyMedia(timeNow, this.channelId, RxAudioStreamIndex, mp.getRxBuffer(), 1);
                }
			}
        }
    }
    
    public void startProcessing()
    {
        if(!this.isProcessing)
        {
            this.isProcessing = true; //mark processing active before stream notifications
            if(this.isRecording)
                this.startRecordingOnStreams();
            if(logger.isDebugEnabled())
                logger.debug("Media processing enabled for channel: "+Integer.toString(this.channelId));
        }
    }
    
    public void stopProcessing()
    {
        if(this.isProcessing)
        {
            this.isProcessing = false; //mark processing terminated before stream notifications
            if(this.isRecording)
                this.stopRecordingOnStreams();
            if(logger.isDebugEnabled())
                logger.debug("Media processing terminated for channel: "+Integer.toString(this.channelId));
        }
    }
    
    private void startRecordingOnStreams()
    {
        if(this.isdnChannel != null)
        {
            //flush media queue before start of recording...
            ZaptelProxy.getInstance().clearAudioQueue(this.isdnChannel.getHandle());
            //start recording on the proxy...
            ZaptelProxy.getInstance().startRecording(this.isdnChannel.getHandle());
            //notify listeners that a new stream(s) started...
            long timeNow = System.currentTimeMillis();
            EventListenerRegistrar.getInstance().notifyNewStream(timeNow, this.channelId, TxAudioStreamIndex, this.isdnChannel.getMediaFormat());
            if(this.mixMedia)
            {
                this.mixEncoder = EncoderSelector.getInstance().getEncoder(this.isdnChannel.getMediaFormat().codec);
                if(this.mixEncoder == null)
                {
                    this.mixMedia = false;
                    logger.info("MediaProcessor for channel "+Integer.toString(this.channelId)+" will not mix.");
                }
            }
            if(!this.mixMedia)
                EventListenerRegistrar.getInstance().notifyNewStream(timeNow, this.channelId, RxAudioStreamIndex, this.isdnChannel.getMediaFormat());
        }
    }
    
    private void stopRecordingOnStreams()
    {
        if(this.isdnChannel != null)
        {
            //stop recording on the proxy
            ZaptelProxy.getInstance().stopRecording(this.isdnChannel.getHandle());
            //clear stream
            int qSize = ZaptelProxy.getInstance().getQueueSize(this.isdnChannel.getHandle());
            long timeNow = System.currentTimeMillis();
            while(qSize > 0)
            {
                processMedia();
                --qSize;
            }
            //notify media stream(s) ended
            if(this.mixMedia)
            {
                EventListenerRegistrar.getInstance().notifyTerminateStream(timeNow, this.channelId, TxAudioStreamIndex);
                this.mixEncoder = null;
            }
            else
            {
                EventListenerRegistrar.getInstance().notifyTerminateStream(timeNow, this.channelId, TxAudioStreamIndex);
                EventListenerRegistrar.getInstance().notifyTerminateStream(timeNow, this.channelId, RxAudioStreamIndex);
            }
        }
    }
    
    private int channelId;
    private IsdnChannel isdnChannel;
    private boolean mixMedia;
    private boolean useMixer;
    private TalnetixEncoder mixEncoder;
    private boolean isProcessing;
    private boolean isRecording;
    private static final int TxAudioStreamIndex = 0; //Tx (or mixed) stream
    private static final int RxAudioStreamIndex = 1; //Rx stream
    static private Logger logger = Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");    
}
