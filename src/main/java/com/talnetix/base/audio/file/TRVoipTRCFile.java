package com.talnetix.base.audio.file;

import com.talnetix.tech.util.Environment;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import jtux.UErrorException;
import jtux.UFile;

/**
 * This class corresponds to all VoIP specific methods related to .TRC files.
 */
public class TRVoipTRCFile implements TRAudioFile {

	private RandomAccessFile file;
	private String fileName;
	public static final int START_STREAM_INFO = 10;
	public static final int MAX_HEADER_SIZE = 600;
	private int fileLengthMs;
	private int numberOfStreams;
	private ArrayList streamInfos;
	private long startTimeGMT;
	private String[] headerInfo;
	private Page currentPage;
	private static boolean linux = Environment.getInstance().getProperty("os","linux").equals("linux");
	private TimeSeeker timeSeeker;
	private boolean eof = false;
	private long headerEnd = MAX_HEADER_SIZE;

	public TRVoipTRCFile(RandomAccessFile file, String fileName) throws IOException {
		this.file = file;
		this.fileName = fileName;
		startTimeGMT = file.readLong();
		numberOfStreams = file.readInt();
		readStreamInfos();
		headerInfo = file.readUTF().split("\n");
		headerEnd = file.getFilePointer();
			
		updateHeaderInfoForArchiveMark();
		currentPage = new Page();
		if(numberOfStreams > 0) {
			currentPage.read(file, startTimeGMT);
		}
		timeSeeker = new TimeSeeker(file);
		fileLengthMs = timeSeeker.getLengthMs();
	}

	/**
	 * Reads one stream info summary per stream from the current file position.
	 */
	private void readStreamInfos() throws IOException {
		streamInfos = new ArrayList(numberOfStreams);
		for (int i=0; i<numberOfStreams; i++)
		{
			streamInfos.add(StreamInfoSummary.read(file));
		}
	}
	
	private void writeStreamInfos(ArrayList streamInfos) throws IOException {
		for (int i=0; i<streamInfos.size(); i++)
		{
			((StreamInfoSummary)streamInfos.get(i)).write(file);
		}
	}
	
	
	
	/**
	 * Returns the number of streams present in the file.
	 * @return Returns the number of streams present in the file.
	 */
	public int getNumberOfStreams() {
		return(numberOfStreams);
	}

	/**
	 * Returns the GMT Start Time.
	 * @return Returns the GMT Start Time.
	 */
	public long getStartTimeGMT() {
		return(startTimeGMT);
	}

	
	/**
	 * Wraps an already opened file without reading its header.
	 */
	public TRVoipTRCFile(RandomAccessFile file) {
		this.file = file;
	}

	
		
	/* (non-Javadoc)
	 * @see com.talnetix.base.audio.file.TRAudioFile#isLastPacketOfFrame()
	 */
	public boolean isLastPacketOfFrame() {
		return currentPage.isLastPacket();
	}
	

