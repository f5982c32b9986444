/*
 * Forwards recorder events to the RecorderSocketInterface singleton, which queues them as text
 * lines for connected socket clients. A recording's start, update and end, and a RoD code for an
 * extension, each become one queued message.
 */
package com.talnetix.dom.recorderSI;

import com.talnetix.base.recordings.Recording;
import com.talnetix.dom.recorder.RecorderListener;

public class RecorderSocketAdapter implements RecorderListener {
    
    public void recordingStarted(Recording rec) {
        RecorderSocketInterface.getInstance().sendStartMessage(rec);
    }
    
    public void recordingEnded(Recording rec) {
        RecorderSocketInterface.getInstance().sendEndMessage(rec);
    }
    
    public void rodCodeForExtension(String extension) {
        RecorderSocketInterface.getInstance().rodCodeForExtension(extension);	
    }
    
    public void recordingUpdated(Recording rec) {
        RecorderSocketInterface.getInstance().sendUpdateMessage(rec);
    }
    
    /**
     * recordingStored and dtmfOrCli send nothing to clients.
     */
    public void recordingStored(Recording rec) {
        
    }
    
    public void dtmfOrCli(int channel) {
        
    }

}
