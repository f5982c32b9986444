package com.talnetix.tech.util;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

/*
    Manage a list of alarms that can be raised 
*/

/**
 * This class is a singleton. It is the way a class should sound its alarm.
 * If the list is empty the AlarmList should call <code>AnnoyingBeep.turnOffBeeping</code>.
 * Otherwise the AlarmList should call <code>AnnoyingBeep.turnOnBeeping</code>.
 * Nothing else should ever call <code>AnnoyingBeep.turnOnBeeping</code> or
 * <code>AnnoyingBeep.turnOffBeeping</code>.
 */


public class AlarmList
{
    private HashSet alarmList = new HashSet();

    static private AlarmList sInstance = new AlarmList();
    static public AlarmList getInstance() {return sInstance;}

    /**
     * Assert the named alarm. Beeping continues until every raised alarm
     * has been cancelled.
     */
    public void raiseAlarm(String alarmType)
    {
        if(!alarmList.contains(alarmType)){
            alarmList.add(alarmType);
            if(!AnnoyingBeep.getInstance().isBeeping())
                AnnoyingBeep.getInstance().turnOnBeeping();
        }
    }

    public void cancelAlarm(String alarmType)
    {
        if(alarmList.contains(alarmType)){
            alarmList.remove(alarmType);
            if(alarmList.size()==0)
                AnnoyingBeep.getInstance().turnOffBeeping();
        }
    }

    public void dumpAlarmList()
    {
        for(Iterator iter = alarmList.iterator();iter.hasNext();)
            System.out.print( "" + iter.next() + ",");
        System.out.println();
    }

    public static void main (String args[] ) throws IOException
    {
	    new CmdLine(getInstance());
    }
}
