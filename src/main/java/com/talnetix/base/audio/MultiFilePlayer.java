package com.talnetix.base.audio;

import com.talnetix.base.audio.file.AudioFileMgr;
import com.talnetix.base.audio.file.Packet;
import com.talnetix.base.audio.file.StreamInfoMgr;
import com.talnetix.base.audio.file.TRAudioFile;
import com.talnetix.dom.player.PlayerModeType;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.CmdLine;
import com.talnetix.tech.util.Messages;

import java.io.IOException;
import java.util.ArrayList;

import javax.sound.sampled.LineUnavailableException;

/**
 * 
 * Plays multiple audio files at once. 
 * 
 * TODO This has become overly complicated, needs more elegance....
 *
 */
public class MultiFilePlayer {
	// TODO: Make the step for rewinding configurable...
	public static final int REWIND_STEP = -6 * 1000;
	/**
	 * Steps feed handleTick, which moves currentTime by step * rate / 1000 on the last packet of a
	 * frame. With a rate of 50, a 6000 step moves it by 300.
	 */
	public static final int FASTFORWARD_STEP = 6 * 1000;
	public static final int FAST_FASTFORWARD_STEP = 60 * 1000;

	private TRAudioFile [] files;  // list of files to play
	private SafeTimer timer;
	private MappingAudioOutputDevice outputDevice;
	private long overAllStartTime;
	private PlayerModeType mode;
	/**
	 * This is zero except while rewinding or fast forwarding. play, stop and pause all reset it.
	 */
	private int currentStepSize; // for rewind/fastforward
	/**
	 * This holds every task scheduled by play(long), so that stop and pause can cancel them.
	 */
	private ArrayList timerTasks; // TODO replace with a better structure (indexed)
	/**
	 * This is the timestamp of the last audio-like packet handled. stop resets it to the overall
	 * start time.
	 */
	private long currentTime;
	private long overAllEndTime;
	private PlaybackTimeListener listener;

	private StreamInfoMgr streamInfoMgr = new StreamInfoMgr();

	/**
	 * Plays a set of simultaneous audio files.
	 */
	public MultiFilePlayer(String [] filenames, MappingAudioOutputDevice outputDevice) throws IOException, LineUnavailableException {
		mode = PlayerModeType.STOPPED;
		this.outputDevice = outputDevice;

		openFiles(filenames);
	}

	/**
	 * Plays a set of simultaneous audio files.
	 */
	public MultiFilePlayer(MappingAudioOutputDevice outputDevice) {
		mode = PlayerModeType.STOPPED;
		this.outputDevice = outputDevice;

	}

