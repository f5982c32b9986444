package com.talnetix.base.recordings;

import com.talnetix.base.settings.EmbeddedDB;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * RecordingStorage
 * Manages the location of recording files and their directories.
 */
public class RecordingStorage {

	/**
	 * Recordings live at <base>/yyyyMMdd/<channel>/HHmmss.TRC, with one date directory per day and
	 * one channel directory inside it.
	 */
	static private Logger logger = Logger
			.getLogger("recordings");
	private static final String BASE_DIRECTORY = File.separator + "var" + File.separator + "calls";

	/**
	 * Both formatters are shared statics. SimpleDateFormat keeps mutable state, so calls from
	 * several threads at once need outside locking.
	 */
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");	
	private static SimpleDateFormat timeFormatter = new SimpleDateFormat("HHmmss");

	/**
	 * Removes all directories under the base directory.
	 */
	public static void removeAllDirectories() {
		removeBelow(new File(BASE_DIRECTORY), true);
	}

	/**
	 * With topLevel true, every file and directory is deleted, including dir itself. With false,
	 * files stay and only directories left empty are removed. The flag is passed down unchanged.
	 */
	private static void removeBelow(File dir, boolean topLevel) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				removeBelow(new File(dir, children[i]), topLevel);
			}
			// Listed again after recursing, because the children removed just now may have emptied
			// this directory.
			String[] remaining = dir.list();
			if (topLevel || remaining.length == 0) {
				logger.debug("Removing " + dir.getAbsolutePath());
				dir.delete();
			}
		} else {
			if (topLevel) {
				dir.delete();
			}
		}
	}

	/**
	 * Returns the directory that holds recordings
	 * @return String 
	 */
	public static String getBaseDir() {
		StringBuffer path = new StringBuffer();
		path.append(BASE_DIRECTORY);
		return path.toString();
	}

	/**
	 * makes all directories for the recording passed in if they don't exist.
	 * @param recording
	 */
	public static void makeDirectories(Recording recording) {
		String separator = File.separator;
		StringBuffer path = new StringBuffer();
        EmbeddedDB.getInstance().getGeneralSettings().getRecorderID();
		String dir = dateFormatter.format(recording.getStartDateTime());
		timeFormatter.format(recording.getStartDateTime());	
		path.append(BASE_DIRECTORY);
		path.append(separator);
		path.append(dir);
		path.append(separator);
		path.append(recording.getChannelNumber());
		// Builds the same date/channel directory as getPath without the file name, so the two must
		// change together. Directories that already exist are left as they are.
		new File(path.toString()).mkdirs();		
	}

	/**
	 * Deletes the passed in file. It also deletes its channel and date
	 * directories if they end up empty.
	 * @param location String
	 * @return boolean with result of delete.
	 */
	public static boolean deleteFile(String location) {
		// keep absolute paths absolute, the tokenizer drops the leading separator
		String filePath = location.startsWith(File.separator) ? File.separator : "";
		String channelPath = "";
		String datePath = "";
		// The file is deleted first so that its channel directory can test empty below.
		boolean success =  new File(location).delete();		
		// After the walk, channelPath is the file's parent and datePath its grandparent, each
		// ending in a separator. For example, /var/calls/<date>/3/140509.TRC gives
		// /var/calls/<date>/3/ and /var/calls/<date>/.
		StringTokenizer st = new StringTokenizer(location, File.separator);
		while (st.hasMoreTokens()) {
			datePath = channelPath;
			channelPath = filePath;
			String token = st.nextToken();
			filePath = filePath + token + File.separator;
		}
		File dir = new File(channelPath);
		
		// The channel directory goes first, since the date directory can only be empty once its
		// last channel directory is gone.
		if (dir.isDirectory()) {
			if (dir.list().length == 0) {
				System.out.println("erase" + dir.getAbsoluteFile()) ;
				dir.delete();
			}			
		}
		dir = new File(datePath);
		if (dir.isDirectory()) {
			if (dir.list().length == 0) {
				System.out.println("erase" + dir.getAbsoluteFile()) ;
				dir.delete();
			}			
		}			
			
		// Only the file's own deletion is reported. Directory removal does not affect the result.
		return success;
	}



	/**
	 * Generates the path to where the file should be stored.
	 * @param recording
	 * @return String to path
	 */
	public static String getPath(Recording recording) {

		String separator = File.separator;
		StringBuffer path = new StringBuffer();
        EmbeddedDB.getInstance().getGeneralSettings().getRecorderID();
		// A start of 14:05:09 on channel 3 gives <base>/<yyyyMMdd>/3/140509.TRC. Two recordings
		// starting in the same second on one channel share a path.
		String dir = dateFormatter.format(recording.getStartDateTime());
		String file = timeFormatter.format(recording.getStartDateTime());
		path.append(BASE_DIRECTORY);	
		path.append(separator);
		path.append(dir);
		path.append(separator);
		path.append(recording.getChannelNumber());
		path.append(separator);
		path.append(file);
		path.append(".TRC");
		
		return path.toString();
	}

	/**
	 * main to test getPath.
	 * @param args
	 */
	public static void main(String[] args) {
		Recording recording = new Recording(1);
		System.out.println(RecordingStorage.getPath(recording));
	}
}
