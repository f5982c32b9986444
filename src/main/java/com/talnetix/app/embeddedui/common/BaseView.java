/*
 * Abstract Swing panel that frames a view. A header row shows the date on the left, the centred
 * title and the time on the right, and a replaceable content panel fills the centre. The
 * constructor starts a repeating one-second task on SessionTimer that rewrites the date and time
 * labels. Each time the panel is shown, the subclass's setDefaultFocus is called. setLock swaps a
 * lock or unlock icon onto the time label.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.tech.timer.SafeTimerTask;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class BaseView extends JPanel
                                    implements ComponentListener
{
	
	private JLabel lblDate;	
	private JLabel lblTime;
	
	private JLabel lblTitle;
	
	
	// variables
	private String name;	
	
	private JPanel contentPane;
	
	/**
	 * The icons are loaded from file paths relative to the working directory, and setLock shows
	 * one of them beside the time.
	 */
	private ImageIcon lockImg = new ImageIcon("images/lock.gif");
	private ImageIcon unlockImg = new ImageIcon("images/unlock.gif");

	public BaseView(String name, String title)
	{
		this.name = name;
		
		// This runs before setLayout and while the field is still null, so getContentPane creates
		// a fresh empty JPanel, which is placed in the centre further down.
		contentPane = getContentPane();
		setLayout(new BorderLayout());
		
		lblDate = new JLabel();
		lblTitle = new JLabel(title);
		lblTime = new JLabel();
		
		lblTitle.setFont(LabelGenerator.SIZE11BOLD);
		lblTitle.setHorizontalAlignment(JLabel.CENTER);
		lblTitle.setHorizontalTextPosition(JLabel.CENTER);
		
		lblDate.setFont(LabelGenerator.SIZE11);
		lblTime.setFont(LabelGenerator.SIZE11);
		
		// The time label sits in its own panel at the east edge so the title keeps the centre of
		// the header, and the outer header panel adds a 3-pixel empty margin on each side.
		SwPanel t=new SwPanel();
		t.setLayout(new BorderLayout());
		t.add(lblTime, BorderLayout.EAST);
		
		SwPanel p=new SwPanel();
		p.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
		p.setLayout(new BorderLayout());
		p.add(lblDate, BorderLayout.WEST);
		p.add(lblTitle, BorderLayout.CENTER);
		p.add(t, BorderLayout.EAST);
		
		
		
		add(p, BorderLayout.NORTH);
		add(contentPane, BorderLayout.CENTER);
		
		// Registering itself lets componentShown move focus every time this view becomes visible.
		addComponentListener(this);
		
		int delay = 1000;
		UpdateDateTimeTask task = new UpdateDateTimeTask(lblDate, lblTime);
		task.setTimer(SessionTimer.getInstance());
		// The first run is immediate (initial delay 0), then it repeats every 1000 ms on the timer
		// returned by SessionTimer.getInstance(), the same timer handed to the task.
		SessionTimer.getInstance().schedule(task, 0L, delay);
	}

	/**
	 * Lazily creates an empty panel when none is set, for example after removeContentPane; a panel
	 * created this way is not added to the view until it is passed to setContentPane.
	 */
	public JPanel getContentPane()
	{
		if (contentPane==null)
				contentPane = new JPanel();
		return contentPane;
	}
	
	/**
	 * Detaches the current centre panel and clears the field, so a later getContentPane returns a
	 * new panel.
	 */
	public void removeContentPane()
	{
		remove(contentPane);
		contentPane = null;
	}
	
	/**
	 * Call removeContentPane first, because BorderLayout lays out only the last component added to
	 * a region, and the earlier pane would stay a child of this panel.
	 */
	public void setContentPane(JPanel pane)
	{
		this.contentPane = pane;
		add(contentPane, BorderLayout.CENTER);
	}


	/**
	 * Returns the name given to the constructor, overriding Component.getName.
	 */
	public String getName()
	{
		return this.name;
	}

	public abstract void setDefaultFocus();

	public void componentHidden(ComponentEvent arg0) {}

	public void componentMoved(ComponentEvent arg0) {}

	public void componentResized(ComponentEvent arg0) {}

	public void componentShown(ComponentEvent arg0) 
	{
		setDefaultFocus();
	}
	
	public void setLock(boolean lock)
	{
		if (lock)
			lblTime.setIcon(lockImg);
		else
			lblTime.setIcon(unlockImg);
	}
	
	/**
	 * Timer task that refreshes the two header labels with the current date and time on each run.
	 */
	public class UpdateDateTimeTask extends SafeTimerTask
	{
		public static final String DATE = "dd-MMM-yyyy";
		public static final String TIME = "HH:mm:ss";
		
		
		private JLabel lblDate;
		private JLabel lblTime;
		
		
		
		public UpdateDateTimeTask(JLabel date, JLabel time)
		{
			super("UpdateDateTimeTask");
			lblDate = date;
			lblTime = time;
				
			setGUITask(true);
		}

		public void run()
		{
			try
			{
				//Time
				Calendar c = Calendar.getInstance();
				Date timeNow = c.getTime();
	
				SimpleDateFormat sdf = new SimpleDateFormat(TIME);
				StringBuffer sb = new StringBuffer();
				// Formats with the TIME pattern; for example, five past two in the afternoon and
				// nine seconds becomes 14:05:09.
				sb = sdf.format(timeNow, sb, new FieldPosition(0));
				lblTime.setText(sb.toString()); 
				
				//Date
				sdf = new SimpleDateFormat(DATE);
				
				//Display format from DateTimeFormatter
				DateFormat df = DateTimeFormatter.getPrintableDateFormat();
				// The date text comes from DateTimeFormatter.getPrintableDateFormat rather than
				// from the DATE pattern.
				sb = new StringBuffer();
				sb = df.format(timeNow, sb, new FieldPosition(0));
				lblDate.setText(sb.toString());
				timeNow = null;
			}
			catch (Exception e)
			{
				// Exceptions are printed and not rethrown, so run returns normally.
				e.printStackTrace();
			}
		}
	}

}