	/**
	 * Stopping first keeps timer tasks from reading a file as it closes. An IOException from one
	 * file is printed, and the remaining files are still closed.
	 */
	public void close() {
		stop();

		if (files != null) {

			for (int i = 0; i < files.length; i++) {
				try {
					files[i].close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * This replaces the current file set. Null names leave the old files open and the state
	 * unchanged. If any file fails to open, every file opened so far is closed, files becomes null
	 * and an IOException is thrown.
	 */
	public void openFiles(String [] filenames) throws IOException, LineUnavailableException {

		if (mode != PlayerModeType.STOPPED) {
			stop();
		}

		if (filenames == null) {
			return;
		}

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				files[i].close();
			}
		}

		files = new TRAudioFile[filenames.length];
		// precaution
		for (int i = 0; i < files.length; i++) {
			files[i] = null;
		}


		for (int i = 0 ; i < filenames.length; i++) {
			try {
				files[i] = AudioFileMgr.openForReading(filenames[i]);
				if (files[i] == null) {
					// failure to read one component should result in failure to read them all....
					throw new IOException(Messages.getString("MultiFilePlayer.InvalidAudioFileFormat")); //$NON-NLS-1$
				}
				// position the file past its header
				files[i].skipHeader();
			} catch (IOException e) {
				e.printStackTrace();
				// cleanup
				for (int j = 0; j < files.length;j++ ) {
					if (files[j] != null) {
						files[j].close();
					}
				}
				// With files null, play(long) returns early and close skips the file loop.
				files = null;
				throw new IOException(Messages.getString("MultiFilePlayer.CannotOpenFile")); //$NON-NLS-1$
			}
		}

		// this line peeks the start time of the audio file
		calcOverallStartTime();
		
		calcOverallEndTime();
		
		// this is the last timestamp we have played.
		currentTime = getOverallStartTime();

		streamInfoMgr.readStreamInfo(files);

		// each callback for audio data issues a timer task.
		timerTasks = new ArrayList();
		timer = new SafeTimer();
		
	}

	/**
	 * Only one listener is kept, so a later call replaces the earlier one.
	 */
	public void addPlaybackTimeListener(PlaybackTimeListener listener) { 
		this.listener = listener;
	}
	
	public long getCurrentAbsoluteTime() {
		return currentTime;
	}
	/**
	 * For example, a start of 1000 and a current time of 4000 give 3000.
	 */
	public long getCurrentRelativeTime() {
		return currentTime - overAllStartTime;
	}
	public long getOverallStartTime() {
		return overAllStartTime;
	}

	/**
	 * TODO: This has to be checked...
	 * @return  in milliseconds
	 */
	public long getLengthMs() {
		return overAllEndTime - overAllStartTime;
	}


	/**
	 * This is true only when every file reports EOF. An empty array also gives true.
	 */
	private boolean isOverallEOF() {

		for (int i = 0; i < files.length ; i++) {
			if (! files[i].isEOF()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * This takes the earliest start over all files. With no files it stays Long.MAX_VALUE.
	 */
	private void calcOverallStartTime() {
		long startTime = Long.MAX_VALUE; // we dont expect dates to hit this point
		for (int i = 0; i < files.length; i++) {
			long fileStartTime = files[i].getStartTimeGMT();
			if (fileStartTime < startTime) {
				startTime = fileStartTime;
			}
		}

		overAllStartTime = startTime;
	}
	/**
	 * This takes the latest end over all files. Starting at 0 means an empty set gives 0.
	 */
	private void calcOverallEndTime() {
		long endTime = 0;
		for (int i = 0; i < files.length; i++) {
			long fileEndTime = files[i].getEndTimeGMT();
			if (fileEndTime > endTime) {
				endTime = fileEndTime;
			}
		}

		overAllEndTime = endTime;
	}

	// resets the current file state and repositions everything back to start 
	protected void resetFiles()  throws IOException {
		for (int i = 0; i < files.length; i++) {
			files[i].skipHeader();
		}
	}

	public boolean isPlaying() {
		return mode == PlayerModeType.PLAYING;
	}

	public boolean isStop() {
		return mode == PlayerModeType.STOPPED;
	}

	public boolean isRewinding() {
		return mode == PlayerModeType.REWINDING;
	}
	public boolean isFastForwarding() {
		return mode == PlayerModeType.FASTFORWARDING;
	}

	public boolean isFastFastForwarding() {
		return mode == PlayerModeType.FAST_FASTFORWARDING;
	}

	/** 
	 * Plays the stream. If already playing, does nothing.
	 */
	public void play() {

		// are we already playing? 
		if (mode == PlayerModeType.PLAYING) {
			return;
		}

		// play(long) sets PLAYING, so the later mode checks in this method do not fire after this
		// branch.
		if (mode == PlayerModeType.STOPPED) {
			currentStepSize = 0;
			play(currentTime);
		}

		// pause keeps currentTime, so this re-seeks to the last played packet time.
		if (mode  == PlayerModeType.PAUSED) {
			play(currentTime); // TODO: Check this
		}

		// shift mode if reverse for fast playing 
		if (mode == PlayerModeType.REWINDING || 
				mode == PlayerModeType.FAST_FASTFORWARDING ||
				mode == PlayerModeType.FASTFORWARDING ) {

			// simulate a stop first . Annoying but works.
			long time = currentTime;
			// stop resets currentTime, so the position is saved first and playback restarts from
			// it.
			stop();		
			play(time); // restart from current position
		}

	}

	// takes us to specified time. If playing, seeks to that location, otherwise just sets the position
	public void jumpToAbsoluteTime(long time) {
		// Seeking while playing needs the timer tasks cancelled and rescheduled. When not playing,
		// the next play() starts from the stored time.
		if (isPlaying()) {
			stop();
			play(time);
		} else {
			currentTime = time;
		}
	}

	/**
	 * Mode becomes PLAYING before any task is scheduled, so early ticks pass the mode check in
	 * handleTick. Files whose range holds time are seeked, and files starting later go back to
	 * their first packet. Files that ended before time are not moved. Nothing happens if no files
	 * are open.
	 */
	public void play(long time) {
		if (files == null) {
			return;
		}

		try {
			currentStepSize = 0;
			mode = PlayerModeType.PLAYING;
			// fast forward all the files to the correct point
			for (int i = 0; i < files.length; i++) {
				// The start bound is inclusive and the end bound exclusive.
				if (time >= files[i].getStartTimeGMT() && time < files[i].getEndTimeGMT()) {
					// TODO: We can do a better job on this
					// we assume start of file is equivalent to start of audio packet stream - a better approach
					// would be to find the first audio packet and set the time equal to the time in that packet, but this
					// is not necessary and leads to too much complication
					files[i].seekAbsoluteTime(time);
				} else if (time < files[i].getStartTimeGMT()) {
					files[i].skipHeader();
				}
			}

			// get ready to score the notification timestamps
			streamInfoMgr.initialise(time);

			// Output streams are rebuilt from the summaries for this start time.
			outputDevice.clearStreams();
			outputDevice.initialise(streamInfoMgr.getStreamInfoSummaries());

			// start audio running, thus we dont initialise timers until this begins
			outputDevice.startAudio();


			// (given complexity of C1 / C2 style calls needs smart soft real time scheduler. Use the
			// timer alone for this for now)
			for (int i = 0; i < files.length; i++) {
				for (int j = 0; j < streamInfoMgr.getNumberStreamsForFile(i); j++) {
					// Streams that ended before time get no task. Each task first runs after its
					// stream offset from time, then repeats at the stream's packet rate.
					if (!streamInfoMgr.streamAlreadyEnded(time, i, j)) {
						SafeTimerTask task = new MyTimerTask("Timer", i, j); 

						timerTasks.add(task);
						System.out.println("time=" + time + " file=" + i +  " stream=" + j);

						System.out.println("Rate=" + streamInfoMgr.getAudioPacketRate(i, j));
						timer.scheduleAtFixedRate(task,
								streamInfoMgr.getStreamOffset(time, i, j), 
								streamInfoMgr.getAudioPacketRate(i, j));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	/**
	 * This is synchronized with handleTick, so a tick cannot run while files are being reset. The
	 * mode is set first, so ticks waiting for the lock return at once.
	 */
	public synchronized void stop() {
		if (mode == PlayerModeType.STOPPED) {
			return;
		}

		try {
			mode = PlayerModeType.STOPPED;

			// signal to speaker, stop - should be called first lets pump down all the outstanding data
			outputDevice.stopAudio();

			// cancel the tick tasks
			for (int i = 0; i < timerTasks.size(); i++) {
				((SafeTimerTask)timerTasks.get(i)).cancel();
			}

			timerTasks.clear();

			// reset 
			currentStepSize = 0;
			currentTime = getOverallStartTime();
			// Files go back to their first packet, matching currentTime reset to the overall
			// start.
			resetFiles();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isPaused() {
		return mode == PlayerModeType.PAUSED;
		
	}

	/**
	 * Unlike stop, this keeps currentTime and the file positions, so play() resumes from the last
	 * packet time.
	 */
	public void pause() {
		outputDevice.stopAudio();
		currentStepSize = 0;
		mode = PlayerModeType.PAUSED;

		// now cancel all tick threads.
		System.out.println("Pausing at " + currentTime);
		for (int i = 0; i < timerTasks.size(); i++) {
			((SafeTimerTask)timerTasks.get(i)).cancel();
		}
		timerTasks.clear();
	}

	/**
	 * From PAUSED or STOPPED, play() starts playback first. Then the mode and step switch, so
	 * later ticks jump back.
	 */
	public void rewind() {
		// if we are paused or stopped, this is meaningless as there is
		// no simple way to seek backward out of packet stream. Simply play from where we were
		if (mode == PlayerModeType.PAUSED || 
				mode == PlayerModeType.STOPPED) {				
			// if we are already stopped or paused,  just play
			play();
		}
		
		currentStepSize = REWIND_STEP;
		
		mode = PlayerModeType.REWINDING;
		
	}

	/**
	 * This follows the same pattern as rewind, with a forward step.
	 */
	public void fastForward() {
		if (mode == PlayerModeType.PAUSED || 
				mode == PlayerModeType.STOPPED) {				
			// if we are already stopped or paused,  just play
			play();
		}
		
		currentStepSize = FASTFORWARD_STEP;
		mode = PlayerModeType.FASTFORWARDING;
	}
	
	/**
	 * This follows the same pattern as rewind, with the larger forward step.
	 */
	public void fastFastForward() {
		if (mode == PlayerModeType.PAUSED || 
				mode == PlayerModeType.STOPPED) {				
			// if we are already stopped or paused,  just play
			play();
		}
		
		currentStepSize = FAST_FASTFORWARD_STEP;
		mode = PlayerModeType.FAST_FASTFORWARDING;
	}

	/**
	 * A packet of type 4 ends a stream. Type 3 starts one, described by the packet's string data.
	 * An audio-like packet advances currentTime and goes to the output line mapped for this file
	 * and stream. Other packets are ignored.
	 */
	protected void handlePacket(Packet p, int fileIndex) {

		// list of C2 level packets _may_ result in a recalculation of stream 
		// info calls, so just go through the list and do this.
		if (p.getPacketType() == 4) { // end of stream
			outputDevice.endStream(fileIndex, p.getStreamNumber());
			streamInfoMgr.streamEnded(fileIndex, p.getStreamNumber());			
		} else if (p.getPacketType() == 3) { // new stream
			try {
				outputDevice.addStream(fileIndex, p.getStreamNumber(), p.getDataAsString());
				streamInfoMgr.streamStarted(fileIndex, p.getStreamNumber(), p.getDataAsString());
			} catch (LineUnavailableException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else if (p.isAudioLikePacket()) {
			// TODO: need a nicer way to handle this...but we dont have a nice for each like statement in our audio playback.
			// any other audio like packets? move the current timestamp
			currentTime = p.getTime();
			// TODO: remove callbacks?
			if (listener != null) {
				listener.currentPlaybackTime(currentTime);			
			}
			outputDevice.handleData(currentTime, p.getData(), p.getData().length, outputDevice.getOutputLine(fileIndex, p.getStreamNumber()), p.getPacketType() != 0 ); // so that is multiple files first spoker 0 is first file etc             
		}

	}

	/**
	 * Both bounds are exclusive here, unlike the seek checks in play and handleTick.
	 */
	public boolean isWithinFileBounds(int fileIndex, long newTime) {
		return newTime > files[fileIndex].getStartTimeGMT() && newTime < files[fileIndex].getEndTimeGMT();
	}

	/**
	 * Timer tasks call this. It reads packets until one audio-like packet is handled, so control
	 * packets between frames are processed in the same tick.
	 */
	public synchronized void handleTick(int fileIndex, int streamNumber) {
		// no point if we are paused or stopped
		if (mode == PlayerModeType.PAUSED || 
				mode == PlayerModeType.STOPPED ||
				mode == PlayerModeType.CORRUPTED) {
			return;
		}

		if (streamInfoMgr.streamAlreadyEnded(currentTime, fileIndex, streamNumber)) {
			return; // NOTE: This only works if we calc end times only for ones currently labelled playing etc
		}

		try {

			if (files[fileIndex] != null) {


				boolean readSet = false; // we _must_ read at least once, as we have had at least one audio tick
				// This is read before any packet, so the step applies only when the tick began at
				// a frame's last packet.
				boolean lastPacketForFrame = files[fileIndex].isLastPacketOfFrame();
				Packet p = null;
				while (!readSet) {

					// read one stream
					p = files[fileIndex].readAudioData(); // use an event to get next packet and thread the call?
					// When every file is exhausted, the listener is told and playback stops.
					// Otherwise this file simply waits for its next tick.
					if (p == null) {
						if (isOverallEOF()) {
							// done, rewind and stop output - TODO: Callback to update display needed
							// but as we are in an paused state, we dont want to do that here
							if (listener != null) {
								listener.handleEndOfFile();
							}
							stop();							
						}

						// in any case we return now
						return;
					} else {
						// is it an audio packet?

						this.handlePacket(p, fileIndex);

						if (p.isAudioLikePacket()) {
							readSet = true;
						}
					}
				}


				// if we are in fast forward/rewind mode, adjust position to the new position
				// TODO: Need snagging algorithm, so that we do not go off beginning or end
				// TODO: Need to factor in stepping for multiple files
				if (lastPacketForFrame && (mode == PlayerModeType.REWINDING || 
						mode == PlayerModeType.FAST_FASTFORWARDING ||
						mode == PlayerModeType.FASTFORWARDING)) {
					// For example, a currentTime of 100000, a step of 6000 and a rate of 50 give
					// 100000 + 300 = 100300.
					int rate = streamInfoMgr.getAudioPacketRate(fileIndex, streamNumber);
					// TODO: could overflow for long fast forwards ....
					long newTime = currentTime + (currentStepSize * rate) / 1000;

					// dont rewind off beginning
					if (newTime < overAllStartTime) {
						stop();
						if (listener != null) {
							listener.handleEndOfFile();
						}
						return; // this will kill it for now....but okay
					}

					// NOTE: for now dont fast forward off the end, stop, otherwise ticks from other files become invalid
					// Todo: Factorise this to handle multiple files if necessary, since this is now global info
					if (newTime > overAllEndTime) {
						stop(); // kill the file - TODO: Not quite the right thing if multiple files. Actually 
						// ought to do a pause, and wait until all files have energy and do a pause...
						if (listener != null) {
							listener.handleEndOfFile();
						}

						// so we pretend we have hit the EOF and return
						return; 
					}

					// Files whose range does not hold newTime are not moved.
					if (newTime >= files[fileIndex].getStartTimeGMT() && newTime < files[fileIndex].getEndTimeGMT()) {
						files[fileIndex].seekAbsoluteTime(newTime);

					}

					// TODO: activate a callback here

				} // if we have the last packet and we are rewinding
			} // if we have a file
		} catch (IOException e) {

			e.printStackTrace();
			// TODO: Pause mode?
			// TODO: Cant actually first this in timer guys, so we might have to use an array of flags
			// and besides, that can be fixed by spawning a thread to handle next read.

			// Note: Disconnect between audio thread and the timer pipelining tick events can cause wierdness. Must fix this at some point.
		}// try 
	}

	/**
	 * There is one task per file and stream, and each run is one tick for that pair.
	 */
	class MyTimerTask extends SafeTimerTask {
		int fileIndex;
		int streamIndex;

		public MyTimerTask(String name, int fileIndex, int streamIndex) {
			super(name);
			this.fileIndex = fileIndex;
			this.streamIndex = streamIndex;
		}

		public void run() {
			handleTick(fileIndex, streamIndex);
		}

	}

	// maybe make a smaller player class for this ultimately - poor design anyway
	public static void main(String [] args) throws IOException, LineUnavailableException {
		DecoderSelector.getInstance();
		MultiFilePlayer p = new MultiFilePlayer(new String [] {"testWavs\\0005.amf"}, new MappingAudioOutputDevice(new AudioOutputDeviceImpl())); //$NON-NLS-1$

		new CmdLine(p);

	}

}
