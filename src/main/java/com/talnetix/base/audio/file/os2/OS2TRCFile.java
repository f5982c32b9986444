package com.talnetix.base.audio.file.os2;

import com.talnetix.base.audio.file.HqvqTRCFile;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * A TRC file written by the OS/2 recorder: the TRCFileHeader, then the HQVQ
 * audio from byte 300. Its header holds no header strings: callers build the
 * recording from getOS2Header().
 */
public class OS2TRCFile extends HqvqTRCFile {

	public static final int DATA_START = TRCFileHeader.HEADER_SIZE;

	private TRCFileHeader header;

	public OS2TRCFile(RandomAccessFile file) throws IOException {
		super(file);
		header = new TRCFileHeader();
		file.seek(0);
		header.readVersion(file);
		header.read(file);
		initAudio(DATA_START, header.getCallInfo().getDateTime().getTime());
	}

	public TRCFileHeader getOS2Header() {
		return header;
	}

	/**
	 * @return null, the OS/2 header is read through getOS2Header()
	 */
	public String[] getHeaderInfo() throws IOException {
		return null;
	}

	public void updateHeader(String headerInfo, ArrayList streamInfoSummaries) throws IOException {
		throw new IOException("The header of an OS/2 TRC file can not be updated");
	}

	/**
	 * Sets the archived bit of the attribute word in the header.
	 */
	public void markArchived() throws IOException {
		TRCAttribute attr = header.getCallInfo().getAttributes();
		attr.setArchived(true);
		long pos = file.getFilePointer();
		file.seek(TRCFileHeader.ATTRIBUTES_OFFSET);
		file.write(attr.getWord() & 0xFF);
		file.write((attr.getWord() >> 8) & 0xFF);
		file.seek(pos);
	}

	public boolean isMarkedArchived() throws IOException {
		return header.getCallInfo().getAttributes().isArchived();
	}
}
