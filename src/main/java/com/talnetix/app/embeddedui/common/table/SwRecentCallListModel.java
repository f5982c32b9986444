package com.talnetix.app.embeddedui.common.table;

import com.talnetix.base.recordings.Recording;
import com.talnetix.base.recordings.RecordingReverseTimeComparator;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.monitoring.MonitorClientManager;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.recorder.RecorderListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Call list that shows the locally monitored call, if any, at row 0, then active calls in reverse
 * start-time order. Recorder events are queued and applied later on the Swing event thread.
 */
public class SwRecentCallListModel extends SwCallListModel implements RecorderListener {
	
	/**
	 * Guards activeCalls and observedCall, so row reads never see a half-applied event.
	 */
	private Object updateLock = new Object();

	private Recording observedCall;
	
	private ArrayList activeCalls;
	
	/**
	 * Recordings waiting to be applied, in arrival order. Each listener call adds one entry and
	 * posts one task, and each task removes exactly the head entry, so the queue and the tasks
	 * stay in step.
	 */
	private List recordingsForProcessing;
	
	public SwRecentCallListModel() {
		super();
		activeCalls = new ArrayList(maxActiveRows());
		recordingsForProcessing = Collections.synchronizedList (
				new ArrayList());
		observedCall = null;
		Recorder.getInstance().addListener(this);
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	public int getRowCount() {
		
		// Active calls plus one row for the observed call.
		synchronized (updateLock) {
			int cnt = activeCalls.size();
			if (observedCall != null)
				cnt++;
			return cnt;
		}
	}
	
	public Recording getRecording(int row) {
		synchronized(updateLock) {
			// While a call is observed, row 0 is that call and row n maps to activeCalls index
			// n-1, e.g. row 3 reads activeCalls.get(2). Out-of-range rows give null.
			int idx = row;
			if (observedCall != null) {
				if (row == 0)
					return observedCall;
				idx--;
			}
			Recording rec = null;
			try {
				rec = (Recording) activeCalls.get(idx);
			}
			catch (IndexOutOfBoundsException iobe) {
				// do nothing
			}
			return rec;
		}
	}
	
	private void doRecordingStarted() {
		synchronized (updateLock) {
			Recording rec = (Recording) recordingsForProcessing.get(0);
			// A call on the locally monitored channel becomes the observed call in row 0 rather
			// than joining the sorted list.
			if (rec.getChannelNumber() == 
				MonitorClientManager.getInstance().getLocallyMonitoredChannel()) 
			{
				rec.setMonitored(true);
				observedCall = rec;
				recordingsForProcessing.remove(0);
				fireTableRowsInserted(0, 0);
			}
			else {
				// Inserting at the upper bound keeps activeCalls in reverse start-time order. The
				// row shifts by one while row 0 holds the observed call.
				int idx = upperBound(activeCalls, rec);
				activeCalls.add(idx, rec);
				int row = isCallObserved() ? idx + 1 : idx;
				recordingsForProcessing.remove(0);
				
				fireTableRowsInserted(row, row);
			}
		}
	}
	
	private void doRecordingEnded() {
		synchronized (updateLock) {
			Recording rec = (Recording) recordingsForProcessing.get(0);
			if (isCallObserved() && observedCall.isSameAs(rec)) {
				observedCall = null;
				recordingsForProcessing.remove(0);
				// getObservedCallRow always returns 0, so row 0 is deleted.
				fireTableRowsDeleted(
						getObservedCallRow(), getObservedCallRow());
			}
			else {
				// An ended call that is not found is only dropped from the queue, with no table
				// event.
				int idx = getRecordingIdx(activeCalls, rec);
				if (idx >= 0) {
					activeCalls.remove(idx);
					int row = isCallObserved() ? idx + 1 : idx;
					recordingsForProcessing.remove(0);
					fireTableRowsDeleted(row, row);
				}
				else
					recordingsForProcessing.remove(0);
			}
		}
	}
	
	private void doRecordingUpdated() {
		synchronized (updateLock) {
			Recording rec = (Recording) recordingsForProcessing.get(0);
			// Moves a call between the observed slot and the sorted list when its monitored flag
			// changes. Only one call is ever observed.
			if (!isCallObserved()) {
				if (rec.isMonitored()) {
					int idx = getRecordingIdx(activeCalls, rec);
					if (idx >= 0) {
						observedCall = rec;
						activeCalls.remove(idx);
					}
					else
						logger.info("Can not update list for monitoring, got idx=" + idx); //$NON-NLS-1$
				}
			}
			else if (observedCall.isSameAs(rec) && (!rec.isMonitored())) {
				int idx = upperBound(activeCalls, rec); 
				activeCalls.add(idx, rec);
				observedCall = null;
			}
			recordingsForProcessing.remove(0);
		}
	}
	
	/**
	 * @see com.talnetix.dom.recorder.RecorderListener#recordingStarted(Recording)
	 */
	public void recordingStarted(Recording rec) {

		// The recording is queued before the task is posted, so the task finds it at the head.
		recordingsForProcessing.add(rec);
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					doRecordingStarted();
				}
			}
		);
	}
	
	/**
	 * @see com.talnetix.dom.recorder.RecorderListener#recordingUpdated(Recording)
	 */
	public void recordingUpdated(Recording rec) {

		recordingsForProcessing.add(rec);
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					doRecordingUpdated();
				}
			}
		);
	}
	
	/**
	 * @see com.talnetix.dom.recorder.RecorderListener#recordingEnded(Recording)
	 */
	public void recordingEnded(Recording rec) {

		recordingsForProcessing.add(rec);
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					doRecordingEnded();
				}
		});

	}
	
	/**
	 * Stored recordings and ROD codes do not change this list.
	 */
	public void recordingStored(Recording rec) {
		// do nothing
	}
	
	public void rodCodeForExtension(String extension) {
		// do nothing
	}
	
	public boolean isCallObserved() {
		return (observedCall != null);
	}
	
	public int getObservedCallRow() {
		return 0;
	}
	
	private int maxActiveRows() {
		ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
		return cc.getChannelCount();
	}
	
	/**
	 * Get call index in the active calls list, sorted by reverse start time
	 * @param callsList list to search in
	 * @param aRec recording to search for
	 * @return call index in the list or a negative value if not found
	 */
	private int getRecordingIdx(List callsList, Recording aRec) {
		// assume list is already sorted in reverse start time order
		int idx = Collections.binarySearch(callsList, aRec, 
				new RecordingReverseTimeComparator());
		// A binary-search hit is kept only if its channel also matches; otherwise the linear
		// search below runs.
		if (idx >= 0) {
			// check back that we have that channel
			Recording idxRec = (Recording) activeCalls.get(idx);
			if (idxRec.getChannelNumber() != aRec.getChannelNumber()) {
				idx = -1;
			}
		}
		else {
			if (logger.isDebugEnabled())
				logger.debug("Binary search got wrong idx=" + idx); //$NON-NLS-1$
		}
			
		// fall back to a linear search from the end, matching start time and channel
		if (idx < 0) {
			// idx tracks the position of the element just returned by previous() and ends at -1
			// when nothing matches.
			idx = callsList.size() - 1;
			ListIterator itr = callsList.listIterator(callsList.size());
			while (itr.hasPrevious()) {
				Recording lRec = (Recording) itr.previous();
				if (lRec.getStartDateTime().getTime() == aRec.getStartDateTime().getTime()) {
					if (lRec.getChannelNumber() == aRec.getChannelNumber())
					{
						return idx;
					}
				}
				idx--;
			}
		}
		return idx;
	}

	/**
	 * Get call reverse start time upper bound index in the active calls list
	 * @param callsList list to search in
	 * @param aRec recording to search for
	 * @return call index in the list or, if not found, 
	 * insertion point for subject call
	 */
	private int upperBound(List callsList, Recording aRec) {
		// assume list is already sorted in reverse start time order
		int idx = Collections.binarySearch(callsList, aRec, 
				new RecordingReverseTimeComparator());
		// binarySearch returns -(insertion point) - 1 when not found, so this recovers the
		// insertion point, e.g. -3 gives 2.
		return idx >= 0 ? idx : -(idx + 1);
	}
	
	
	/**
	 * Debug dump: "M->" for the observed call, "A->" for each active call, each with channel and
	 * start time.
	 */
	@SuppressWarnings("unused")
	private void dumpActiveCalls() {
		
		StringBuffer sb = new StringBuffer();
		
		if (isCallObserved()) {
			sb.append(new StringBuffer()
				.append("\nM->").append(observedCall.getChannelNumber()) //$NON-NLS-1$
				.append(" | ").append(observedCall.getStartDateTime().getTime()) //$NON-NLS-1$
				.toString());
		}
		
		ListIterator itr = activeCalls.listIterator();
		while (itr.hasNext()) {
			Recording lRec = (Recording) itr.next();
			sb.append(new StringBuffer()
				.append("\nA->").append(lRec.getChannelNumber()) //$NON-NLS-1$
				.append(" | ").append(lRec.getStartDateTime().getTime()) //$NON-NLS-1$
				.toString());
		}
		
		logger.debug(sb.toString());
	}
	
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.table"); //$NON-NLS-1$
}
