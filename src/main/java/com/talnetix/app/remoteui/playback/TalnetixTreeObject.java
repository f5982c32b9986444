/*
 * Payload stored as the user object of playback tree nodes, pairing a displayed value with a row
 * type code, the code of the section it sits under, and an optional info string. The tree shows it
 * through toString, which returns the value's own text.
 */
package com.talnetix.app.remoteui.playback;

public class TalnetixTreeObject {
		/**
		 * Row type codes here and section type codes below use distinct numbers from 1 to 15, so a
		 * single int can hold either without clashing.
		 */
		public static final int DATE = 1;
		public static final int CHANNEL = 2;
		public static final int ROOT = 3;
		public static final int TR = 4;
		public static final int CD = 5;
		public static final int SECTION = 6;
		public static final int FOLDER = 7;
		public static final int FAKE_CHILD = 12;
		public static final int NETWORK_SHARE = 13;
		public static final int NETWORK_SHARE_TR = 14;
		public static final int NETWORK_SHARE_ARCHIVE = 15;
		
		public static final int SECTION_TYPE_LOCAL_FOLDERS = 8;
		public static final int SECTION_TYPE_REMOTE_RESOURCES = 9;
		public static final int SECTION_TYPE_CD_DRIVES= 10;
		public static final int SECTION_TYPE_NETWORK_SHARE= 11;
		
		public TalnetixTreeObject(Object objTreeRowValue, int iTreeRowType) {
			// The shorter constructors default the parent section to 0, which matches none of the
			// codes, and the info string to null.
			this(objTreeRowValue, iTreeRowType, 0, null);
		}
		
		public TalnetixTreeObject(Object objTreeRowValue, int iTreeRowType, int iParentSection){
			this(objTreeRowValue, iTreeRowType, iParentSection, null);
		}
		
		public TalnetixTreeObject(Object objTreeRowValue, int iTreeRowType, int iParentSection, String sTreeRowInfo) {
			TreeRowValue = objTreeRowValue;
			TreeRowType = iTreeRowType;
			ParentSection = iParentSection;
			TreeRowInfo = sTreeRowInfo;
		}
		
		public Object getTreeRowValue() {
			return(TreeRowValue);
		}
		
		public int getTreeRowType() {
			return(TreeRowType);
		}
		
		public String getTreeRowInfo() {
			return(TreeRowInfo);
		}
		
		public int getParentSection() {
			return(ParentSection);
		}
		
		public void setParentSection(int iParentSection) {
			ParentSection = iParentSection;
		}
		
		public void setTreeRowInfo(String sTreeRowInfo) {
			TreeRowInfo = sTreeRowInfo;
		}
		
		public String toString() {
			return(TreeRowValue.toString());
		}
		
		private Object TreeRowValue;
		private int TreeRowType;
		private int ParentSection;
		private String TreeRowInfo;
}