	/* (non-Javadoc)
	 * @see com.talnetix.base.audio.file.TRAudioFile#getHeaderInfo()
	 */
	public String[] getHeaderInfo() throws IOException {
		return headerInfo;
	}

	
	/* (non-Javadoc)
	 * @see com.talnetix.base.audio.file.TRAudioFile#skipHeader()
	 */
	public void skipHeader() throws IOException {
		// pages follow the header directly: the writer does not pad it to MAX_HEADER_SIZE
		seekToPage(headerEnd);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.base.audio.file.TRAudioFile#getFilePosition()
	 */
	public long getFilePosition() throws IOException {
		return file.getFilePointer();
	}

	
	/**
	 * Close the file.
	 * @throws IOException
	 */
	public void close() throws IOException {
		if (file != null)
			try {
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/* (non-Javadoc)
	 * @see com.talnetix.base.audio.file.TRAudioFile#seek(long)
	 */
	public void seek(long position) throws IOException {
		if (position <= (long)MAX_HEADER_SIZE + 1)
			file.seek(position);
		else
			seekToPage(position);
		if (file.getFilePointer() > file.length())
			eof = true;
	}

	/**
	 * Seek to a point where packets may be read.
	 * @throws IOException
	 */
	private void seekToPage(long position) throws IOException {
		try {
			file.seek(position);
			currentPage.read(file, startTimeGMT);
		} catch (EOFException e) {
			eof = true;
			throw new EOFException(e.getMessage());
		}
	}


	
	/* (non-Javadoc)
	 * @see com.talnetix.base.audio.file.TRAudioFile#updateHeader(java.lang.String, java.util.ArrayList)
	 */
	public void updateHeader(String header, ArrayList streamInfos) throws IOException {
		// keep the pages that follow the header so they can be placed behind the new one.
		byte[] pages = new byte[0];
		if (file.length() > headerEnd) {
			pages = new byte[(int)(file.length() - headerEnd)];
			file.seek(headerEnd);
			file.readFully(pages);
		}
		// seek to beginning location plus the numberOfStreams offset.
		file.seek(START_STREAM_INFO);
		file.writeInt(streamInfos.size());
		
		writeStreamInfos(streamInfos);
		file.writeUTF(header);
		headerEnd = file.getFilePointer();
		if (pages.length > 0) {
			file.write(pages);
			file.setLength(headerEnd + pages.length);
			if (timeSeeker != null)
				timeSeeker = new TimeSeeker(file);
			file.seek(headerEnd);
		}
	}

	/* (non-Javadoc)
	 * @see com.talnetix.base.audio.file.TRAudioFile#addAudioData(com.talnetix.base.audio.file.Packet)
	 */
	public void addAudioData(Packet p) throws IOException {
	}

	/**
	 * No-op method for writing routine.
	 */
	public void endPage() throws IOException {
	}

	
	public Packet readAudioData() throws IOException{
		Packet p = currentPage.getPacket();	
		while (p == null) {
			try {
				currentPage.read(file, startTimeGMT);
			} catch(EOFException e) {
				eof = true;
				return null;
			}
			p = currentPage.getPacket();	
		}
		return p;
	}
	
	/* (non-Javadoc)
	 * @see com.talnetix.base.audio.file.TRAudioFile#putBackPacket(com.talnetix.base.audio.file.Packet)
	 */
	public void putBackPacket(Packet p) {
		currentPage.putBackPacket(p);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.base.audio.file.TRAudioFile#markArchived()
	 */
	public void markArchived() throws IOException {
		try {
			UFile.chmod(fileName, 0744);
		} catch (UErrorException e) {
			System.out.println("Failed to mark file " + fileName);
			e.printStackTrace();
		}
		
	}
	

	/* (non-Javadoc)
	 * @see com.talnetix.base.audio.file.TRAudioFile#isMarkedArchived()
	 */
	public boolean isMarkedArchived() throws IOException {
		if (linux) {
			UFile.s_stat stat = new UFile.s_stat();
			try {
				UFile.stat(fileName, stat);
				if ((stat.st_mode & 0100) > 0)
					return true;
				else
					return false;
			} catch (UErrorException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
		
	}

	/**
	 * Update headerInfo with the unix archive permission mark if the file is marked archived.
	 */

	private void updateHeaderInfoForArchiveMark() {
		if (linux) {
			UFile.s_stat stat = new UFile.s_stat();
			try {
				UFile.stat(fileName, stat);
				if ((stat.st_mode & 0100) > 0)
					headerInfo[11] = "1";
			} catch (UErrorException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	public int seekRelativeTime(int time) throws IOException {
		int actTime = timeSeeker.seekRelativeTime(time);
		currentPage.clear();
		if (file.getFilePointer() > file.length())
			eof = true;
		return actTime;
	}

	public long seekAbsoluteTime(long time) throws IOException {
		int relTime = seekRelativeTime((int)(time - startTimeGMT));
		return relTime + startTimeGMT;
	}

	public long getEndTimeGMT() {
		return startTimeGMT + getLengthMs();
	}
	
	public int getLengthMs() {
		return fileLengthMs;
	}

	public boolean isEOF() {
		return eof;
	}

	public StreamInfoSummary[] getStreamInfos() {
		StreamInfoSummary[] infos = new StreamInfoSummary[streamInfos.size()];
		for(int i=0; i < streamInfos.size(); i++) {
			infos[i] = (StreamInfoSummary)streamInfos.get(i);
		}
		return infos;
	}
	
}
