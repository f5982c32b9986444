/*
 * Runs call-database rebuilds from the UI and reports their progress in a status dialog. A manual
 * rebuild first asks for confirmation and stops the recorder; an automatic rebuild does not. Both
 * run the rebuild on a SwingWorker, show the status dialog, and then refresh the call count, clear
 * the rebuilding flag and restart the recorder. The constructor registers the instance with
 * DBRebuilder, whose callbacks set the rebuilding flag, update the dialog text and close it.
 * nowProcessing and rebuildEnd use infoDlgUser without a null check, so they expect rebuildManual
 * or rebuildAuto to have created it first.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.embeddedui.common.dlg.InfoDlgUser;
import com.talnetix.app.embeddedui.common.dlg.WarningMessageDlg;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.RebuildListener;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Frame;

public class RebuildManager implements RebuildListener {
	private Frame parent;

	private InfoDlgUser infoDlgUser;

	private static RebuildManager instance = null;

	/**
	 * The first call creates the instance and later calls ignore owner. Because the constructor is
	 * public, every direct construction registers one more listener.
	 */
	public static RebuildManager getInstance(Frame owner) {
		if (instance == null) {
			instance = new RebuildManager(owner);
		}
		return instance;
	}

	/**
	 * Constructor for RebuildManager.
	 */
	public RebuildManager(Frame owner) {
		super();
		parent = owner;
		DBRebuilder.getInstance().addListener(this);
		infoDlgUser = null;
	}

	public void rebuildManual() {
		// Instantiate the confirmation dialog.
		WarningMessageDlg wDlg = new WarningMessageDlg(parent);
		wDlg.setSize(400, 220);
		wDlg
				.setTitle(Messages
						.getTitleString("RebuildManager.Rebuild_Call_Database_1"));
		wDlg.setHeading(Messages
				.getString("RebuildManager.Rebuild_Database_2"));
		StringBuffer message = new StringBuffer("");
		message
				.append(Messages
						.getString("RebuildManager.WARNING__Rebuild_may_take_a_while_...%__3"));
		message
				.append(Messages
						.getString("RebuildManager.Recording_will_NOT_continue_during_rebuild._4"));
		message
				.append(Messages
						.getString("RebuildManager.%Click_Rebuild_Now_to_start_or_Cancel._5"));
		wDlg.setMessage(message.toString());
		wDlg
				.setOkBtnLabel(Messages
						.getString("RebuildManager.Rebuild_Now_6"));
		wDlg.setCancelBtnLabel(Messages
				.getString("RebuildManager.Cancel_7"));
		wDlg.setFocusOnNO();
		wDlg.setVisible(true);
		// Cancel, or any other result that is not OK, returns before the recorder is touched.
		if (!wDlg.isOk())
			return;
		RecorderStartMgr.getInstance().stopRecorder();
		// Any dialog left from an earlier rebuild is closed before the reference is replaced, so
		// the callbacks update only the new dialog.
		if (infoDlgUser != null)
			infoDlgUser.guiCloseDlg();
		infoDlgUser = new InfoDlgUser(parent);
		SwingWorker rebuilder = new SwingWorker(null) {
			public Object construct() {
				// The rebuild runs on the worker thread, so this thread is free to show the status
				// dialog.
				RecorderApp.getInstance().rebuildMainDatabase();
				return null;
			}
		};
		rebuilder.start();
		infoDlgUser
				.guiShowDlg(Messages
						.getTitleString("RebuildManager.Rebuild_Status_8"),
						Messages
								.getString("RebuildManager.Rebuilding_Database..._(Recording_Stopped)_9"));
		// These steps run on the calling thread once guiShowDlg returns. Their order is fixed: the
		// call count is refreshed and the flag cleared before the recorder restarts.
		RecorderStatusMgr.refreshNumberOfCalls();
		RecorderStatusMgr.setDatabaseRebuilding(false);
		RecorderStartMgr.getInstance().startRecorder();
	}

	/**
	 * This follows the same sequence as rebuildManual but skips the confirmation and does not stop
	 * the recorder here.
	 */
	public void rebuildAuto() {
		if (infoDlgUser != null)
			infoDlgUser.guiCloseDlg();
		infoDlgUser = new InfoDlgUser(parent);

		SwingWorker rebuilder = new SwingWorker(null) {
			public Object construct() {
				RecorderApp.getInstance().autoRebuildMainDatabase();
				return null;
			}
		};
		rebuilder.start();

		infoDlgUser
				.guiShowDlg(Messages
						.getTitleString("RebuildManager.Rebuild_Status_10"),
						Messages
								.getString("RebuildManager.Rebuilding_Database..._(Recording_Stopped)_11"));

		RecorderStatusMgr.refreshNumberOfCalls();
		RecorderStatusMgr.setDatabaseRebuilding(false);
		RecorderStartMgr.getInstance().startRecorder();
	}

	public void rebuildStart() {
		RecorderStatusMgr.setDatabaseRebuilding(true);
	}

	/**
	 * The dialog text is filled from the current and max counts, for example 40 and 200.
	 */
	public void nowProcessing(int current, int max) {
		infoDlgUser
				.updateStatus(StringUtils
						.printf(
								Messages
										.getString("RebuildManager.Rebuild_processed_%d_of_%d_12"),
								current, max));
	}

	public void rebuildEnd() {
		infoDlgUser
				.updateStatus(Messages
						.getString("RebuildManager.Rebuild_Complete_13"));
		try {
			// The completion text stays visible for two seconds before the dialog closes. The
			// sleep blocks the thread that delivered the callback, and an interrupt only cuts the
			// wait short.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		infoDlgUser.guiCloseDlg();
	}
}
