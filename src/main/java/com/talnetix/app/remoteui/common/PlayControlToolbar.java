/*
 * Builds a right-aligned panel holding one toolbar with a progress slider and media-style buttons,
 * each given a localized tooltip from Messages. The constructor wires only stop, start, pause and
 * volume to the caller's listener. Callers reach the other buttons through the getters or
 * addCustomTableButtonListener and attach their own handlers. Monitor mode hides the seek, slider,
 * clock, email, customise and more controls, and setEnable switches most controls on or off
 * together.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;

public class PlayControlToolbar extends JPanel
{
	/**
	 * Values for the mode argument of the two-argument constructor; any value other than
	 * MODE_MONITOR gets the full playback layout.
	 */
	public final static int MODE_PLAYBACK = 0;
	public final static int MODE_MONITOR = 1;
	/**
	 * Action command set on the customise-table button, so listeners added through
	 * addCustomTableButtonListener can recognise its events.
	 */
	public final static String ACTION_CUSTOMISE_TABLE = "ACTION_CUSTOMISE_TABLE";
	private JButton btnStop;
	private JButton btnStart;
	private JButton btnFastForward;
	private JButton btnRewind;
	private JButton btnPause;
	private JButton btnStepForward;
	private JButton btnStepBack;
	private JButton btnVolume;
	private JButton btnNote;
	private JButton btnSave;
	private JButton btnDeleteCall;
	private JButton btnMore;
	private JSlider sldProgress;
	private JButton btnEmail;
	private JButton btnClock;
	private JButton btnCustomiseTable;
	private Object[] tableColumnSelectionList;
	private ActionListener actionListener;


	public PlayControlToolbar(ActionListener listener)
	{
		// Defaults to playback mode, with every control visible.
		this(MODE_PLAYBACK, listener);
	}

	public PlayControlToolbar(int mode, ActionListener listener)
	{
		super();
		setLayout(new FlowLayout(FlowLayout.RIGHT));
		JToolBar toolbar = new JToolBar();

		//set up buttons
		actionListener = listener;
		btnStop = new TalnetixButton(ImageLoader.getIcon("Stop16.gif"));
		btnStart = new TalnetixButton(ImageLoader.getIcon("Play16.gif"));
		btnFastForward = new TalnetixButton(ImageLoader.getIcon("FastForward16.gif"));
		btnRewind = new TalnetixButton(ImageLoader.getIcon("Rewind16.gif"));
		btnStepForward = new TalnetixButton(ImageLoader.getIcon("StepForward16.gif"));
		btnStepBack = new TalnetixButton(ImageLoader.getIcon("StepBack16.gif"));
		btnVolume = new TalnetixButton(ImageLoader.getIcon("Volume16.gif"));
		btnCustomiseTable = new TalnetixButton(ImageLoader.getIcon("table.gif"));
		btnPause = new TalnetixButton(ImageLoader.getIcon("pause.gif"));
		btnEmail = new TalnetixButton(ImageLoader.getIcon("email.gif"));
		btnNote = new TalnetixButton(ImageLoader.getIcon("tag.gif"));
		// The clock is a plain JButton labelled with localized text instead of an icon.
		btnClock = new JButton(Messages.getString("PlayControlToolbar.Btn_Clock"));
		btnSave = new TalnetixButton(ImageLoader.getIcon("save.gif"));
		btnDeleteCall = new TalnetixButton(ImageLoader.getIcon("door.gif"));
		btnMore = new TalnetixButton(ImageLoader.getIcon("more.gif"));
		sldProgress = new JSlider(JSlider.HORIZONTAL);

		//Customise the slider
		sldProgress.setMajorTickSpacing(10);
		sldProgress.setMinorTickSpacing(1);
		// Preferred size 300 by 16 keeps the slider a thin bar inside the fixed-width toolbar.
		sldProgress.setPreferredSize(new Dimension(300, 16));

		//And buttons
		btnStop.setToolTipText(Messages.getString("PlayControlToolbar.Btn_Stop_Tooltip"));
		btnStop.setActionCommand("STOP");
		// The shared listener can tell stop, start and pause apart by the commands STOP, START and
		// PAUSE.
		btnStop.addActionListener(listener);
		btnNote.setToolTipText(Messages.getString("PlayControlToolbar.Btn_Note_Tooltip"));
		btnSave.setToolTipText(Messages.getString("PlayControlToolbar.Btn_Save_Tooltip"));
		btnMore.setToolTipText(Messages.getString("PlayControlToolbar.Btn_More_Tooltip"));
		btnMore.setActionCommand("MORE");
		btnStart.setToolTipText(Messages.getString("PlayControlToolbar.Btn_Start_Tooltip"));
		btnStart.setActionCommand("START");
		btnStart.addActionListener(listener);
		btnFastForward.setToolTipText(Messages.getString("PlayControlToolbar.Btn_FForward_Tooltip"));
		btnPause.setToolTipText(Messages.getString("PlayControlToolbar.Btn_Pause_Tooltip"));
		btnPause.setActionCommand("PAUSE");
		btnPause.addActionListener(listener);
		btnRewind.setToolTipText(Messages.getString("PlayControlToolbar.Btn_Rewind_Tooltip"));
		btnStepForward.setToolTipText(Messages.getString("PlayControlToolbar.Btn_SForward_Tooltip"));
		btnStepBack.setToolTipText(Messages.getString("PlayControlToolbar.Btn_SBack_Tooltip"));
		btnVolume.setToolTipText(Messages.getString("PlayControlToolbar.Btn_Volume_Tooltip"));
		// The volume button gets the shared listener but no action command is set for it here.
		btnVolume.addActionListener(listener);
		btnEmail.setToolTipText(Messages.getString("PlayControlToolbar.Btn_Email_Tooltip"));
		btnClock.setToolTipText(Messages.getString("PlayControlToolbar.Btn_Clock_Tooltip"));
		btnClock.setBorderPainted(false);
		btnDeleteCall.setToolTipText(Messages.getString("PlayControlToolbar.Btn_Delete_Tooltip"));
		btnCustomiseTable.setToolTipText(Messages.getString("PlayControlToolbar.Btn_CustomiseCols_Tooltip"));
		btnCustomiseTable.setBorderPainted(false);
		btnCustomiseTable.setActionCommand(ACTION_CUSTOMISE_TABLE);

		//Add buttons to toolbar
		toolbar.add(sldProgress);
		toolbar.add(btnStop);
		toolbar.add(btnStart);
		toolbar.add(btnPause);
		toolbar.add(btnClock);
		toolbar.add(btnSave);
		toolbar.add(btnEmail);
		toolbar.add(btnNote);
		toolbar.add(btnDeleteCall);

		toolbar.add(btnCustomiseTable);

		toolbar.add(btnMore);
		//Add the toolbar to the panel
		toolbar.setPreferredSize(new Dimension(490, 25));
		// Starts disabled, and setEnable never changes it, so only code using getBtnMore can
		// enable it.
		btnMore.setEnabled(false);
		// The hidden controls stay created, so their getters still return live components in
		// monitor mode.
		if (mode == MODE_MONITOR) {
			btnStepBack.setVisible(false);
			btnRewind.setVisible(false);
			btnFastForward.setVisible(false);
			btnStepForward.setVisible(false);
			sldProgress.setVisible(false);
			btnClock.setVisible(false);
			btnEmail.setVisible(false);
			btnCustomiseTable.setVisible(false);
			btnMore.setVisible(false);
		}
		add(toolbar);
	}

	/**
	 * Each call adds one more listener, so calling it twice with the same listener delivers each
	 * click to it twice.
	 */
	public void addCustomTableButtonListener(ActionListener listener)
	{
		btnCustomiseTable.addActionListener(listener);
	}


	public void setSelectionList(Object[] list)
	{
		this.tableColumnSelectionList = list;
	}

	/**
	 * Leaves the more, fast-forward, rewind and customise-table buttons unchanged; only the slider
	 * and the other listed buttons follow the flag.
	 */
	public void setEnable(boolean flag)
	{
		sldProgress.setEnabled(flag);
		btnStop.setEnabled(flag);
		btnStepBack.setEnabled(flag);
		btnStart.setEnabled(flag);
		btnStepForward.setEnabled(flag);
		btnVolume.setEnabled(flag);
		btnClock.setEnabled(flag);
		btnNote.setEnabled(flag);
		btnSave.setEnabled(flag);
		btnPause.setEnabled(flag);
		btnDeleteCall.setEnabled(flag);
		btnEmail.setEnabled(flag);
	}

	/**
	 * Returns the live button, so a caller can add listeners or change its state directly.
	 */
	public JButton getBtnSave()
	{
		return btnSave;
	}

	public JButton getBtnCustomiseTable()
	{
		return btnCustomiseTable;
	}

	public JButton getBtnEmail()
	{
		return btnEmail;
	}

	public JButton getBtnNote()
	{
		return btnNote;
	}

	public JButton getBtnMore()
	{
		return btnMore;
	}

	public JButton getBtnDeleteCall()
	{
		return btnDeleteCall;
	}

	public JButton getBtnFastForward()
	{
		return btnFastForward;
	}

	public JButton getBtnStart()
	{
		return btnStart;
	}

	public JButton getBtnStepForward()
	{
		return btnStepForward;
	}

	public JButton getBtnStop()
	{
		return btnStop;
	}

	public JButton getBtnPause()
	{
		return btnPause;
	}

	public JSlider getSldProgress()
	{
		return sldProgress;
	}

	public JButton getBtnStepBack()
	{
		return btnStepBack;
	}

	public JButton getBtnClock()
	{
		return btnClock;
	}
}
