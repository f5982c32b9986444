/*
 * Builds a day-month-year picker from two number fields and a month list, and it shows today's
 * date once it is constructed. Every constructor goes through init, which creates the three fields
 * and applies the given defaults, then overwrites them with the current date. It adds the fields
 * in day-month-year order, or year-month-day when right-to-left is both requested and active.
 * Months are handled as zero-based values as in Calendar, while the yyyy.mm.dd strings of setDate
 * and getDateStr use one-based months. When the day or year field loses focus, the day is cut back
 * to the length of the chosen month.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.tech.util.Messages;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A date field lets you choose a date. The format looks like: day-month-year
 * where day and year are number fields and month is a list. The base class is a
 * panel.
 */
public class SwDateField extends SwPanel implements FocusListener {

	/**
	 * Day choices "1" to "31", filled once in the static block below.
	 */
	private static String[] DAY_LIST = new String[31];
	/**
	 * Each row pairs a month value in Calendar.MONTH numbering (January is "0") with its localized
	 * name; rows are in that order, so row index and value match.
	 */
	private String[][] MONTH_LIST = new String[][] {
			{ "0", Messages.getString("SwDateField.JAN_2") },
			{ "1", Messages.getString("SwDateField.FEB_4") },
			{ "2", Messages.getString("SwDateField.MAR_6") },
			{ "3", Messages.getString("SwDateField.APR_8") },
			{ "4", Messages.getString("SwDateField.MAY_10") },
			{ "5", Messages.getString("SwDateField.JUN_12") },
			{ "6", Messages.getString("SwDateField.JUL_14") },
			{ "7", Messages.getString("SwDateField.AUG_16") },
			{ "8", Messages.getString("SwDateField.SEP_18") },
			{ "9", Messages.getString("SwDateField.OCT_20") },
			{ "10", Messages.getString("SwDateField.NOV_22") },
			{ "11", Messages.getString("SwDateField.DEC_24") } };
	private static String[] YEAR_LIST;

	static {
		for (int i = 0; i < 31; i++) {
			DAY_LIST[i] = String.valueOf(i + 1);
		}

		// 100 year choices, from "1997" (index 0) to "2096" (index 99).
		YEAR_LIST = new String[100];
		for (int i = 0; i < YEAR_LIST.length; i++) {
			YEAR_LIST[i] = String.valueOf(1997 + i);
		}
	}

	private SwNumberField day;
	private SwTextField month;
	private SwNumberField year;

	private Font font;
	
	/**
	 * These defaults are replaced by today's date inside init.
	 */
	public SwDateField() {
		this(DAY_LIST[0], Messages.getString("SwDateField.JAN_2"), YEAR_LIST[0]);
	}

	public SwDateField(boolean adjustForRightToLeft) {
		// January is the default month
		this(DAY_LIST[0], Messages.getString("SwDateField.JAN_2"), YEAR_LIST[0], adjustForRightToLeft);
	}

	/**
	 * The font is kept so that setEnabled can set it again later.
	 */
	public void resetFont(Font f) {
		day.setFont(f);
		month.setFont(f);
		year.setFont(f);
		font = f;
	}
	
	private void init(String defaultDay, String defaultMonth,
			String defaultYear, boolean adjustForRightToLeft) {
		day = new SwNumberField(DAY_LIST, 2);
		month = new SwTextField(MONTH_LIST);
		year = new SwNumberField(YEAR_LIST, 4);

		// Only day and year report focus to this panel, so focusLost runs its day check when
		// either of them is left.
		year.addFocusListener(this);
		day.addFocusListener(this);

		day.setText(defaultDay);
		month.setTextByText(defaultMonth);
		year.setText(defaultYear);

		Label lblSeparator = new Label("-");

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 17;

		gridbag.setConstraints(lblSeparator, c);
		gridbag.setConstraints(day, c);
		gridbag.setConstraints(month, c);
		gridbag.setConstraints(year, c);

		// show the current date onscreen
		Calendar cal = Calendar.getInstance();
		// Runs after the defaults are applied, so the field always opens on the current date
		// whatever defaults were passed.
		setYear(cal.get(Calendar.YEAR));
		setMonth(cal.get(Calendar.MONTH));
		setDay(cal.get(Calendar.DATE));

		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Year-first order needs both the caller's flag and a right-to-left language; otherwise
		// the order is day, month, year.
		if (adjustForRightToLeft
				&& LanguageBundle.getInstance().isRightToLeft()) {
			add(year);
			add(month);
			add(day);
		} else {
			add(day);
			add(month);
			add(year);
		}
	}

