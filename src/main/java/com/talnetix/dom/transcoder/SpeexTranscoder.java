package com.talnetix.dom.transcoder;

import com.talnetix.base.audio.EncoderNames;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.FileMgr;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class SpeexTranscoder {
    private static Logger logger = Logger.getLogger("com.talnetix.dom.transcoder");

    private TranscoderWorker worker;
    private SafeTimer timer;
    private boolean stopTranscoding;
    private RecordingTable table;
    private int batchSize;
    private TranscoderListener listener;
    private boolean batchAborted;

    public static SpeexTranscoder getInstance() {
        return sInstance;
    }

    public void initialise() {
        // initialise transcoding behaviour
        numberTranscoded = 0;
        stopTranscoding = false;
        timer = new SafeTimer(true, "Transcoder Timer");
        worker = new TranscoderWorker();
        worker.setTimer(timer);

        final int TASK_PERIOD = 1000 * 60 * 5;    // every 5 minutes

        final long INITIAL_DELAY = 400000L; // wait before the first run
        timer.schedule(worker, INITIAL_DELAY, TASK_PERIOD);
    }

    public void shutdown() {
        stopTranscoding = true;
        if (worker != null) {
            worker.cancel();
            timer.cancel();
        }
        worker = null;
        timer = null;
        logger.info("Transcoder shutdown.");
    }

    private boolean okToTranscode() {
        // Can transcode if
        // Not too many active calls
        // We are not rebuilding, archiving or housekeeping
        boolean okToTranscode = true;
        if (RecorderStatusMgr.getNumberOfActiveCalls() > SpeexFileTranscoder.MAX_ACTIVE_CALLS) {
            logger.info("Too many active calls - postponing transcoding.");
            okToTranscode = false;
        } else if (DBRebuilder.getInstance().isRebuilding()) {
            logger.info("Database rebuilding - postponing transcoding.");
            okToTranscode = false;
        } else if (RecorderStatusMgr.isArchiving()) {
           logger.info("Archiving in progress - postponing transcoding.");
           okToTranscode = false;
        } else if (RecorderStatusMgr.isHouseKeeeping()) {
          logger.info("Housekeeping in progress - postponing transcoding.");
          okToTranscode = false;
        }
        return okToTranscode && (!stopTranscoding);
    }

    private String[] getFilesToTranscode() {
        String[] fileNames = null;
        try {
           table = DBManager.getMainDB2().getRecordingTable();
        } catch (SQLite.Exception sqle) {
            logger.warn("Transcoder failed on: " + sqle.getMessage());
            table = null;
            return null;
        }
        StringBuffer selectSQL = new StringBuffer();
        // calculate one month ago for processing
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        String lastMonthStr = DateTimeFormatter.getFormattedDate(lastMonth.getTime(), false);
        selectSQL.append("SELECT originalFileName FROM recording WHERE ( ");

        // this one will only transcode files that are older than 1 month
        selectSQL.append("audioEncoding='");
        selectSQL.append(EncoderNames.getEncoderValue("PCMA"));
        selectSQL.append("' OR audioEncoding='");
        selectSQL.append(EncoderNames.getEncoderValue("PCMU"));
        selectSQL.append("') AND (NOT current) AND (NOT archived) AND (NOT tagged) AND ((attributes&1)!=1) AND (startDate < '");
        selectSQL.append(lastMonthStr);
        selectSQL.append("') AND (fileSize!='0') AND (callLength>'1000') ORDER BY startDateTime LIMIT ");
        selectSQL.append(MAX_BATCH_SIZE);
        selectSQL.append(";");

        try {
           fileNames = table.executeStringListQuery("Transcoder", selectSQL.toString());
        } catch (Exception e) {
            logger.warn("Transcoder failed on: " + e.getMessage());
            fileNames = null;
        }
        if (fileNames == null || fileNames.length == 0) {
           // this one will transcode any PCMA or PCMU that is not tagged or archived
           selectSQL.setLength(0);
           selectSQL.append("SELECT originalFileName FROM recording WHERE ( ");
            selectSQL.append("audioEncoding='");
            selectSQL.append(EncoderNames.getEncoderValue("PCMA"));
            selectSQL.append("' OR audioEncoding='");
            selectSQL.append(EncoderNames.getEncoderValue("PCMU"));
            selectSQL.append("') AND (NOT current) AND (NOT archived) AND (NOT tagged) AND ((attributes&1)!=1) ");
           selectSQL.append(" AND (fileSize!='0') AND (callLength>'1000') ORDER BY startDateTime LIMIT ");
           selectSQL.append(MAX_BATCH_SIZE);
           selectSQL.append(";");

           try {
              fileNames = table.executeStringListQuery("Transcoder", selectSQL.toString());
           } catch (Exception e) {
               logger.warn("Transcoder failed on: " + e.getMessage());
               fileNames = null;
           }
        }
        return fileNames;
    }

    private void updateDatabase(String[] fileList) {
        StringBuffer updateSQL = new StringBuffer();
        updateSQL.append("BEGIN TRANSACTION;");
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i] != null) {
                long fileSize = FileMgr.getFileSize(fileList[i]);
                updateSQL.append("UPDATE Recording SET audioEncoding='");
                updateSQL.append(EncoderNames.getEncoderValue("SPEEX"));
                updateSQL.append("',fileSize='");
                updateSQL.append(fileSize);

                updateSQL.append("' WHERE originalFileName='");
                // escape quotes so the name stays a single SQL literal
                updateSQL.append(fileList[i].replace("'", "''"));
                updateSQL.append("'; ");
            }
        }
        updateSQL.append("COMMIT;");
        if (fileList.length == 0) {
            return;
        }
        try {
            DBManager.getMainDB().executeQuerySync("Transcoder", updateSQL.toString());
        } catch (Exception e) {
            logger.warn("Transcoder failed on: " + e.getMessage());
            table = null;
            return;
        }
    }

    private int transcodeFiles(String fileList[]) {
        int counter = 0;
        for (int i = 0; i < fileList.length; i++) {
           // stop if conditions no longer allow transcoding
            if ( !okToTranscode()) {
               for (int j = i; j < fileList.length; j++) {
                  fileList[j] = null;
               }
               return counter;
            }

            // pause for 1/10 second
            try {
                Thread.sleep(100);
            } catch (InterruptedException ie) {
                // ignore - means no pause
            }
            // transcode from PCMA or PCMU to Speex
            // returns 0 on success, -1 on failure, -2 for non-PCMU || non-PCMA
            SpeexFileTranscoder sft = new SpeexFileTranscoder();
            int ret = -2;
            try {
                logger.info("Transcoding file: " + fileList[i]);
                ret = sft.transcodeFile(fileList[i]);
            } catch (Exception e) {
                logger.warn("Unexpected exception transcoding file " + fileList[i]);
                sft.closeFiles(); // may be unnecessary
                ret = -2;
            }
            if (ret == 0) {
                counter++;
                continue;
            } else if (ret != -2) {
                // Unexpected failure, stop transcoding
                batchAborted = true;
                // clean up output file if it exists
                if (FileMgr.fileExists(fileList[i] + ".out")) {
                    FileMgr.deleteFile(fileList[i] + ".out");
                }
                // discard rest of transcode array contents
                for (int j = i; j < fileList.length; j++) {
                    fileList[j] = null;
                }
                return counter;
            } else {
                // Continue, as the file may not be of type "transcodeable" - won't
                // try to transcode this again.
                // clean up output file
                if (FileMgr.fileExists(fileList[i] + ".out")) {
                    FileMgr.deleteFile(fileList[i] + ".out");
                }
                // Not OK to transcode, remove filename from our batch list
                setAudioEncodingUnknown(fileList[i]);
                fileList[i] = null;
            }
        }
        return counter;
    }

    private void renameFiles(String[] fileList) {
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i] != null) {
                StringBuffer theName = new StringBuffer(fileList[i]);
                StringBuffer inName = new StringBuffer(theName.toString());
                inName.append(".in");
                StringBuffer outName = new StringBuffer(theName.toString());
                outName.append(".out");
                if ( !FileMgr.moveFile(theName.toString(), inName.toString())) {
                    logger.warn("Transcoder cannot rename:" + theName);
                    fileList[i] = null;
                    continue;
                }
                if ( !FileMgr.moveFile(outName.toString(), theName.toString())) {
                    // move failed - try to recover
                    FileMgr.moveFile(inName.toString(), theName.toString());
                    logger.warn("Transcoder cannot rename:" + outName);
                    fileList[i] = null;
                    continue;
                }
                // all OK
                if ( !FileMgr.deleteFile(inName.toString())) {
                    logger.warn("Transcoder cannot remove:" + inName);
                }
            }
        }
    }

    public void addListener(TranscoderListener listener) {
        this.listener = listener;
    }

    private void setAudioEncodingUnknown(String fileName) {
        if (fileName != null) {
            StringBuffer updateSQL = new StringBuffer();
            updateSQL.append("BEGIN TRANSACTION;");
            updateSQL.append("UPDATE Recording SET audioEncoding='");
            updateSQL.append(EncoderNames.getEncoderValue("UNKNOWN"));
            updateSQL.append("' WHERE originalFileName='");
            // escape quotes so the name stays a single SQL literal
            updateSQL.append(fileName.replace("'", "''"));
            updateSQL.append("'; ");
            updateSQL.append("COMMIT;");
            try {
                DBManager.getMainDB().executeQuerySync("Transcoder", updateSQL.toString());
            } catch (Exception e) {
                logger.warn("Transcoder setAudioEncodingUnknown failed on: " + e.getMessage());
            }
        }
    }

    /** Timer task that transcodes batches of recordings
     */
    class TranscoderWorker
       extends SafeTimerTask {

        public TranscoderWorker() {
            super("Transcoder Worker");
        }

        public void run() {
            logger.info("Transcoding started.");
            // just in case
            if (okToTranscode() == false) {
                return;
            }
            // yield transcoding
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            numberTranscoded = 0;
            batchAborted = false;

            // flag that the system IS transcoding
            try {
                RecorderStatusMgr.setTranscoding(true);
                String[] fileNames = null;
                do {
                    // pause for 1/10 second
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        // ignore - means no pause
                    }
                    // check whether ok to transcode
                    if ( !okToTranscode()) {
                       break;
                    }
                    // Get a batch of filenames to do
                    fileNames = getFilesToTranscode();

                    // got any files to process?
                    if (fileNames == null || !okToTranscode()) {
                       break;
                    }
                    // Transcode this batch of files
                    // Check the return value for ok to continue.
                    numberTranscoded += transcodeFiles(fileNames);
                    // Optimistically rename files.
                    renameFiles(fileNames);
                    // Update the database with the resulting filesize and new encoding
                    updateDatabase(fileNames);
                    // Now check if we can process more and we have more to process
                } while (fileNames.length == batchSize && numberTranscoded < MAX_PER_RUN
                         && !batchAborted && okToTranscode());
            } catch (Exception e) {
                logger.error("Unexpected Exception ", e);
            }

            // fire event with transcoded calls
            if (listener != null) {
                listener.transcodedCalls();
            }

            logger.info("Number of transcoded files: " + numberTranscoded);
            // flag that the system IS NOT transcoding
            RecorderStatusMgr.setTranscoding(false);
            logger.info("Transcoding completed.");
        }
    }

    private SpeexTranscoder() {
        logger.debug("Transcoder starting ...");
        batchSize = MAX_BATCH_SIZE;
        numberTranscoded = 0;
        timer = null;
        worker = null;
        table = null;
        listener = null;
        logger.info("Transcoder is ready.");
    }

    /**
     * Main method for testing
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {
        getInstance().initialise();
        try {
            Thread.sleep(3 * 60000);
        } catch (InterruptedException ie) {}
        getInstance().shutdown();
    }

    // private data members
    private static SpeexTranscoder sInstance = new SpeexTranscoder();

    private int numberTranscoded;

    static final int MAX_BATCH_SIZE = 10;
    static final int MAX_PER_RUN = 100;

    protected int getNumberTranscoded() {
        return numberTranscoded;
    }
}
