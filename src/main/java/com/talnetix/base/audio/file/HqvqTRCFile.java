package com.talnetix.base.audio.file;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Common part of the TRC formats that came before the VoIP format (OS/2 and TRLan):
 * a header followed by a single HQVQ stream stored as plain 20 byte frames of
 * 20 ms each (one byte per millisecond), without pages or packet headers.
 * Audio is handed out in packets of one DSP frame (300 bytes, 300 ms).
 */
public abstract class HqvqTRCFile implements TRAudioFile {

	/** Codec name of the stream held in these files. */
	public static final String CODEC = "hqvq";
	/** Bytes per packet read: one DSP frame (HqvqMediaFormat.DSP_FRAME_SIZE) of 300 ms. */
	public static final int PACKET_SIZE = 300;
	/** Bytes of one HQVQ frame (20 ms). */
	public static final int FRAME_SIZE = 20;

	protected RandomAccessFile file;
	private long dataStart;
	private long startTimeGMT;
	private int lengthMs;
	private boolean eof = false;
	private StreamInfoSummary streamInfo;

	protected HqvqTRCFile(RandomAccessFile file) {
		this.file = file;
	}

	/**
	 * Called by the subclass once its header is read: sets where the audio starts
	 * and when it was recorded, and positions the file at the first packet.
	 */
	protected void initAudio(long dataStart, long startTimeGMT) throws IOException {
		this.dataStart = dataStart;
		this.startTimeGMT = startTimeGMT;
		long dataLength = Math.max(0, file.length() - dataStart);
		lengthMs = (int)(dataLength - dataLength % FRAME_SIZE);
		streamInfo = new StreamInfoSummary(startTimeGMT, startTimeGMT + lengthMs, PACKET_SIZE, CODEC);
		skipHeader();
	}

	public Packet readAudioData() throws IOException {
		long pos = file.getFilePointer();
		int size = (int)Math.min(PACKET_SIZE, dataStart + lengthMs - pos);
		if (size <= 0) {
			eof = true;
			return null;
		}
		byte[] data = new byte[size];
		file.readFully(data);
		return new Packet(data, 0, startTimeGMT + (pos - dataStart));
	}

	public void seek(long position) throws IOException {
		file.seek(position);
		eof = position >= dataStart + lengthMs;
	}

	public void skipHeader() throws IOException {
		seek(dataStart);
	}

	public long getFilePosition() throws IOException {
		return file.getFilePointer();
	}

	public int seekRelativeTime(int time) throws IOException {
		int ms = Math.max(0, Math.min(time, lengthMs));
		ms -= ms % FRAME_SIZE;
		seek(dataStart + ms);
		return ms;
	}

	public long seekAbsoluteTime(long time) throws IOException {
		return startTimeGMT + seekRelativeTime((int)(time - startTimeGMT));
	}

	/**
	 * As in TRVoipTRCFile, files opened for update are not appended to.
	 */
	public void addAudioData(Packet p) throws IOException {
	}

	public void endPage() throws IOException {
	}

	public void close() throws IOException {
		file.close();
	}

	public boolean isEOF() {
		return eof;
	}

	/** Every packet is a whole frame. */
	public boolean isLastPacketOfFrame() {
		return true;
	}

	public long getStartTimeGMT() {
		return startTimeGMT;
	}

	public long getEndTimeGMT() {
		return startTimeGMT + lengthMs;
	}

	public int getLengthMs() {
		return lengthMs;
	}

	public int getNumberOfStreams() {
		return 1;
	}

	public StreamInfoSummary[] getStreamInfos() {
		return new StreamInfoSummary[] {streamInfo};
	}
}