	public SwDateField(String defaultDay, String defaultMonth,
			String defaultYear) {
		init(defaultDay, defaultMonth, defaultYear, false);
	}

	public SwDateField(String defaultDay, String defaultMonth,
			String defaultYear, boolean adjustForRightToLeft) {
		init(defaultDay, defaultMonth, defaultYear, adjustForRightToLeft);
	}

	public void setYear(int aYear) {
		year.setText(String.valueOf(aYear));
	}

	public void setMonth(int aMonth) {
		month.setTextByIndex(aMonth);
	}

	public void setDay(int aDay) {
		day.setText(String.valueOf(aDay));
	}

	/**
	 * Sets the date from a string formatted as yyyy.mm.dd; null or empty is ignored
	 */
	public void setDate(String date) {
		// Parts are split on dots; the month part is one-based, so "03" becomes value "2", and the
		// day goes through parseInt, so "07" shows as "7". Fewer than three parts, or a
		// non-numeric month or day, throws.
		if (date == null || date.equals(""))
			return;

		String[] dateParts = date.split("\\.");
		year.setText(dateParts[0]);
		month.setTextByValue(Integer.toString(Integer.parseInt(dateParts[1]) - 1));
		setDay(Integer.parseInt(dateParts[2]));
	}
	
	/**
	 * aMonth is zero-based, as for setMonth.
	 */
	public void setDate(int aDay, int aMonth, int aYear) {
		setYear(aYear);
		setMonth(aMonth);
		setDay(aDay);
	}

	/**
	 * @return the DateField for the current day
	 */
	public SwNumberField getDayField() {
		return day;
	}

	/**
	 * @return the DateField for the current month
	 */
	public SwTextField getMonthField() {
		return month;
	}

	/**
	 * @return the DateField for the current year
	 */
	public SwNumberField getYearField() {
		return year;
	}

	/**
	 * @return the current year
	 */
	public int getYear() {
		int aYear = Integer.parseInt(year.getText());
		return aYear;
	}

	/**
	 * @return the current month
	 */
	public int getMonth() {
		return month.getActualIntValue();
	}

	/**
	 * @return the current day
	 */
	public int getDay() {
		return Integer.parseInt(day.getText());
	}

	/**
	 * @return a string formated as: yyyy.mm.dd
	 */
	public String getDateStr() {
		StringBuffer buf = new StringBuffer();
		buf.append(String.valueOf(getYear()));
		buf.append(".");
		// The month is padded to two digits but the day text is appended as is, e.g. year 2030,
		// month value 0 and day 5 give "2030.01.5".
		int actualMonth = getMonth() + 1;
		String strMonth = actualMonth < 10 ? "0" + String.valueOf(actualMonth)
				: String.valueOf(actualMonth);
		buf.append(strMonth);
		buf.append(".");
		buf.append(day.getText());
		return buf.toString();
	}

	/**
	 * Sets the enabled state of all 3 fields
	 */
	public void setEnabled(boolean yesno) {
		day.setEnabled(yesno);
		month.setEnabled(yesno);
		year.setEnabled(yesno);
		// Enabling can change the fields' fonts, so a font given to resetFont is set again
		// afterwards.
		if (font != null)
			resetFont(font);
	}

	/**
	 * Implementation of the FocusListener interface
	 */
	public void focusGained(FocusEvent e) {

	}

	/**
	 * Implementation of the FocusListener interface
	 */
	public void focusLost(FocusEvent e) {

		// Empty or non-numeric text throws NumberFormatException out of this listener.
		int aDay = Integer.parseInt(day.getText());
		int aMonth = month.getActualIntValue();
		// Below 100 the year is read as two digits: 98 and 99 map to 1998 and 1999, and anything
		// lower maps to 2000 onward, e.g. 5 becomes 2005; this value is only used for the check
		// and is not written back.
		int aYear = Integer.parseInt(year.getText());

		// expand two-digit years only
		if (aYear < 100)
			aYear += aYear >= 98 ? 1900 : 2000;

		// Setting the day to 1 keeps a current day such as 31 from rolling the calendar into the
		// next month before the maximum is read.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.set(Calendar.YEAR, aYear);
		calendar.set(Calendar.MONTH, aMonth);
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		// E.g. month value 1 (February) in 2001 has a maximum of 28, so a day of 31 is written
		// back as 28.
		if (aDay > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			aDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			day.setText(String.valueOf(aDay));
		}
	}
}
