/*
 * Reads the header of every file in testTRC/testTRCFiles in sorted name order and prints the
 * resulting Recording. A StreamCorruptedException is reported for that file and the loop moves on,
 * while any other exception ends the run.
 */
package com.talnetix.base.recordings;

import java.io.File;
import java.io.FileInputStream;
import java.io.StreamCorruptedException;
import java.util.Arrays;

public class FileHeaderTest {

	public static void main(String[] args) throws Exception {
		FileHeader header = new FileHeader();
		File dir = new File("testTRC/testTRCFiles");
		String [] children = dir.list();

	
		Arrays.sort(children);
		
		for (int i=0; i<children.length; i++) {
			try
			{
				System.out.println("FILE:" + children[i]);
	
				Recording recording = header.readRecording(new FileInputStream(new File(dir,children[i])), null);
				System.out.println(recording);
			} catch (StreamCorruptedException e)
			{
				System.out.println(children[i] + " corrupted");
			}			
		}
	}
	
	
	
}
