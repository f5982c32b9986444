package com.talnetix.base.audio.file;

import com.talnetix.tech.util.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import jtux.UErrorException;
import jtux.UFile;

/**
 * The TRLan (version 2) TRC file, as recordings.FileHeader writes it: the version
 * {2,0}, the recording header as a serialized String (one value per line) in the
 * header area, and the HQVQ audio from byte 601 (FileHeader.MAX_HEADER_SIZE + 1).
 */
public class TRLanTRCFile extends HqvqTRCFile {

	public static final int DATA_START = 601;
	private static final byte[] VERSION2 = {2, 0};
	private static boolean linux = Environment.getInstance().getProperty("os","linux").equals("linux");

	private String fileName;
	private String[] headerInfo;

	/**
	 * @param file the opened file
	 * @param fileName its name, for the archive mark
	 * @param mode the mode the file was opened with ("r" or "rw")
	 */
	public TRLanTRCFile(RandomAccessFile file, String fileName, String mode) throws IOException {
		super(file);
		this.fileName = fileName;
		// header-only files are shorter than the header area: the rest stays zero
		byte[] buffer = new byte[DATA_START - VERSION2.length];
		file.seek(VERSION2.length);
		file.read(buffer);
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buffer)) {
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in recording header");
				}
				return super.resolveClass(desc);
			}
		};
		long startTime;
		try {
			headerInfo = ((String)in.readObject()).split("\n");
			startTime = Long.parseLong(headerInfo[15]);
		} catch (ClassNotFoundException e) {
			throw new IOException(e.getMessage());
		} catch (RuntimeException e) {
			throw new IOException("Invalid TRC header in " + fileName + ": " + e);
		} finally {
			in.close();
		}
		updateHeaderInfoForArchiveMark();
		initAudio(DATA_START, startTime);
	}

	public String[] getHeaderInfo() throws IOException {
		return headerInfo;
	}

	/**
	 * Writes the new header in place; the format holds one HQVQ stream, so the
	 * stream info summaries are not stored.
	 */
	public void updateHeader(String header, ArrayList streamInfos) throws IOException {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bOut);
		out.writeObject(header);
		out.close();
		if (bOut.size() > DATA_START - VERSION2.length) {
			throw new IOException("Header too large for " + fileName);
		}
		long pos = file.getFilePointer();
		file.seek(0);
		file.write(VERSION2);
		file.write(bOut.toByteArray());
		file.seek(pos);
		headerInfo = header.split("\n");
	}

	public void markArchived() throws IOException {
		try {
			UFile.chmod(fileName, 0744);
		} catch (UErrorException e) {
			System.out.println("Failed to mark file " + fileName);
			e.printStackTrace();
		}
	}

	public boolean isMarkedArchived() throws IOException {
		if (linux) {
			UFile.s_stat stat = new UFile.s_stat();
			try {
				UFile.stat(fileName, stat);
				return (stat.st_mode & 0100) > 0;
			} catch (UErrorException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Update headerInfo with the unix archive permission mark if the file is marked archived.
	 */
	private void updateHeaderInfoForArchiveMark() throws IOException {
		if (isMarkedArchived()) {
			headerInfo[11] = "1";
		}
	}
}
