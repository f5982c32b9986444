/*
 * Converts one recording file of A-law or mu-law audio to Speex, writing the result beside it as
 * fileName + ".out". transcodeFile first calls initFiles, which opens both files and builds one
 * transcoder per stream. It then calls processAudio, which copies every packet across until end of
 * file, and finally closeFiles. The inFile, outFile and transcoder fields hold this per-file
 * state, so each instance handles a single call of transcodeFile. The return code tells the caller
 * whether to retry: 0 is success, -1 means try later and -2 means never retry.
 */
package com.talnetix.dom.transcoder;

import com.talnetix.base.audio.TalnetixALaw2SpeexTranscoder;
import com.talnetix.base.audio.TalnetixTranscoder;
import com.talnetix.base.audio.TalnetixULaw2SpeexTranscoder;
import com.talnetix.base.audio.EncoderNames;
import com.talnetix.base.audio.file.AudioFileMgr;
import com.talnetix.base.audio.file.Packet;
import com.talnetix.base.audio.file.StreamInfoSummary;
import com.talnetix.base.audio.file.TRVoipTRCBufferedFile;
import com.talnetix.base.audio.file.TRVoipTRCFile;
import com.talnetix.dom.status.RecorderStatusMgr;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SpeexFileTranscoder {

    private static Logger logger = Logger.getLogger("com.talnetix.dom.transcoder");

    private TRVoipTRCFile inFile = null;
    private TRVoipTRCBufferedFile outFile = null;
    /**
     * Indexed by stream position in initFiles and by packet stream number in transcodePacket; a
     * file with more than MAX_STREAMS streams throws inside initFiles, and its catch turns that
     * into -2.
     */
    private TalnetixTranscoder[] transcoder = new TalnetixTranscoder[MAX_STREAMS];
    public static final int MAX_STREAMS = 10;
    /**
     * With 2 or more active calls, transcodePacket returns null and the whole file is abandoned
     * with -1.
     */
    public static final int MAX_ACTIVE_CALLS = 1;

    public SpeexFileTranscoder() {
        for (int i = 0; i < MAX_STREAMS; i++) {
            transcoder[i] = null;
        }
    }

    /**
     * Every path closes both files before returning, so a later retry starts from a fresh open.
     */
    public int transcodeFile(String fileName) {
        int ret = initFiles(fileName);
        if (ret != 0) {
            closeFiles();
            return -2; // setting this means we will not try to transcode this again
        } else {
            ret = processAudio();
            if (ret != 0) {
                logger.info("Transcoding stopped too many active calls");
                closeFiles();
                return -1; // setting means we will try to transcode this again
            } else {
                closeFiles();
            }
        }
        return 0;
    }

    /**
     * Returns null when the recorder gets busy; processAudio maps that null to -1.
     */
    Packet transcodePacket(Packet inPacket) {
        Packet outPacket = null;
        int length = 0;
        if ((inPacket != null) && (inPacket.getData() != null ) &&
             (inPacket.getData().length > 0))
        {
            length = inPacket.getData().length;
            // The output buffer has the input's length, so the encoded bytes must fit in it; for
            // example a 160-byte A-law packet gets a 160-byte buffer, and the packet keeps only
            // the returned length.
            byte[] encodedBytes = new byte[length];
            int streamNumber = inPacket.getStreamNumber();
            long time = inPacket.getTime();
            // The stream number selects the codec-specific transcoder that initFiles set up for
            // that stream.
            length = transcoder[streamNumber].transcode(inPacket.getData(), 0, length, encodedBytes, 0);
            // Checked after every packet, so a busy recorder stops the file partway through rather
            // than at the end.
            if (RecorderStatusMgr.getNumberOfActiveCalls() > MAX_ACTIVE_CALLS) {
                return null;
            }
            outPacket = new Packet(encodedBytes, length, streamNumber, time);
        } else {
            // Packets with null or zero-length data are passed on as data-less packets with the
            // same stream, time and type.
            outPacket = new Packet(inPacket.getStreamNumber(), inPacket.getTime());
            outPacket.setPacketType(inPacket.getPacketType());
        }
        return outPacket;
    }

    int processAudio() {
        boolean timeToWrite = false;
        Packet inPacket = null;
        Packet outPacket = null;
        // The frame flag is sampled before the read, and the page is ended only after that packet
        // has been added to outFile.
        while (!inFile.isEOF()) {
            if (inFile.isLastPacketOfFrame()) {
                timeToWrite = true;
            }
            try {
                // Get inPacket from original file
                inPacket = inFile.readAudioData();
                if (inPacket != null) {
                    // audio, silence and missing packets all carry PCMA/PCMU samples
                    if (inPacket.isAudioLikePacket()) {
                        // Transcode original audio and create outPacket
                        outPacket = transcodePacket(inPacket);
                        if (outPacket == null) {
                            return -1;
                        }
                        outPacket.setPacketType(inPacket.getPacketType());
                        // Add outPacket to outFile
                        outFile.addAudioData(outPacket);
                    } else {
                        // Non-audio packets are copied as they are, keeping their data when they
                        // have any.
                        if (inPacket.getData() != null) {
                            outPacket = new Packet(inPacket.getData(), inPacket.getData().length,
                                                   inPacket.getStreamNumber(), inPacket.getTime());
                        } else {
                            outPacket = new Packet(inPacket.getStreamNumber(), inPacket.getTime());
                        }
                        outPacket.setPacketType(inPacket.getPacketType());
                        outFile.addAudioData(outPacket);
                    }
                }
            }
            catch (IOException ioe) {
                logger.error("IOException on read/write to file");
                return -1;
            }
            if (timeToWrite) {
                try {
                    // A failure while ending a page aborts with -1, the same as a failed read or
                    // write.
                    outFile.endPage();
                }
                catch (IOException ioe) {
                    logger.error("IOException at read/write to file, end of page");
                    return -1;
                }
                timeToWrite = false;
            }
        }
        // complete
        return 0;
    }

    /**
     * Open in and out files without closing
     */
    int initFiles(String fileName) {

        // Opens both files without closing them; the caller closes them whatever the result.
        StreamInfoSummary[] inStreamInfoSummary = null;
        StreamInfoSummary[] outStreamInfoSummary = null;
        try {
            // open original file for reading
            inFile = (TRVoipTRCFile)(AudioFileMgr.openForReading(fileName));
            // Get the stream information from original file
            ArrayList inStreamInfoSummaries = new ArrayList();
            inStreamInfoSummary = inFile.getStreamInfos();
            for (int i = 0; i < inStreamInfoSummary.length; i++) {
                // add original stream stuff to list
                inStreamInfoSummaries.add(inStreamInfoSummary[i]);
            }
            StringBuffer headerInfo = new StringBuffer();
            String[] inHeaderInfo = inFile.getHeaderInfo();
            // Each header entry is rejoined with a newline, and only the entry at index 17 is
            // replaced, so a header with 17 or fewer entries keeps its original encoder text.
            for (int i = 0; i < inHeaderInfo.length; i++) {
                // Find the encoder string - need to appropriately update this field.
                if (i == 17) {
                    // Insert the new encoder name.
                    headerInfo.append(EncoderNames.getEncoderValue("SPEEX"));
                } else {
                    headerInfo.append(inHeaderInfo[i]);
                }
                headerInfo.append("\n");
            }
            // Create the new call summary to update during the transcoding process.
            ArrayList outStreamInfoSummaries = new ArrayList();
            outStreamInfoSummary = new StreamInfoSummary[inStreamInfoSummary.length];
            for (int i = 0; i < inStreamInfoSummary.length; i++) {
                // Keeps the original times and packet rate; the codec passed here is overwritten
                // with SPEEX on the next step.
                outStreamInfoSummary[i] = new StreamInfoSummary(inStreamInfoSummary[i].getStartTime(),
                                                                inStreamInfoSummary[i].getEndTime(),
                                                                inStreamInfoSummary[i].getAudioPacketRate(),
                                                                inStreamInfoSummary[i].getCodec());
                outStreamInfoSummary[i].setCodec("SPEEX");
                outStreamInfoSummaries.add(outStreamInfoSummary[i]);
                if (inStreamInfoSummary[i].getCodec().equals("PCMA")) {
                    transcoder[i] = new TalnetixALaw2SpeexTranscoder();
                } else if (inStreamInfoSummary[i].getCodec().equals("PCMU")) {
                    transcoder[i] = new TalnetixULaw2SpeexTranscoder();
                } else {
                    logger.error("Can't transcode file " + fileName + ", encoding is not PCMA or PCMU");
                    // Any stream that is neither PCMA nor PCMU fails the whole file before the
                    // output is opened; inFile stays open until transcodeFile closes it.
                    outFile = null;
                    return -2;
                }
            }
            // Open the destination file
            outFile = (TRVoipTRCBufferedFile)AudioFileMgr.openForWriting(
                fileName + ".out", inFile.getStartTimeGMT(),
                outStreamInfoSummaries, headerInfo.toString());
            return 0;
        }
        catch (Exception ioe) {
            // Any exception, including a failed cast when the opened file is of a different type,
            // ends with -2.
            closeFiles();
            return -2; // may be a different format, don't try again
        }
    }

    /**
     * Close errors are swallowed so that a failure on the input file does not stop the output file
     * from closing.
     */
    void closeFiles() {
        if (inFile != null) {
            try {
                inFile.close();
            } catch (IOException ioe) {
            }
        }
        if (outFile != null) {
            try {
                outFile.close();
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Main method for standalone testing
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {
        // Each argument gets a fresh instance, and the return codes are ignored.
        for (int i = 0; i < args.length; i++) {
            String fileName = args[i];
            SpeexFileTranscoder test = new SpeexFileTranscoder();
            test.transcodeFile(fileName);

        }
    }
}
