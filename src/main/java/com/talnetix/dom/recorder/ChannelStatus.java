package com.talnetix.dom.recorder;

import java.io.Serializable;

/**
 * Represents the status of a channel, i.e. OFF, not monitored, IDLE or RECORDING,
 * as Recorder.getChannelsStatus sets it.
 */
public class ChannelStatus implements Serializable {

    /**
	 * Serialization version identifier.
	 */
	private static final long serialVersionUID = -8241870642106212907L;

	/**
	 * Indicates that this channel is off.
	 */
    public static final int OFF = 0;    
    
    /**
     * Indicates that this object is not currently being used to record any calls.
     */
    public static final int IDLE = 2;    

    /**
     * Indicates that the channel is in use recording.
     */
    public static final int RECORDING = 3;    
    
    /**
     * Monitoring is disabled on the channel, recording or not.
     */
    public static final int RECORDING_NO_MONITOR = 1;
    
    /**
     * This value indicates the current status of the channel.
     */
    private int status;
    
    public ChannelStatus() {
        this.status = OFF;
    }

    public ChannelStatus(int status) {
        this.status = status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public String toString() {
        return new StringBuffer().append("Channel status: ").append(status).toString();
    }
}
