package com.talnetix.base.audio.file;

import com.talnetix.app.bom.Recording;
import com.talnetix.base.audio.file.os2.OS2TRCFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Recording file operations on app.bom recordings, for the archiver and the
 * database rebuilder.
 */
public class AudioFileUtility {

	/**
	 * @return the size in bytes of the recording's file (0 if there is none)
	 */
	public static long getFileSize(Recording rec) {
		return new File(rec.getFileName()).length();
	}

	/**
	 * Writes the recording's header into its file, keeping the file's streams.
	 */
	public static void updateFileHeader(Recording rec) throws IOException {
		TRAudioFile audioFile = openExisting(rec.getFileName());
		try {
			audioFile.updateHeader(rec.getStringHeader(), getStreamInfoList(audioFile));
		} finally {
			audioFile.close();
		}
	}

	/**
	 * Reads the recording held in a file. A call that was still current when the
	 * file was last written is closed: its length is taken from the audio, it is
	 * marked damaged and the file header is updated.
	 * @return the recording, with the file name set
	 * @throws IOException when the file can not be read
	 */
	public static Recording getRepairedRecording(String fileName) throws IOException {
		TRAudioFile audioFile = openExisting(fileName);
		try {
			com.talnetix.base.recordings.Recording header;
			if (audioFile instanceof OS2TRCFile) {
				header = new com.talnetix.base.recordings.Recording(
						((OS2TRCFile)audioFile).getOS2Header(), fileName);
			} else {
				header = new com.talnetix.base.recordings.Recording(audioFile.getHeaderInfo());
			}
			if (header.isCurrentCall()) {
				header.setCurrentCall(false);
				header.setCallLength(audioFile.getLengthMs());
				header.setDamaged();
				if (!(audioFile instanceof OS2TRCFile)) {
					audioFile.updateHeader(header.getStringHeader(), getStreamInfoList(audioFile));
				}
			}
			header.setOriginalFileName(fileName);
			return toRecording(header);
		} finally {
			audioFile.close();
		}
	}

	/**
	 * Opens a recording file for update; AudioFileMgr would create a missing one.
	 */
	private static TRAudioFile openExisting(String fileName) throws IOException {
		if (!new File(fileName).isFile()) {
			throw new FileNotFoundException(fileName);
		}
		TRAudioFile audioFile = AudioFileMgr.openForUpdate(fileName);
		if (audioFile == null) {
			throw new IOException("Unknown format of file " + fileName);
		}
		return audioFile;
	}

	private static ArrayList getStreamInfoList(TRAudioFile audioFile) {
		StreamInfoSummary[] sis = audioFile.getStreamInfos();
		ArrayList list = new ArrayList();
		for (int i = 0; i < sis.length; i++) {
			list.add(sis[i]);
		}
		return list;
	}

	private static Recording toRecording(com.talnetix.base.recordings.Recording header) {
		Recording rec = new Recording();
		rec.setDbKey(header.getKey());
		rec.setFileName(header.getOriginalFileName());
		rec.setChannelNumber(header.getChannelNumber());
		rec.setCallDirection(header.getCallDirection());
		rec.setStartDateTime(header.getStartDateTime());
		rec.setRawToCli(header.getRawToCli());
		rec.setRawFromCli(header.getRawFromCli());
		rec.setMapToCli(header.getMapToCli());
		rec.setMapFromCli(header.getMapFromCli());
		rec.setToExtension(header.getToExtension());
		rec.setFromExtension(header.getFromExtension());
		rec.setNotes(header.getNotes());
		rec.setCallLength(header.getCallLength());
		rec.setCurrentCall(header.isCurrentCall());
		rec.setTagged(header.isTagged());
		rec.setArchived(header.isArchived());
		rec.setMonitored(header.isMonitored());
		rec.setAttributes(header.getAttributes());
		rec.setRecorderID(header.getRecorderID());
		rec.setAudioEncoding(header.getAudioEncoding());
		rec.setChecksum(header.getChecksum());
		rec.setAgentName(header.getAgentName());
		rec.setLabels(header.getLabels());
		rec.setDtmfDigits(header.getDtmfDigits());
		return rec;
	}
}
