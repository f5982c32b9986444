/*
 * Shows a modal dialog for choosing an optional from and to time of day with two sliders in
 * five-minute steps, where the top step stands for "no time". Every slider change goes through
 * stateChanged, which refreshes that slider's time label, works out the interval (wrapping past
 * midnight when From is later than To), fills the progress bar and enables or disables OK. The
 * constructor builds the layout and then seeds both sliders from "HH:mm:ss" strings. Callers show
 * the dialog and then read okPressed, getFromTime and getToTime. One Calendar and one
 * SimpleDateFormat are shared by all parsing and formatting.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FromToTimeDlg extends TalnetixDlg implements ActionListener,ChangeListener{
    private JSlider sldFrom,sldTo;
    private JProgressBar barDuration;
    private JLabel lblFrom,lblTo,lblDuration,lblMessage;
    private JButton btnOk,btnCancel,btnReset;
    /**
     * When false, a From later than a set To is rejected. The default true lets the interval wrap
     * past midnight.
     */
    private boolean allowToBeforeFrom=true;
    /**
     * Set by stateChanged to the outcome of its last check.
     */
    private boolean valid = true;
    public static final String NOT_APPLY = Messages.getString("FromToTimeDlg.not_apply_1");
    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss") ;
    /**
     * Minutes per slider step. 288 steps times 5 is 1440 minutes, a full day, so step 288 is free
     * to act as the "not apply" value.
     */
    private static final int INCREMENT=5;
    /**
     * Bar maximum, also used in the wrap-around formula in stateChanged.
     */
    private static final int MAX_TIME_INTERVAL = 289;
    private boolean ok;
    /** Creates new form FromToTimeDlg */
    public FromToTimeDlg(JFrame root,String from,String to){
        super(root, true);
        setTitle(Messages.getString("FromToTimeDlg.Set_from_and_to_time_50"));

        btnOk=new JButton(Messages.getString("FromToTimeDlg.Ok_51"));
        btnCancel=new JButton(Messages.getString("FromToTimeDlg.Cancel_52"));
        btnReset=new JButton(Messages.getString("FromToTimeDlg.Reset_53"));

        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        btnReset.addActionListener(this);

        // Resets the shared calendar to midnight so both labels start as 00:00:00.
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);

        lblDuration=new JLabel(Messages.getString("FromToTimeDlg.Interval____54"));
        sldFrom=createTimeSlider();
        sldTo=createTimeSlider();
        lblFrom=new JLabel(timeFormat.format(calendar.getTime()));
        lblTo=new JLabel(timeFormat.format(calendar.getTime()));
        lblMessage = new JLabel();
        lblMessage.setForeground(Color.red);

        barDuration=new JProgressBar();
        barDuration.setMaximum(MAX_TIME_INTERVAL);

        JPanel p1=new JPanel();
        p1.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
        p1.setLayout(new GridLayout(2,1));
        p1.add(sldFrom);
        p1.add(sldTo);
        JPanel p2=new JPanel();
        p2.setLayout(new GridLayout(2,1));
        p2.add(new JLabel(Messages.getString("FromToTimeDlg.From___55")));
        p2.add(new JLabel(Messages.getString("FromToTimeDlg.To___56")));
        JPanel p3=new JPanel();
        p3.setLayout(new GridLayout(2,1));
        p3.add(lblFrom);
        p3.add(lblTo);
        JPanel pc=new JPanel();
        pc.setLayout(new BorderLayout());
        pc.add(p1,BorderLayout.CENTER);
        // Right-to-left languages swap the caption column and the time column.
        if(LanguageBundle.getInstance().isRightToLeft()){
            pc.add(p2,BorderLayout.EAST);
            pc.add(p3,BorderLayout.WEST);
        }else{
            pc.add(p2,BorderLayout.WEST);
            pc.add(p3,BorderLayout.EAST);
        }
        Border b1=BorderFactory.createEtchedBorder();
        Border b2=BorderFactory.createEmptyBorder(5,5,5,5);
        pc.setBorder(BorderFactory.createCompoundBorder(b1,b2));

        JPanel pnlDuration = new JPanel();
        pnlDuration.setBorder(BorderFactory.createEmptyBorder(15, 5, 5, 5));
        pnlDuration.setLayout(new SpringLayout());
        pnlDuration.add(lblDuration);
        pnlDuration.add(barDuration);
        pnlDuration.add(lblMessage);
        pnlDuration.add(new JLabel());
        // Four cells in a 2 by 2 grid: the interval caption, the bar, the red message and an empty
        // filler label.
        SpringUtilities.makeCompactGrid(pnlDuration, 2, 2, 10, 10, 10, 10);

        JPanel pnlAll = new JPanel();
        pnlAll.setLayout(new BorderLayout());

        pnlAll.add(pc, BorderLayout.CENTER);
        pnlAll.add(pnlDuration, BorderLayout.SOUTH);

        JPanel p4=new JPanel();
        p4.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p4.add(btnReset);
        p4.add(btnOk);
        p4.add(btnCancel);

        JPanel p=new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        p.setLayout(new BorderLayout());
        p.add(pnlAll,BorderLayout.CENTER);
        p.add(p4,BorderLayout.SOUTH);
        setSize(450,220);
        setResizable(true);
        setContentPane(p);
        setModal(true);
        // Runs after every component exists, because setDefault triggers stateChanged, which reads
        // both sliders and all labels.
        setDefault(sldFrom,from);
        setDefault(sldTo,to);
    }
    public void setAllowToBeforeFrom(boolean allow){
        allowToBeforeFrom=allow;
    }
    private JSlider createTimeSlider(){
        // The default value is the midpoint, 144. Value 288 means "not apply".
        JSlider slider=new JSlider(0,288);
        slider.addChangeListener(this);
        return slider;
    }
    private void setDefault(JSlider slider,String initialTime){
        // A null or very short string selects "not apply". Moving from 144 to 288 fires
        // stateChanged through the listener.
        if(initialTime==null || initialTime.length()<3){
            slider.setValue(288);
            return;
        }
        try{
            calendar.setTime(timeFormat.parse(initialTime));
            setSliderFromCalendar(slider,calendar);
            // Called by hand because setValue fires no event when the value does not change. For
            // example, "12:00:00" maps to 144, the starting value, and the label would otherwise
            // keep 00:00:00. On a ParseException the slider stays at 144 and the labels stay
            // unchanged.
            stateChanged(new ChangeEvent(slider));
        }catch(ParseException e){
            e.printStackTrace();
        }
    }
    private void setSliderFromCalendar(JSlider slider,Calendar calendar){
        int hrs=calendar.get(Calendar.HOUR_OF_DAY);
        int min=calendar.get(Calendar.MINUTE);
        // Minutes round down to a step. For 08:07, (480+7)/5 is 97, which shows as 08:05.
        slider.setValue((hrs*60+min)/INCREMENT);
    }
    private void setCalendarFromSlider(JSlider slider,Calendar calendar){
        int val=slider.getValue();
        // Leaves the calendar untouched for the "not apply" value.
        if(val==288)
            return;
        val *=INCREMENT;
        int hrs=val/60;
        int min=val%60;
        calendar.set(Calendar.MINUTE,min);
        calendar.set(Calendar.HOUR_OF_DAY,hrs);
        calendar.set(Calendar.SECOND,0);
    }
    public String getDisplayText(JSlider slider){
        int val=slider.getValue();
        if(val==288)
            return NOT_APPLY;
        // Writes into the shared calendar. Value 97 becomes 485 minutes, which is 8 h 5 min,
        // formatted as 08:05:00.
        setCalendarFromSlider(slider,calendar);
        return timeFormat.format(calendar.getTime());
    }
    public void stateChanged(ChangeEvent e){
        JSlider source=(JSlider)e.getSource();
        source.getValue();
        if(source==sldFrom){
            lblFrom.setText(getDisplayText(source));
        }else if(source==sldTo){
            lblTo.setText(getDisplayText(source));
        }
        int from=sldFrom.getValue();
        int to=sldTo.getValue();
        lblMessage.setText("");
        if(from==288){
            if(to==288){
                lblDuration.setText(Messages.getString("FromToTimeDlg.Interval___not_apply_58"));
                barDuration.setValue(0);
                return;
            }else if(to<288)
                from=0;
        }
        boolean toNotApply=false;
        if(to==288){
            // A missing To is treated as midnight, so a set From counts up to the end of the day.
            to=0;
            toNotApply=true;
        }
        boolean fromNotApply=from==288;
        int hrs=0;
        int min=0;
        if(from>to){
            // Wraps past midnight. The result is (288-from+to)*5 minutes. For from 264 (22:00) and
            // to 12 (01:00), (289-264+12)*5-5 is 180, giving 3 h 0 min. With To missing and from
            // 216 (18:00), it gives 360, so 6 h.
            int intervals = ((MAX_TIME_INTERVAL-from+to)*INCREMENT)-INCREMENT;
            hrs = intervals/60;
            min = intervals%60;
        }
        else if(from==to)
            lblDuration.setText(Messages.getString("FromToTimeDlg._59"));
        else{
            hrs=((to-from)*INCREMENT)/60;
            min=((to-from)*INCREMENT)%60;
        }

        lblDuration.setText(StringUtils.printf(Messages.getString("FromToTimeDlg.IntervalHoursMins"), hrs, min));

        // Arabic locales show the interval as hours:minutes
        if(LanguageBundle.getInstance().isArabicGregorian()
         || LanguageBundle.getInstance().isArabicIslamic()) {
            // Minutes are not zero-padded here, so 3 h 5 min reads 3:5.
            lblDuration.setText(Messages.getString("FromToTimeDlg.Interval____54")+hrs+":"+min);
        }

        // The bar is measured in steps: 180 minutes fills 36 of 289.
        barDuration.setValue((hrs*60+min)/INCREMENT);
        valid = true;
        btnOk.setEnabled(true);

        // Reject From after To when that is not allowed, and both times not applying
        if((!allowToBeforeFrom && (from>to)) && !toNotApply ||
          (fromNotApply && toNotApply)) {
            lblDuration.setText(Messages.getString("FromToTimeDlg.Invalid"));
            barDuration.setValue(0);
            valid = false;
            btnOk.setEnabled(false);
        }
    }
    public void actionPerformed(ActionEvent e){
        if(e.getSource()==btnOk){
            // Only OK sets the flag. Cancel and Reset clear it.
            ok=true;
            setVisible(false);
        }else if(e.getSource()==btnCancel){
            ok=false;
            setVisible(false);
        }else if(e.getSource()==btnReset){
            ok=false;
            // Reset keeps the dialog open. Both setValue calls fire stateChanged, which shows the
            // "not apply" interval.
            sldFrom.setValue(288);
            sldTo.setValue(288);
        }
    }
    public String getFromTime(){
        // Results come from the label text, so they are whatever stateChanged last displayed. null
        // means "not apply".
        String time=lblFrom.getText();
        if(time.equals(NOT_APPLY))
            return null;
        return time;
    }
    public String getToTime(){
        String time=lblTo.getText();
        if(time.equals(NOT_APPLY))
            return null;
        return time;
    }
    public boolean okPressed(){
        return ok;
    }
}
