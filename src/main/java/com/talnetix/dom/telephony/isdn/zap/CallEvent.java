/*
 * Wraps one native event report, a three-int array of event type, channel handle and value, and
 * defines the event type codes that the state classes switch on. getEventName turns a code into a
 * label for log lines, and the getters give handlers read-only access to the three parts.
 */
package com.talnetix.dom.telephony.isdn.zap;

class CallEvent {

    /**
     * The codes fall into numeric groups: 0 to 17, 100 to 104, 110 to 116, and 200 to 201. The
     * gaps between groups carry no code, so any value in them is unknown to this class.
     */
    public static final int ZAPTR_RING = 0;
    public static final int ZAPTR_DIGIT = 1;
    public static final int ZAPTR_TONEDETECT = 2;
    public static final int ZAPTR_TIMEREXP = 3;
    public static final int ZAPTR_VOXON = 4;
    public static final int ZAPTR_VOXOFF = 5;
    public static final int ZAPTR_PLAY_UNDERFLOW = 6;
    public static final int ZAPTR_RECORD_OVERFLOW = 7;
    public static final int ZAPTR_DTMF = 8;
    public static final int ZAPTR_STATION_OFFHOOK = 9;
    public static final int ZAPTR_STATION_ONHOOK = 10;
    public static final int ZAPTR_RING_OFF = 11;
    public static final int ZAPTR_DROP = 12;
    public static final int ZAPTR_STATION_FLASH = 13;
    public static final int ZAPTR_LOOP_OFFHOOK = 14;
    public static final int ZAPTR_LOOP_ONHOOK = 15;
    public static final int ZAPTR_LOOP_POLARITY = 16;
    public static final int ZAPTR_DTMF_DOWN = 17;
    public static final int ZAPTR_PLAYEND      = 100;
    public static final int ZAPTR_RECORDEND    = 101;
    public static final int ZAPTR_DIALEND      = 102;
    public static final int ZAPTR_TONE_DEBUG_END = 103;
    public static final int ZAPTR_CALLEND      = 104;
    public static final int ZAPTR_ISDN_ANS		= 110;
    public static final int ZAPTR_ISDN_BUSY		= 111;
    public static final int ZAPTR_ISDN_CINFO		= 112;
    public static final int ZAPTR_ISDN_CALL_FAIL	= 113;
    public static final int ZAPTR_ISDN_ANS_FAIL	= 114;
    public static final int ZAPTR_ISDN_PROCEEDING = 115;
    public static final int ZAPTR_ISDN_RINGING	= 116;
    public static final int ZAPTR_DCHANNEL_DOWN = 200;
    public static final int ZAPTR_DCHANNEL_UP = 201;

    /**
     * Returns a fixed label meant for log lines. Any code no case matches, including negative
     * ones, yields "Invalid_EventType" rather than null, so callers can append the result without
     * a check.
     */
    public static String getEventName(int eventType) {
	switch (eventType) {
	    case ZAPTR_RING:
		return "Ring";

	    case ZAPTR_DIGIT:
		return "Digit";

	    case ZAPTR_TONEDETECT:
		return "ToneDetect";

	    case ZAPTR_TIMEREXP:
		return "TimerExp";

	    case ZAPTR_VOXON:
		return "Voxon";

	    case ZAPTR_VOXOFF:
		return "VoxOff";

	    case ZAPTR_PLAY_UNDERFLOW:
		return "PlayUnderflow";

	    case ZAPTR_RECORD_OVERFLOW:
		return "RecordOverflow";

	    case ZAPTR_DTMF:
		return "DTMF";

	    case ZAPTR_STATION_OFFHOOK:
		return "StationOffhook";

	    case ZAPTR_STATION_ONHOOK:
		return "StationOnhook";

	    case ZAPTR_RING_OFF:
		return "RingOff";

	    case ZAPTR_DROP:
		return "Drop";

	    case ZAPTR_STATION_FLASH:
		return "StationFlash";

	    case ZAPTR_LOOP_OFFHOOK:
		return "LoopOffhook";

	    case ZAPTR_LOOP_ONHOOK:
		return "LoopOnhook";

	    case ZAPTR_LOOP_POLARITY:
		return "LoopPolarity";

	    case ZAPTR_DTMF_DOWN:
		return "DTMF_Down";

	    case ZAPTR_PLAYEND:
		return "PlayEnd";

	    case ZAPTR_RECORDEND:
		return "RecordEnd";

	    case ZAPTR_DIALEND:
		return "DialEnd";

	    case ZAPTR_TONE_DEBUG_END:
		return "ToneDebugEnd";

	    case ZAPTR_CALLEND:
		return "CallEnd";

	    case ZAPTR_ISDN_ANS:
		return "ISDN_ANS";

	    case ZAPTR_ISDN_BUSY:
		return "ISDN_BUSY";

	    case ZAPTR_ISDN_CINFO:
		return "ISDN_CINFO";

	    case ZAPTR_ISDN_CALL_FAIL:
		return "SDN_CALL_FAIL";

	    case ZAPTR_ISDN_ANS_FAIL:
		return "ISDN_ANS_FAIL";

	    case ZAPTR_ISDN_PROCEEDING:
		return "ISDN_PROCEEDING";

	    case ZAPTR_DCHANNEL_DOWN:
		return "DCHANNEL_DOWN";

	    case ZAPTR_DCHANNEL_UP:
		return "DCHANNEL_UP";

	    default:
		return "Invalid_EventType";
	}
    }

    private int eventType;
    private int handle;
    /**
     * ActiveState reads this as the DTMF digit for DTMF events and as the call reference for Ring,
     * Answer and Drop.
     */
    private int eventValue;

    /**
     * Reads positions 0, 1 and 2 only. Extra entries are ignored, and an array shorter than three
     * throws ArrayIndexOutOfBoundsException. For example {12, 5, 7} gives a Drop on handle 5 with
     * value 7.
     */
    public CallEvent(int[] event) {
	eventType = event[0];
	handle = event[1];
	eventValue = event[2];
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventValue() {
        return eventValue;
    }

    public int getHandle() {
        return handle;
    }
}
