/*
 * Shows a list of Recording objects as a read-only table of strings whose visible columns come
 * from the current user's column preferences. setupCurrentColumns reads the preference bits and
 * packs the enabled names and column IDs into two parallel structures. getValueAt turns a view
 * column index into a column ID through currentColumnIDs, then switches on that ID to format the
 * matching Recording field. The row list passed to the constructor is kept by reference, not
 * copied. removeRow fires a deletion event, but addAll appends without firing any table event.
 */
package com.talnetix.app.remoteui.search;

import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.recordings.Recording;
import com.talnetix.tech.util.Messages;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class CallListModel extends AbstractTableModel
{
   /**
    * Column IDs are 1-based: the preference bit and the name index for an ID are both ID - 1, as
    * getDefaultEnabler's CALL_TIME_LOCAL-1 shows.
    */
   public static final int CALL_DATE_TR 	= 1;
   public static final int CALL_TIME_TR 	= 2;
   public static final int CALL_DATE_LOCAL = 3;
   public static final int CALL_TIME_LOCAL = 4;
   public static final int LENGTH 			= 5;
   public static final int NUMBER 		    = 6;
   public static final int CALL_DIRECTION  = 7;
   public static final int STATUS 			= 8;
   public static final int CHANNEL 		    = 9;
   public static final int NOTES 			= 10;
   public static final int RECORDER_ID     = 11;
   public static final int AGENT_NAME      = 12;
   public static final int TO_EXTENSION    = 13;
   public static final int FROM_EXTENSION  = 14;
   public static final int MAPPED_TO_NUMBER = 15;
   public static final int MAPPED_FROM_NUMBER = 16;
   public static final int RAW_TO_NUMBER   = 17;
   public static final int RAW_FROM_NUMBER = 18;
   public static final int DTMF_DIGITS     = 19;
   
   private SimpleDateFormat longDateFormat = new SimpleDateFormat("dd MMM yyyy"); 
   
   /**
    * Must stay in the same order as getPossibleColumnNames, because setupCurrentColumns uses one
    * index i to read both arrays.
    */
   public static final int[] allColumnIDs  = {
		   							CALL_DATE_TR,
		   							CALL_TIME_TR,
		   							CALL_DATE_LOCAL,
		   							CALL_TIME_LOCAL,
		   							LENGTH,
		   							NUMBER,
		   							CALL_DIRECTION,
		   							STATUS,
		   							CHANNEL,
		   							NOTES,
		   							RECORDER_ID,
		   							AGENT_NAME,
		   							TO_EXTENSION,
		   							FROM_EXTENSION,
		   							MAPPED_TO_NUMBER,
		   							MAPPED_FROM_NUMBER,
		   							RAW_TO_NUMBER,
		   							RAW_FROM_NUMBER,
		   							DTMF_DIGITS
   };

   /**
    * Each element is a Recording and is cast on every read.
    */
   private ArrayList calls;

   public static String[] getPossibleColumnNames()
   {
	  return new String[] {
	  		Messages.getString("CallListModel.Date(TR)_2"),
	  		Messages.getString("CallListModel.Time(TR)_3"),
	  		Messages.getString("CallListModel.Date(local)_4"),
	  		Messages.getString("CallListModel.Time(local)_5"),
	  		Messages.getString("CallListModel.Length_6"),
	  		Messages.getString("CallListModel.Number_7"),
	  		Messages.getString("CallListModel.Direction_8"),
	  		Messages.getString("CallListModel.Status_9"),
	  		Messages.getString("CallListModel.Channel_10"),
	  		Messages.getString("CallListModel.Notes_11"),
	  		Messages.getString("CallListModel.RecorderID"),
	  		Messages.getString("CallListModel.AgentName"),
	  		Messages.getString("CallListModel.toExtension"),
	  		Messages.getString("CallListModel.fromExtension"),
	  		Messages.getString("CallListModel.mappedToNumber"),
	  		Messages.getString("CallListModel.mappedFromNumber"),
	  		Messages.getString("CallListModel.rawToNumber"),
	  		Messages.getString("CallListModel.rawFromNumber"),
	  		Messages.getString("CallListModel.dtmfDigits")
	  		};
   }

   private BitSet columnEnabler;
   private ArrayList currentColumnNames;  
   /**
    * Sized for every column, but only the first getColumnCount entries are meaningful. Entries
    * past that may be left over from an earlier setup.
    */
   private int currentColumnIDs[] = new int[allColumnIDs.length];
   
   /**
    * The first eleven positions (IDs 1–11) are turned on, then local date, local time, length and
    * recorder ID are turned off. That leaves seven columns: TR date, TR time, number, direction,
    * status, channel and notes.
    */
   public BitSet getDefaultEnabler()
   {
	   BitSet set = new BitSet(allColumnIDs.length);
	   for (int i = 0; i < allColumnIDs.length; i++)
	   {
		   set.set(i,false);
	   }
	   for (int i = 0; i < 11; i++)
	   {
		   set.set(i,true);
	   }
	   set.set(CALL_TIME_LOCAL-1,false);
	   set.set(CALL_DATE_LOCAL-1,false);
	   set.set(LENGTH-1 ,false);
	   set.set(RECORDER_ID-1 ,false);
	   
	   return set;
   }
   
   /**
    * Index is a model row index, so a bad index throws IndexOutOfBoundsException from the list.
    */
   public Recording getRecording(int index)
   {
	   return (Recording)calls.get(index);
   }
   /**
    * Only the first allColumnNames.length preference bits are read. For example, with bits 0, 1
    * and 5 set, the names become [Date(TR), Time(TR), Number] and the IDs become [1, 2, 6].
    */
   public void setupCurrentColumns()
   {
	  String[] allColumnNames = getPossibleColumnNames();
	  currentColumnNames = new ArrayList();
      columnEnabler = CurrentUser.getCurrentUser().getColumnPreferences();
      int columnID = 0;
      for (int i = 0; i < allColumnNames.length; i++)
      {
    	if (columnEnabler.get(i))
    	{
    		currentColumnNames.add(allColumnNames[i]);
    		currentColumnIDs[columnID++] = allColumnIDs[i];
    	}
      }
   }
   
   public CallListModel()
   {
	   this(new ArrayList());
	   setupCurrentColumns();
   }

   public CallListModel(ArrayList list)
   {
      calls = list;
      // A null list is replaced with an empty one, so row methods never see null.
      if (calls == null)
      {
         calls = new ArrayList();
      }
      setupCurrentColumns();
   }

   public void addAll(ArrayList list)
   {
      calls.addAll(list);
   }

   /**
    * Every column is reported as String, which matches the string values getValueAt returns.
    */
   public Class getColumnClass(int columnIndex)
   {
      String s = new String();
      return s.getClass();
   }

   public int getColumnCount()
   {
      return currentColumnNames.size();
   }

   public String getColumnName(int columnIndex)
   {
      return (String)currentColumnNames.get(columnIndex);
   }

   public String[] getAllColumnNames()
   {
      // Returns only the visible column names, in view order.
      return (String[]) currentColumnNames.toArray(new String[0]);
   }

   public int getRowCount()
   {
      return calls.size();
   }

   public Object getValueAt(int rowIndex, int columnIndex)
   {
      Recording rec = (Recording) calls.get(rowIndex);
      int columnID = currentColumnIDs[columnIndex];
      String retVal = null;
      switch (columnID)
      {
         case CALL_DATE_TR:
        	 // The TR date parses the recording's start-date value, while the local date and time
        	 // use getStartDateTime.
        	 Date d = DateTimeFormatter.getDate(rec.getStartDate());
        	 retVal = DateTimeFormatter.getPrintableDateFormat().format(d);
        	 break;  
         case CALL_TIME_TR:
        	 retVal = rec.getStartTime();
        	 break;  
         case CALL_DATE_LOCAL:
         {
        	 Date date = rec.getStartDateTime();
        	 retVal = DateTimeFormatter.getPrintableDateFormat().format(date);
	         break;
         }   
         case CALL_TIME_LOCAL:
         {
        	 Date date = rec.getStartDateTime();
        	 retVal = DateTimeFormatter.getFormattedTime(date,false);
	         break;
         }   
         case LENGTH:
        	 retVal = rec.getDisplayCallLength();
        	 break;
         case NUMBER:
            // NUMBER blanks a null or "null" raw to-number, whereas RAW_TO_NUMBER returns the same
            // value unchanged.
            retVal = checkNull(rec.getRawToCli());
            break;
         case CALL_DIRECTION:
            retVal = rec.getDisplayCallDirection();
            break;
         case STATUS:
            retVal = rec.getStatus();
            break;
         case CHANNEL:
            // The channel is zero-padded to two characters: 7 becomes "07" and 12 stays "12".
            retVal = makeString(rec.getChannelNumber()); 
            break;
         case NOTES:
        	retVal = checkNull(rec.getNotes());
            break;
         case RECORDER_ID:
            retVal = rec.getRecorderID();
            break;
         case AGENT_NAME:
             retVal = rec.getAgentName();
             break;
         case TO_EXTENSION:
             retVal = rec.getToExtension();
             break;
         case FROM_EXTENSION:
             retVal = rec.getFromExtension();
             break;
         case MAPPED_TO_NUMBER:
             retVal = rec.getMapToCli();
             break;
         case MAPPED_FROM_NUMBER:
             retVal = rec.getMapFromCli();
             break;
         case RAW_TO_NUMBER:
             retVal = rec.getRawToCli();
             break;
         case RAW_FROM_NUMBER:
             retVal = rec.getRawFromCli();
             break;
         case DTMF_DIGITS:
             retVal = rec.getDtmfDigits();
             break;
      }
      // An ID not matched by any case gives null.
      return retVal;
   }
   /**
    * Only one-character strings are padded, so -5 stays "-5" and 123 stays "123".
    */
   private String makeString(int value)
   {
      String text = String.valueOf(value);
      if (text.length() == 1)
      {
         text = "0" + text;
      }
      return text;
   }
   private String checkNull(String value)
   {
      // The literal string "null" is also shown as empty, as well as a real null.
      if (value == null || value.equals("null"))
      {
         return "";
      }
      return value;
   }
   
   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      return false;
   }

   public void removeRow(int row)
   {
      calls.remove(row);
      // The event is fired after removal, so listeners see the smaller row count.
      fireTableRowsDeleted(row, row);
   }
   /**
    * Stores the value as the recording's notes only when the view column index is 7; other columns
    * are ignored. Because isCellEditable returns false, JTable's editor never calls this, so only
    * direct calls reach it.
    */
   public void setValueAt(Object aValue, int rowIndex, int columnIndex)
   {
      Recording rec = (Recording) calls.get(rowIndex);
      if (columnIndex == 7)
      {
         rec.setNotes((String) aValue);
      }
   }
}
