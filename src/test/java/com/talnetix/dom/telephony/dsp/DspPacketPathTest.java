package com.talnetix.dom.telephony.dsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talnetix.base.audio.MediaFormat;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ChannelType;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.dom.telephony.CallEventListener;
import com.talnetix.dom.telephony.MediaSink;
import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A DSP trigger packet and recorded-data packets for a channel, handed to the
 * DSP provider's packet handlers (the ones PacketDispatcher calls), start a
 * call with one HQVQ stream carrying the channel's samples and end it on the
 * stop trigger.
 */
public class DspPacketPathTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void settingsInTempFolder()
    {
        System.setProperty(FileMgr.TMP_DIR_PROPERTY, folder.getRoot().getPath());
        new File(folder.getRoot(), "xml").mkdirs();

        AnalogChannelSettings acs = new AnalogChannelSettings();
        acs.setId(1);
        acs.setType(ChannelType.ANALOG);
        acs.setBeepLevel(BeepType.OFF);
        acs.setTrigger(TriggerType.VOX_4);
        acs.setExtension("201");
        ChannelConfiguration cc = new ChannelConfiguration();
        cc.getAnalogChannelSettings().add(acs);
        EmbeddedDB.getInstance().setChannelConfiguration(cc);
    }

    private static class Listener implements CallEventListener, MediaSink
    {
        List events = new ArrayList();
        List media = new ArrayList();

        public void handleNewCall(long t, int channel) { events.add("newCall " + channel); }
        public void handleCallType(long t, int channel, short type) { events.add("callType " + channel); }
        public void handleCallComplete(long t, int channel) { events.add("callComplete " + channel); }
        public void handleCLI(long t, int channel, String rawFrom, String rawTo, String mapFrom, String mapTo, int type) {
            events.add("cli " + channel + " " + rawFrom + "->" + rawTo + " type " + type);
        }
        public void handleDTMF(long t, int channel, String digits) { events.add("dtmf " + channel); }
        public void handleNewStream(long t, int channel, int stream, MediaFormat f) {
            events.add("newStream " + channel + "/" + stream + " " + f.codec);
        }
        public void handleNewMediaFormat(int channel, int stream, MediaFormat f) { events.add("format"); }
        public void handleMedia(long t, int channel, int stream, byte[] buffer, int content) {
            events.add("media " + channel + "/" + stream);
            media.add(buffer);
        }
        public void handleTerminateStream(long t, int channel, int stream) {
            events.add("endStream " + channel + "/" + stream);
        }
    }

    @Test
    public void triggerAndDataPacketsMakeACallWithItsMedia()
    {
        EventListenerRegistrar registrar = new EventListenerRegistrar();
        registrar.setChannelRange(1, 1);
        DspCallManager callManager = new DspCallManager(1, 1);
        MediaProcessorPool pool = new MediaProcessorPool(1, 1);
        Listener listener = new Listener();
        registrar.addCallEventListener(listener);
        registrar.addMediaSink(listener);

        byte[] samples = new byte[HqvqMediaFormat.DSP_FRAME_SIZE];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) i;
        }

        pool.handleRecordedDataPacket(new RecordedDataPacket(samples, 1));  // no call yet: dropped
        callManager.handleTriggerPacket(new TriggerPacket(1000L, 0, true));
        pool.handleRecordedDataPacket(new RecordedDataPacket(samples, 1));
        pool.handleRecordedDataPacket(new RecordedDataPacket(samples, 1));
        callManager.handleTriggerPacket(new TriggerPacket(2000L, 0, false));
        pool.handleRecordedDataPacket(new RecordedDataPacket(samples, 1));  // call over: dropped

        List expected = new ArrayList();
        expected.add("newCall 1");
        expected.add("newStream 1/0 HQVQ");
        expected.add("cli 1 201->201 type 1");
        expected.add("media 1/0");
        expected.add("media 1/0");
        expected.add("endStream 1/0");
        expected.add("callComplete 1");
        assertEquals(expected, listener.events);
        assertArrayEquals(samples, (byte[]) listener.media.get(0));
    }

    @Test
    public void aListenerJoiningACallGetsTheCallerNumberThatCameBeforeTheCall()
    {
        EventListenerRegistrar registrar = new EventListenerRegistrar();
        registrar.setChannelRange(1, 1);
        DspCallManager callManager = new DspCallManager(1, 1);
        new MediaProcessorPool(1, 1);

        callManager.handleCliPacket(new CliPacket("0123"));
        callManager.handleTriggerPacket(new TriggerPacket(1000L, 0, true));
        Listener joining = new Listener();
        registrar.addCallEventListener(joining);                // as DspProvider.addCallEventListener joins it
        callManager.handleCallListenerJoined(joining);
        callManager.handleTriggerPacket(new TriggerPacket(2000L, 0, false));

        assertEquals("cli 1 0123->201 type 2", joining.events.get(1));
    }
}
