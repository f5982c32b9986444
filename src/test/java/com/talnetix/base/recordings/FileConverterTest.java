package com.talnetix.base.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnetix.base.audio.EncoderSelector;
import com.talnetix.base.audio.TalnetixEncoder;
import com.talnetix.base.audio.file.AudioFileMgr;
import com.talnetix.base.audio.file.Packet;
import com.talnetix.base.audio.file.StreamInfoSummary;
import com.talnetix.base.audio.file.TRAudioFile;

import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Audio recorded into a VoIP TRC file comes out of the WAV conversion as the same samples. */
public class FileConverterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void voipRecordingConvertsToTheSameSamples() throws Exception
    {
        int frame = 160;           // 20 ms of 8 kHz audio per packet
        int frames = 25;
        short[] pcm = new short[frame * frames];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
        }

        File trc = new File(folder.getRoot(), "call.trc");
        File wav = new File(folder.getRoot(), "call.wav");
        ArrayList streams = new ArrayList();
        streams.add(new StreamInfoSummary(1000L, 1000L + 20 * frames, 20, "PCMU"));
        TRAudioFile out = AudioFileMgr.openForWriting(trc.getPath(), 1000L, streams, "0\n" + trc.getPath());
        TalnetixEncoder encoder = EncoderSelector.getInstance().getEncoder("PCMU");
        out.addAudioData(new Packet(0, 1000L));   // stream start
        for (int f = 0; f < frames; f++) {
            byte[] linear = new byte[frame * 2];
            for (int i = 0; i < frame; i++) {
                short s = pcm[f * frame + i];
                linear[2 * i] = (byte) s;
                linear[2 * i + 1] = (byte) (s >> 8);
            }
            byte[] coded = new byte[frame];
            encoder.encode(linear, 0, frame, coded, 0);
            out.addAudioData(new Packet(coded, 0, 1000L + 20 * f));
            out.endPage();
        }
        out.close();

        FileConverter.convertAudio(trc.getPath(), wav.getPath());

        AudioInputStream in = AudioSystem.getAudioInputStream(wav);
        AudioFormat format = in.getFormat();
        assertEquals(2, format.getChannels());
        assertEquals(16, format.getSampleSizeInBits());
        byte[] stereo = new byte[(int) in.getFrameLength() * 4];
        new DataInputStream(in).readFully(stereo);
        in.close();
        assertEquals(pcm.length, stereo.length / 4);
        for (int i = 0; i < pcm.length; i++) {
            short left = (short) ((stereo[4 * i] & 0xFF) | (stereo[4 * i + 1] << 8));
            short right = (short) ((stereo[4 * i + 2] & 0xFF) | (stereo[4 * i + 3] << 8));
            assertTrue("sample " + i + ": " + pcm[i] + " came back as " + left,
                    Math.abs(left - pcm[i]) <= Math.abs(pcm[i]) / 16 + 8);
            assertEquals(0, right);
        }
    }
}
