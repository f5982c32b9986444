package com.talnetix.base.recordings;

import com.talnetix.base.audio.file.os2.TRCFileHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

import jtux.UErrorException;
import jtux.UFile;

import org.apache.log4j.Logger;

/**
 * Class for reading/writing recording headers
 */
public class FileHeader {

	/**
	 * Size in bytes of the Recording object serialization
	 */
	private static final int RECORDING_OBJECT_SIZE = 490;
	/**
	 * New-style layout: 2 version bytes, then the serialized header, with audio starting at
	 * MAX_HEADER_SIZE + 1 = 601.
	 */
	public static final int MAX_HEADER_SIZE = 600;
	/**
	 * A version equal to this means a binary TRCFileHeader; any other value means a serialized
	 * String header.
	 */
	public static final int OLD_STYLE_HEADER = 1;

	private static Logger logger = Logger.getLogger("recordings");
	/**
	 * Used only to skip the two version bytes; its contents are never inspected.
	 */
	private static byte[] versionBuffer = new byte[2];
	/**
	 * Reused across writes; it is reset before each header.
	 */
	private ByteArrayOutputStream bOut = new ByteArrayOutputStream();

	private int headerSize;

	/**
	 * Resolves only java.lang.String. Any other class or proxy throws InvalidClassException, which
	 * is an IOException.
	 */
	private static ObjectInputStream openHeaderStream(InputStream source)
			throws IOException {
		return new ObjectInputStream(source) {
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(),
							"Unexpected class in recording header");
				}
				return super.resolveClass(desc);
			}

			protected Class<?> resolveProxyClass(String[] interfaces)
					throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in recording header");
			}
		};
	}

	/**
	 * Reads a Recording object either from an old version TRC OS/2 file or from
	 * a new version Linux/Java TRC file (Serialized java Recording object)
	 * 
	 * @param fis
	 *            FileInputStream to read from
	 * @param f
	 *            File object, used only to determine absolute filePath and
	 *            assign it to the Recording file name
	 * @throws IOException
	 */
	public Recording readRecording(FileInputStream fis, File f)
			throws IOException {
		Recording recording;
		TRCFileHeader header = new TRCFileHeader();
		int version = header.readVersion(fis);

		if (version == OLD_STYLE_HEADER) {
			header.read(fis);
			recording = new Recording(header, "");
			if (f != null)
				recording.setOriginalFileName(f.getAbsolutePath());
		} else {
			// it is a new style java Recording Object
			ObjectInputStream in = openHeaderStream(fis);
			String str;
			try {
				str = (String) in.readObject();
				// The header string holds one field per line, and Recording is built from those
				// lines.
				String[] values = str.split("\n");
				recording = new Recording(values);
			} catch (ClassNotFoundException e) {
				logger.debug("Couldn't deserialise Recording from TRC file", e);
				throw new IOException(e.getMessage());
			}
			// Closing the ObjectInputStream also closes fis.
			in.close();
		}
		return recording;
	}

	/**
	 * reads a NewStyle Recording (with java Serialization)
	 * 
	 * @throws IOException
	 */
	public Recording readNewRecording(FileInputStream fis) throws IOException {
		Recording recording;

		// The version bytes are consumed without checking them, and the read count is ignored.
		fis.read(versionBuffer);

		/* it is a new style java Recording Object */
		ObjectInputStream in = openHeaderStream(fis);
		String str;
		try {
			str = (String) in.readObject();
			String[] values = str.split("\n");
			recording = new Recording(values);
		} catch (ClassNotFoundException e) {
			logger.debug("Couldn't deserialise Recording from TRC file", e);
			throw new IOException(e.getMessage());
		}
		in.close();
		return recording;
	}

	/**
	 * Reads a recording file header and returns true if its version is the
	 * one of an OldStyle TRC
	 * 
	 * @param raf
	 *            RandomAccessFile pointer to open for reading
	 * @return true if OLD TRC style, false if new (binary java stream)
	 * @throws IOException
	 */
	public boolean isOLDStyleFile(RandomAccessFile raf) throws IOException {
		// The version sits at offset 0 wherever the pointer was.
		raf.seek(0);

		TRCFileHeader header = new TRCFileHeader();
		int version = header.readVersion(raf);

		if (version == OLD_STYLE_HEADER) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * skips over the header
	 * 
	 * @param raf
	 *            RandomAccessFile pointer to open for reading
	 * @throws IOException
	 */
	public void skipHeader(RandomAccessFile raf) throws IOException {
		raf.seek(0);
		Recording recording = null;
		TRCFileHeader header = new TRCFileHeader();
		int version = header.readVersion(raf);

		if (version == OLD_STYLE_HEADER) {
			// Old-style audio starts at offset 300; new-style audio starts at 601, matching where
			// writeRecording leaves the pointer.
			raf.seek(300);
		} else {
			// new style data starts after the reserved header area
			raf.seek(601);
		}
	}

	/**
	 * Reads a Recording object either from an old version TRC OS/2 file or from
	 * a new version Linux/Java TRC file (Serialized java Recording object)
	 * 
	 * @param raf
	 *            RandomAccessFile pointer to open for reading
	 * @param fileName
	 *            used in this method only if Recording archive flag needs to be
	 *            determined, path must exist before use.
	 * @param isLinux
	 *            if the environment is linux, the archive status is stored
	 *            differently than on os2.
	 * @throws IOException
	 */
	public Recording readRecording(RandomAccessFile raf, String fileName,
			boolean isLinux) throws IOException {
		raf.seek(0);
		Recording recording = null;

		TRCFileHeader header = new TRCFileHeader();
		int version = header.readVersion(raf);

		if (version == OLD_STYLE_HEADER) {
			header.read(raf);
			recording = new Recording(header, "");
		} else {
			// it is a new style java Recording Object
			byte buffer[] = null;
			buffer = new byte[MAX_HEADER_SIZE];
			int nbBytesRead = raf.read(buffer, 0, MAX_HEADER_SIZE);
			// Only end of file at the start throws. A short read still parses, with the unread
			// part of the buffer left as zeros.
			if (nbBytesRead == -1) {
				throw new EOFException();
			}
			ObjectInputStream objIn = openHeaderStream(
					new ByteArrayInputStream(buffer, 0, MAX_HEADER_SIZE));
			String str;
			try {
				str = (String) objIn.readObject();
				String[] values = str.split("\n");
				recording = new Recording(values);
				if (isLinux) {
					UFile.s_stat stat = new UFile.s_stat();
					try {
						UFile.stat(fileName, stat);
						// Octal 0100 is the owner-execute bit; when it is set, the recording is
						// marked archived.
						if ((stat.st_mode & 0100) > 0) {
							recording.setArchived(true);
						}
					} catch (UErrorException e) {
						// If stat fails, the archived flag stays unset and the read still
						// succeeds.
						e.printStackTrace();
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
			objIn.close();
		}
		return recording;
	}

	/**
	 * reads a NewStyle Recording (with java Serialization)
	 * 
	 * @throws IOException
	 */
	public Recording readNewRecording(RandomAccessFile raf) throws IOException {
		raf.seek(0);
		Recording recording = null;
		// it is a new style java Recording Object
		byte buffer[] = null;
		raf.read(versionBuffer);
		buffer = new byte[MAX_HEADER_SIZE];
		int nbBytesRead = raf.read(buffer, 0, MAX_HEADER_SIZE);
		if (nbBytesRead == -1) {
			throw new EOFException();
		}
		ObjectInputStream objIn = openHeaderStream(
				new ByteArrayInputStream(buffer, 0, MAX_HEADER_SIZE));
		String str;
		try {
			str = (String) objIn.readObject();
			String[] values = str.split("\n");
			recording = new Recording(values);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}
		objIn.close();
		return recording;
	}

	/**
	 * writes the recording to the recording file (as first object in the file)
	 * in a serialized way
	 * 
	 * @param recording
	 * @param fos
	 * @throws IOException
	 */
	public void writeRecording(Recording recording, FileOutputStream fos)
			throws IOException {
		// The version bytes mark a new-style header, since their value differs from
		// OLD_STYLE_HEADER.
		byte code[] = { 2, 0 };
		fos.write(code);
		ObjectOutput out = new ObjectOutputStream(fos);
		out.writeObject(recording.getStringHeader());
		// This also closes fos.
		out.close();
	}

	/**
	 * writes the recording to the recording file (as first object in the file)
	 * in a serialized way
	 * 
	 * @param recording
	 * @param raf
	 * @throws IOException
	 */
	public void writeRecording(Recording recording, RandomAccessFile raf)
			throws IOException {

		try {
			bOut.reset();
		} catch (NullPointerException e) {
			logger.warn("Got null pointer.. recovering " + e);
			bOut = new ByteArrayOutputStream();
		}
		raf.seek(0);
		byte[] version = { 2, 0 };
		// The version occupies offsets 0 and 1, and the serialized header follows from offset 2.
		raf.write(version);

		ObjectOutputStream out = new ObjectOutputStream(bOut);
		out.writeObject(recording.getStringHeader());
		headerSize = bOut.size();

		// Version plus header must stay within 601 bytes, or audio written at offset 601
		// overwrites the tail of the header.
		raf.write(bOut.toByteArray(), 0, bOut.size());
		// Closing closes bOut, not raf.
		out.close();
		// leave the file pointer where the audio data starts
		raf.seek(FileHeader.MAX_HEADER_SIZE + 1);
	}

	/**
	 * Returns the fixed reservation, not the headerSize measured at write time.
	 */
	int getHeaderSize() {
		return MAX_HEADER_SIZE;
	}

	/**
	 * Manual round trip: reads an old-style file, rewrites it new-style, then reads it back both
	 * ways.
	 */
	public static void main(String[] args) throws Exception {

		FileHeader header = new FileHeader();
		System.out.println("Read old Header");

		RandomAccessFile file = new RandomAccessFile("00000730.TRC", "r");
		Recording recording = header.readRecording(file, "00000730.TRC", true);
		System.out.println(recording);
		file.close();

		System.out
				.println("\n** Write & Read new Header");
		file = new RandomAccessFile("Test.TRC", "rw");
		header.writeRecording(recording, file);
		System.out.println("HeaderSize=" + header.getHeaderSize());
		file.close();

		file = new RandomAccessFile("Test.TRC", "r");
		recording = header.readRecording(file, "Test.TRC", true);
		System.out.println(recording);
		file.close();

		System.out.println("\n** Read new Header");
		RandomAccessFile file2 = new RandomAccessFile("Test.TRC", "r");
		Recording rec2 = header.readNewRecording(file2);
		System.out.println(rec2);
		file2.close();
	}

}
