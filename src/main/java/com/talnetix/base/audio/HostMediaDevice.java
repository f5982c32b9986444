package com.talnetix.base.audio;

import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

import org.apache.log4j.Logger;

/**
 * A stereo media player for the monitoring service. It plays two streams
 * simultaneously, one on the left and one on the right channel.
 */
public class HostMediaDevice {
    //-----------------------------------------------------------------------
    // Constants
    //-----------------------------------------------------------------------
    private final int BUFFER_SIZE       = 32000;
    private final int SAMPLE_RATE       = 8000;
    private final int SAMPLE_SIZE       = 16;
    private final int CHANNEL_CNT       = 2;
    private final int FRAME_SIZE        = (CHANNEL_CNT * (SAMPLE_SIZE/8));
    private final int FRAME_RATE        = 8000;

    private final AudioFormat STEREO_PCM_FORMAT = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 
        SAMPLE_RATE, 
        SAMPLE_SIZE, 
        CHANNEL_CNT, 
        FRAME_SIZE, 
        FRAME_RATE,
        false); // Little endian
    
    private final DataLine.Info DATA_LINE_INFO = new DataLine.Info(SourceDataLine.class, 
        STEREO_PCM_FORMAT, 
        BUFFER_SIZE);

    //-----------------------------------------------------------------------
    // Members
    //-----------------------------------------------------------------------
    private Mixer deviceMixer;
    private SourceDataLine deviceOutputLine;
    
    private SafeTimer lineTimer;
    private SafeTimerTask lineWorker;
    private LinkedList mixQueue;
    private Object mixQueueLock;

    private int activeStreamId;   // Stream id to be mixed
    private byte[] leftChannelSamples;
    private byte[] rightChannelSamples;

    private Hashtable mediaFormatsTable;
    private Hashtable mediaDecodersTable;
    
    //-----------------------------------------------------------------------
    // Public
    //-----------------------------------------------------------------------
    
    /**
     * Creates a new instance of HostMediaDevice.
     * 
     * @throws HostMediaDeviceException
     */
    public HostMediaDevice() throws HostMediaDeviceException {
        logger.debug("Host Media Device starting.");

        Mixer.Info mixerInfos[] = AudioSystem.getMixerInfo();
        Line.Info[] selectedMixerLines;
        int lineCount;
        
        // First test the default system audio driver. Only go looking for a mixer
        // if the system mixer does not support DATA_LINE_INFO.
        if (mixerInfos.length==0){
            String msg = new String("Host does not have monitoring capability.");
            logger.info(msg);
            throw new HostMediaDeviceException(msg);
        }
        deviceMixer = AudioSystem.getMixer(mixerInfos[0]);
        selectedMixerLines = deviceMixer.getSourceLineInfo(DATA_LINE_INFO);
        lineCount = (selectedMixerLines==null ? 0 : selectedMixerLines.length);
        
        if (lineCount==0){
            for (int i=1; i<mixerInfos.length; i++){
                Mixer aMixer = AudioSystem.getMixer(mixerInfos[i]);
                selectedMixerLines = aMixer.getSourceLineInfo(DATA_LINE_INFO);
                lineCount = (selectedMixerLines==null ? 0 : selectedMixerLines.length);
                if (lineCount>0){
                    deviceMixer = aMixer;
                    break;
                }
            }
        }
        if (lineCount==0){
            String msg = new String("Host does not have monitoring capability.");
            logger.info(msg);
            throw new HostMediaDeviceException(msg);
        }
        logger.debug("Using mixer: " + deviceMixer.getMixerInfo().getName());
        logger.debug("Using mixer: " + deviceMixer.getMixerInfo().getDescription());

        activeStreamId = 0;

        mediaFormatsTable = new Hashtable();
        mediaDecodersTable = new Hashtable();
        
        leftChannelSamples = null;
        rightChannelSamples = null;
        
        mixQueueLock = new Object();
        mixQueue = new LinkedList();
        
        lineTimer = null;
        lineWorker = null;
        
        logger.debug("Host Media Device is ready.");

    }

    protected void finalize() {
        stop();
    }
    
    /**
     * Create the audio playback engine.
     * 
     * @throws HostMediaDeviceException
     */
    public void start() throws HostMediaDeviceException {
        if (deviceOutputLine != null) {
            logger.debug("Forcing HostMediadevice.stop()");
            stop();
        }
        
        try {
            // Retrieve the device line 
            deviceOutputLine = (SourceDataLine)deviceMixer.getLine(DATA_LINE_INFO);

            // Opens the device, indicating that it should now acquire any
            // system resources it requires and become operational.
            // System resources requested include:
            // - use of projected native audio resources
            // - locking appropriate data buffers
            // - creating and starting required threads
            deviceOutputLine.open(STEREO_PCM_FORMAT, BUFFER_SIZE);
            
            logger.debug("Device line buffer size: " + deviceOutputLine.getBufferSize());
            
            // Device control settings at startup
            if (deviceOutputLine.isControlSupported(BooleanControl.Type.MUTE)) {
                BooleanControl bc;
                bc = (BooleanControl)deviceOutputLine.getControl(BooleanControl.Type.MUTE); 
                bc.setValue(false);
            }
            if (deviceOutputLine.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                FloatControl fc;
                fc = (FloatControl)deviceOutputLine.getControl(FloatControl.Type.MASTER_GAIN); 
                fc.setValue(0.0f);
            }
        } catch (LineUnavailableException e) {
        throw new HostMediaDeviceException(e.getMessage());
        }
        
        lineTimer = new SafeTimer(false, "Host Media Device Worker");

        lineWorker = new SafeTimerTask("Host Media Device Worker Task") {
            public void run() {
                if (!isCancelled()) {
                    playMedia();                        
                }                
            }
        };
        
        int workerTick = 1000 / 2 * (deviceOutputLine.getBufferSize() / FRAME_SIZE) / FRAME_RATE;
        logger.debug("Line worker tick (ms): " + workerTick);
        lineTimer.schedule(lineWorker, 0, workerTick);
    }
    
    /**
     * Stop and destroy the audio playback engine.
     */
    public void stop() {
        synchronized(mixQueueLock) {
            mixQueue.clear();
        }

        if (lineTimer != null) {
            lineTimer.cancel();
        }        
        if (lineWorker != null) {
            lineWorker.cancel();
        }
        
        lineWorker = null;
        lineTimer = null;
                
        if (deviceOutputLine != null) {
            deviceOutputLine.stop();
            // Closing the device releases system resources, and indicates that it is no longer needed
            deviceOutputLine.close();
            deviceOutputLine = null;
        }

        leftChannelSamples = null;
        rightChannelSamples = null;
        activeStreamId = 0;
    }

    /**
     * Return the stream id that is currently active
     */
    public int getActiveStreamId() {
        return activeStreamId;
    }
    
    /**
     * Set a stream id that is active.
     */
    public void setActiveStreamId(int streamId) {
        synchronized(mixQueueLock) {
            mixQueue.clear();
        }
        
        if (deviceOutputLine != null) {
            deviceOutputLine.stop();
            deviceOutputLine.flush();
        }

        leftChannelSamples = null;
        rightChannelSamples = null;
        activeStreamId = streamId;
    }

    /**
     * Register a stream format and the associated media decoder.
     * 
     * @param streamId audio stream identifier
     * @param mediaFormat audio stream media format
     */
    public void addStream(int streamId, MediaFormat mediaFormat) {
        // Check if a decoder is available
        TalnetixDecoder decoder = DecoderSelector.getInstance().getDecoder(mediaFormat.codec);
        if (decoder == null) {
            logger.warn("Ignoring stream no: " + 
                Integer.toString(streamId) + 
                ". The media format is not supported.");
        
            return;
        }
                        
        Integer key = new Integer(streamId);

        if(mediaFormatsTable.containsKey(key)) {
            mediaFormatsTable.remove(key);
        }
        mediaFormatsTable.put(key, mediaFormat);
        
        if(mediaDecodersTable.containsKey(key)) {
            mediaDecodersTable.remove(key);
        }
        mediaDecodersTable.put(key, decoder);

        logger.debug("Added stream: " + 
            Integer.toString(streamId) + 
            " with decoder: " + 
            decoder.getName());
    }

    /**
     * Notifies the media device about the change to the media stream.
     * 
     * @param streamId audio stream identifier
     * @param mediaFormat audio stream media format
     */
    public void changeStream(int streamId, MediaFormat mediaFormat) {
        addStream(streamId, mediaFormat);
    }

    /**
     * Register a stream by the name of its codec.
     * 
     * @param streamId audio stream identifier
     * @param codec codec name of the stream
     */
    public void addStream(int streamId, String codec) {
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.codec = codec;
        addStream(streamId, mediaFormat);
    }

    /**
     * Notifies the media device about the change to the codec of the stream.
     * 
     * @param streamId audio stream identifier
     * @param codec codec name of the stream
     */
    public void changeStream(int streamId, String codec) {
        addStream(streamId, codec);
    }

    /**
     * Unregister the audio stream from the audio device.
     * 
     * @param streamId audio stream identifier
     */
    public void removeStream(int streamId) {
        Integer key = new Integer(streamId);

        if(mediaFormatsTable.containsKey(key)) {
            mediaFormatsTable.remove(key);
        }
        if(mediaDecodersTable.containsKey(key)) {
            mediaDecodersTable.remove(key);
        }

        if (streamId == activeStreamId) {
            synchronized(mixQueueLock) {
                mixQueue.clear();
            }
            
            if (deviceOutputLine != null) {
                deviceOutputLine.flush();
            }

            leftChannelSamples = null;
            rightChannelSamples = null;
        }

        logger.debug("Removed stream: " + Integer.toString(streamId));
    }

    /**
     * Receive media samples from a media stream.
     * 
     * @param streamId audio stream identifier
     * @param mediaSamples encoded media samples
     */
    public void renderMedia(int streamId, byte[] mediaSamples) {
        // Do not accept samples from streams that are not active
        if ((streamId != activeStreamId) && 
            (streamId != (activeStreamId + 1))) {
            return;
        }
        
        byte[] stereoMix = null;
        
        // If there are both channels then mix them to one stereo line now
        if ((streamId == activeStreamId) && 
            (leftChannelSamples != null)) {
            boolean monoStream = (rightChannelSamples == null);
            
            if (monoStream) {
                stereoMix = new byte[(leftChannelSamples.length * 2)];
                Arrays.fill(stereoMix, (byte)0);
                
                // Works only for the 16-bit sample size
                for (int i = 0; i < leftChannelSamples.length; i += (SAMPLE_SIZE/8)) {
                    stereoMix[i * 2] = leftChannelSamples[i];
                    stereoMix[(i * 2) + 1] = leftChannelSamples[i + 1];
                    
                    stereoMix[(i * 2) + 2] = 0x00;
                    stereoMix[(i * 2) + 3] = 0x00;
                }
            }
            else {
                stereoMix = new byte[(Math.max(leftChannelSamples.length, rightChannelSamples.length) * 2)];
                
                // Works only for the 16-bit sample size
                for (int i = 0; i < leftChannelSamples.length; i += (SAMPLE_SIZE/8)) {
                    stereoMix[i * 2] = leftChannelSamples[i];
                    stereoMix[(i * 2) + 1] = leftChannelSamples[i + 1];
                }
                for (int i = 0; i < rightChannelSamples.length; i += (SAMPLE_SIZE/8)) {
                    stereoMix[(i * 2) + 2] = rightChannelSamples[i];
                    stereoMix[(i * 2) + 3] = rightChannelSamples[i + 1];
                }
            }
        }
    
        if (stereoMix != null) {
            synchronized(mixQueueLock) {
                mixQueue.addLast(stereoMix);
            }

            leftChannelSamples = null;
            rightChannelSamples = null;
        }
                    
        // Get the decoder to decode the samples
        TalnetixDecoder decoder = (TalnetixDecoder)
            mediaDecodersTable.get(new Integer(streamId));
        
        // Drop the stream since we can not process it
        if (decoder == null) {
            return;
        }

        // Decode the media samples
        if (streamId == activeStreamId) {
            leftChannelSamples = new byte[(mediaSamples.length * decoder.getExpansionFactor())];
            decoder.decode(mediaSamples, 0, mediaSamples.length, leftChannelSamples, 0);
        }
        
        if (streamId == (activeStreamId + 1)) {
            rightChannelSamples = new byte[(mediaSamples.length * decoder.getExpansionFactor())];
            decoder.decode(mediaSamples, 0, mediaSamples.length, rightChannelSamples, 0);
        }
    }

    //-----------------------------------------------------------------------
    // Private
    //-----------------------------------------------------------------------
    private void playMedia() {
        synchronized(mixQueueLock) {
            while (!mixQueue.isEmpty()) {
                byte[] mixBuffer = (byte[])mixQueue.getFirst();
                // Keep the buffer queued until the line has room for it
                if (mixBuffer.length < deviceOutputLine.available()) {
                    deviceOutputLine.write(mixBuffer, 0, mixBuffer.length);
                } else {
                    return;
                }
                
                if (!deviceOutputLine.isRunning()) {
                    deviceOutputLine.start();
                }
            
                mixQueue.removeFirst();
            }
        }
    }

    //-----------------------------------------------------------------------
    // Members
    //-----------------------------------------------------------------------
    private static Logger logger = Logger.getLogger("com.talnetix.dom.monitoring");
}
