package com.talnetix.base.audio.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * This class is used for time based seek methods
 */
public class TimeSeeker {

	private static byte[] PAGE_MARK = new byte[]{'P', 'A', 'G', 'E'};
	RandomAccessFile file;
	private MarkMatcher reverseMatcher;
	private MarkMatcher matcher;
	private int lengthMs = -1;

	public TimeSeeker(RandomAccessFile file) {
		this.file = file;
		reverseMatcher = new MarkMatcher(new byte[]{'E', 'G', 'A', 'P'});
		matcher = new MarkMatcher(PAGE_MARK);
	}

	/**
	 * Starting at the end of the file,
	 * look backwards for the first page mark.  
	 * Leave position just after page mark and return the file pointer
	 * 
	 * @return the position just after the last page mark, or -1 if none was found
	 * @throws IOException
	 */
	private long getLastPagePosition() throws IOException {
		long filePointer = file.length() + 1;
		reverseMatcher.reset();
		while (!reverseMatcher.isMatching()) {
			filePointer -= 2;
			if (filePointer < 0)
				return -1;
			file.seek(filePointer);
			byte b = file.readByte();
			filePointer++;
			reverseMatcher.add(b);
		}
		file.seek(filePointer + 3);
		return filePointer + 3;
	}

	private long findPrevPageMark() throws IOException {
		long filePointer = file.getFilePointer() + 2;
		reverseMatcher.reset();
		while (!reverseMatcher.isMatching()) {
			filePointer -= 2;
			if (filePointer < 0)
				return -1;
			file.seek(filePointer);
			byte b = file.readByte();
			filePointer++;
			reverseMatcher.add(b);
		}
		file.seek(filePointer + 3);
		return filePointer + 3;
	}
	
	private void findNextPageMark() throws IOException {
		matcher.reset();
		while (!matcher.isMatching()) {
			byte b = file.readByte();
			matcher.add(b);
		}
	}
	
	/**
	 * Return the file length in terms of milliseconds
	 * @return the file length in terms of milliseconds
	 * @throws IOException
	 */
	public int getLengthMs() throws IOException {
		if(lengthMs == -1) {
			long originFilePointer = file.getFilePointer();
			getLastPagePosition();
			lengthMs = file.readInt();
			file.seek(originFilePointer);
		}
		return lengthMs;
	}
	
	/**
	 * Seek to the relative time position milliseconds into the file.
	 * File pointer should be set to start of a packet.
	 * 
	 * @param time position in terms of ms
	 * @return the actual time position shifted into the file
	 * @throws IOException
	 */
	public int seekRelativeTime(int time) throws IOException {
		file.seek(0);
		findNextPageMark();  // File starts with a page header
		long lowPos = file.getFilePointer();
		int lowTime = file.readInt();
		long highPos = getLastPagePosition();
		int highTime = file.readInt();
		long probePosition = lowPos;
		long prevProbePosition = -1;
		int probeTime = lowTime;
		while (highTime != lowTime) {
			probePosition = (highPos + lowPos) / 2;
			file.seek(probePosition);
			findNextPageMark();
			probePosition = file.getFilePointer();
			probeTime = file.readInt();
			if (prevProbePosition == probePosition) {
				break;  //We're at an impasse, only found the @lower one to check.
			}	
			prevProbePosition = probePosition;
			if (time > probeTime) {
				lowPos = probePosition - 4;  // Subtract four to hide page mark
				lowTime = probeTime;
			} else {
				highPos = probePosition - 4;  // Subtract four to hide page mark
				highTime = probeTime;
			}
		}
		if (time <= lowTime) {   
			// requested time is at or before the lowest page found
			file.seek(lowPos - 4);
			return lowTime;
		}
		int prevProbeTime = -1;
		while (probeTime > time && prevProbeTime != probeTime) {
			if (file.getFilePointer() > 8)
				file.seek(file.getFilePointer() - 8);
			findPrevPageMark();
			probeTime = file.readInt();
			probePosition = file.getFilePointer() - 4;  // Subtract four to hide page mark
		}
		
		// Leave file pointer just before the mark pointing to the start of a packet.
		if (probePosition >= 4)
			file.seek(probePosition - 4);
		return probeTime;
	}
		
	public static void main(String args[]) throws IOException {
		new File("TestSeeker.bin").delete();
		RandomAccessFile test = new RandomAccessFile("TestSeeker.bin", "rw");
		test.write(PAGE_MARK);
		// Page start time
		test.writeInt(0);
		// Packet orig time
		test.writeInt(2 * 12238);
		test.write(PAGE_MARK);
		// Page start time
		test.writeInt(10);
		// Packet orig time
		test.writeInt(2 * 12238);
		test.writeInt(2 * 12238);
		
		test.write(PAGE_MARK);
		// Page start time
		test.writeInt(20);
		// Packet orig time
		test.writeInt(2 * 12238);
		test.writeInt(2 * 12238);
		
		test.write(PAGE_MARK);
		// Page start time
		test.writeInt(30);
		// Packet orig time
		test.writeInt(2 * 12238);
		test.writeInt(2 * 12238);

		test.write(PAGE_MARK);
		// Page start time
		test.writeInt(40);
		// Packet orig time
		test.writeInt(2 * 12238);
		test.writeInt(2 * 12238);
		
		test.write(PAGE_MARK);
		// Page start time
		test.writeInt(55);
		// Packet orig time
		test.writeInt(2 * 12238);
		test.writeInt(2 * 12238);
		
		test.write(PAGE_MARK);
		// Page start time and only pack point
		test.writeInt(60);
		test.write(new byte[]{'A', 'G', 'E'});
		test.close();
		
		test = new RandomAccessFile("TestSeeker.bin", "r");
		TimeSeeker seeker = new TimeSeeker(test);
		int returnTime = seeker.seekRelativeTime(75);
		System.out.println("returnTime=" + returnTime);
		System.out.println("FinalPos=" + test.getFilePointer());
		
	}

}
