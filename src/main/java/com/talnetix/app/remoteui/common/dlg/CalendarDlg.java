package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Picks a date from a month's calendar. The date is given and returned in the printable date format;
 * Clear returns an empty date.
 */
public class CalendarDlg extends TalnetixDlg implements ActionListener {

	private DateFormat dateFormat = DateTimeFormatter.getPrintableDateFormat();
	private Calendar calendar = Calendar.getInstance();
	private JLabel lblMonth = new JLabel("", SwingConstants.CENTER); //$NON-NLS-1$
	private JPanel daysPanel = new JPanel(new GridLayout(7, 7));
	private JButton btnPrevious = new JButton("<"); //$NON-NLS-1$
	private JButton btnNext = new JButton(">"); //$NON-NLS-1$
	private JButton btnClear = new JButton(Messages.getString("CalendarDlg.Clear")); //$NON-NLS-1$
	private JButton btnCancel = new JButton(Messages.getString("MessageOKCancelDlg.Cancel_8")); //$NON-NLS-1$
	private boolean dateSet = false;
	private String date = ""; //$NON-NLS-1$

	public CalendarDlg(JFrame owner, String date) {
		super(owner, true);
		setTitle(Messages.getString("CalendarDlg.Select_date")); //$NON-NLS-1$
		if (date != null && date.length() > 2) {
			try {
				calendar.setTime(dateFormat.parse(date));
			} catch (ParseException e) {
				// today's month then
			}
		}
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		JPanel monthPanel = new JPanel(new BorderLayout());
		monthPanel.add(btnPrevious, BorderLayout.WEST);
		monthPanel.add(lblMonth, BorderLayout.CENTER);
		monthPanel.add(btnNext, BorderLayout.EAST);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(btnClear);
		buttonPanel.add(btnCancel);

		btnPrevious.addActionListener(this);
		btnNext.addActionListener(this);
		btnClear.addActionListener(this);
		btnCancel.addActionListener(this);

		JPanel p = new JPanel(new BorderLayout(0, 5));
		p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		p.add(monthPanel, BorderLayout.NORTH);
		p.add(daysPanel, BorderLayout.CENTER);
		p.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(p);
		showMonth();
		pack();
		setResizable(false);
	}

	private void showMonth() {
		daysPanel.removeAll();
		String[] dayNames = new DateFormatSymbols().getShortWeekdays();
		int firstDay = calendar.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			daysPanel.add(new JLabel(dayNames[(firstDay - 1 + i) % 7 + 1], SwingConstants.CENTER));
		}
		int offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int cell = 0; cell < 42; cell++) {
			int day = cell - offset + 1;
			if (day < 1 || day > days) {
				daysPanel.add(new JLabel());
			} else {
				JButton btnDay = new JButton(Integer.toString(day));
				btnDay.setMargin(new Insets(2, 2, 2, 2));
				btnDay.setActionCommand(Integer.toString(day));
				btnDay.addActionListener(this);
				daysPanel.add(btnDay);
			}
		}
		lblMonth.setText(new SimpleDateFormat("MMMM yyyy").format(calendar.getTime())); //$NON-NLS-1$
		daysPanel.revalidate();
		daysPanel.repaint();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnPrevious || e.getSource() == btnNext) {
			calendar.add(Calendar.MONTH, e.getSource() == btnPrevious ? -1 : 1);
			showMonth();
			return;
		}
		if (e.getSource() == btnClear) {
			date = ""; //$NON-NLS-1$
			dateSet = true;
		} else if (e.getSource() != btnCancel) {
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(e.getActionCommand()));
			date = dateFormat.format(calendar.getTime());
			dateSet = true;
		}
		setVisible(false);
	}

	/** Whether a date was picked or cleared (not cancelled). */
	public boolean isDateSet() {
		return dateSet;
	}

	public String getDate() {
		return date;
	}
}
