/*
 * Holds which extensions are authorised, in one of three modes: all, only the listed ones, or all
 * except the listed ones. Listed entries are inclusive ranges plus single extensions, and a match
 * against either inverts the mode's default answer. The whole set can be written to and read back
 * from a comma-separated text form, and single extensions are also reachable by index through an
 * array snapshot of the sorted set.
 */
package com.talnetix.app.bom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class AuthorisedExtensionsSet implements Serializable {

	private static final long serialVersionUID = -5403291944884539144L;

	/**
	 * Returns the opposite of basicAuthorised if any range or the single-extension set matches,
	 * otherwise basicAuthorised. Several matches do not toggle back and forth. For example, with a
	 * default of false and a range 100-199, "150" gives true. Ranges compare as strings, so "1500"
	 * also falls in 100-199.
	 */
	private boolean flipAuthorisation(String extension, boolean basicAuthorised) {
		boolean authorised = basicAuthorised;
		for (int i = 0; i < extensionRangeList.size(); i++) {
			ExtensionRange range = extensionRangeList.get(i);
			if (range.inRange(extension)) {
				// negate authorization set
				authorised = !basicAuthorised;
			}
		}

		if (individualExtensionSet.contains(extension)) {
			// negate authorization set

			authorised = !basicAuthorised;
		}
		return authorised;
	}

	public static final int ALL = 1;
	public static final int SPECIFIED = 2; // only authorised specified extensions
	public static final int EXCEPT_SPECIFIED = 3; // extensions authorised except the specified ones

	// for SPECIFIED, extension and range are authorized
	// for EXCEPT_SPECIFIED, extension and range is NOT authorized

	private int mode;
	private ArrayList<ExtensionRange> extensionRangeList;
	private TreeSet<String> individualExtensionSet;
	/**
	 * Array copy of individualExtensionSet in sorted order, used by getExtension and
	 * removeExtension for index access. It is rebuilt after each change to the set so indexes stay
	 * in step.
	 */
	private Object[] setObjects;

	public AuthorisedExtensionsSet() {
		extensionRangeList = new ArrayList<ExtensionRange>();
		individualExtensionSet = new TreeSet<String>();
		setObjects = individualExtensionSet.toArray();
		mode = ALL;
	}

	/**
	 * Copy constructor that builds new range objects and a new set, so later edits to either
	 * instance leave the other unchanged.
	 */
	public AuthorisedExtensionsSet(AuthorisedExtensionsSet authExtSet) {
		mode = authExtSet.mode;

		extensionRangeList = new ArrayList<ExtensionRange>();
		for (int i = 0; i < authExtSet.extensionRangeList.size(); i++) {
			ExtensionRange extRange = authExtSet.extensionRangeList.get(i);
			extensionRangeList.add(new ExtensionRange(extRange.getFirstExtension(), extRange.getLastExtension()));
		}

		individualExtensionSet = new TreeSet<String>();
		Iterator iter = authExtSet.individualExtensionSet.iterator();
		while (iter.hasNext()) {
			individualExtensionSet.add((String) iter.next());
		}

		setObjects = individualExtensionSet.toArray();
	}

	public String getStringRepresentation() {
		StringBuffer strBuf = new StringBuffer();
		boolean all = false;
		if (mode == ALL)
			all = true;
		// A blacklist that excludes nothing is shown as "ALL", the same as ALL mode.
		if (mode == EXCEPT_SPECIFIED && extensionRangeList.isEmpty()
				&& individualExtensionSet.isEmpty())
			all = true;

		if (all) {
			strBuf.append("ALL");
		} else if (isNoneAuthorized()) {
			strBuf.append("NONE");
		} else {
			if (mode == EXCEPT_SPECIFIED)
				strBuf.append("all except ");

			// Ranges come first, then single extensions in sorted order, each followed by a comma.
			// For example, range 100-199 and extension 205 in SPECIFIED mode give "100-199,205".
			for (int i = 0; i < extensionRangeList.size(); i++) {
				ExtensionRange extRange = extensionRangeList.get(i);
				strBuf.append(extRange.toString());
				strBuf.append(",");
			}

			Iterator iter = individualExtensionSet.iterator();
			while (iter.hasNext()) {
				String ext = (String) iter.next();
				strBuf.append(ext);
				strBuf.append(",");
			}

			// remove last comma
			if (strBuf.charAt(strBuf.length() - 1) == ',')
				strBuf.deleteCharAt(strBuf.length() - 1);
		}

		return strBuf.toString();
	}

	/**
	 * Reverses getStringRepresentation. For example, "all except 100-199,205" gives
	 * EXCEPT_SPECIFIED with range 100-199 and extension 205. "NONE" is an empty whitelist, and any
	 * part that contains a hyphen is read as a range.
	 */
	public void setFromStringRepresentation(String strExtensionsList) {
		individualExtensionSet = new TreeSet<String>();
		extensionRangeList = new ArrayList<ExtensionRange>();
		if (strExtensionsList.equals("ALL")) {
			mode = ALL;
			// use default set with no extensions and range
			return;
		}
		if (strExtensionsList.equals("NONE")) {
			mode = SPECIFIED;
			// use default set with no extensions and range
			return;
		}
		if (strExtensionsList.contains("all except ")) {
			mode = EXCEPT_SPECIFIED;
			strExtensionsList = strExtensionsList.replaceFirst("all except ", "");
		} else
			mode = SPECIFIED;

		String[] strParts = strExtensionsList.split(",");
		for (int i = 0; i < strParts.length; i++) {
			String part = strParts[i];
			if (part.contains("-")) {
				String[] rangeStrParts = part.split("-");
				ExtensionRange extRange = new ExtensionRange(rangeStrParts[0], rangeStrParts[1]);
				extensionRangeList.add(extRange);
			} else {
				individualExtensionSet.add(part);
			}
		}
		setObjects = individualExtensionSet.toArray();
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isAllAuthorized() {
		return mode == ALL;
	}

	public boolean isNoneAuthorized() {
		boolean none = false;
		switch (mode) {
			case ALL:
				break;
			case SPECIFIED:
				// nothing specified means nothing authorised
				if (extensionRangeList.isEmpty() && individualExtensionSet.isEmpty())
					none = true;
				break;
		}

		return none;
	}

	/**
	 * In the listed modes, a null extension is never authorised. Otherwise the default is false
	 * for SPECIFIED and true for EXCEPT_SPECIFIED, and flipAuthorisation then inverts it on a
	 * match.
	 */
	public boolean isAuthorized(String extension) {
		boolean authorised = false;
		switch (mode) {
			case ALL:
				authorised = true;
				break;
			case SPECIFIED:
				if (extension != null) {
					authorised = false;
					authorised = flipAuthorisation(extension, authorised);
				}
				break;
			case EXCEPT_SPECIFIED:
				if (extension != null) {
					authorised = true;
					authorised = flipAuthorisation(extension, authorised);
				}
				break;
		}
		return authorised;
	}

	/**
	 * A recording passes if either its from or its to extension is authorised.
	 */
	public boolean isAuthorized(Recording rec) {
		boolean fromOK = this.isAuthorized(rec.getFromExtension());
		boolean toOK = this.isAuthorized(rec.getToExtension());
		return fromOK || toOK;
	}

	public int getExtensionCnt() {
		return individualExtensionSet.size();
	}

	public int getExtensionRangeCnt() {
		return extensionRangeList.size();
	}

	/**
	 * Adding to an ALL set switches it to SPECIFIED, so the first added extension becomes the only
	 * one authorised.
	 */
	public void addExtension(String extension) {
		if (mode == ALL)
			// we start always with no authorized extensions, only specified ones
			mode = SPECIFIED;

		individualExtensionSet.add(new String(extension));
		// update array representation
		setObjects = individualExtensionSet.toArray();
	}

	/**
	 * The index is a position in the sorted snapshot; indexes at or beyond the set size remove
	 * nothing.
	 */
	public void removeExtension(int index) {
		if (index < individualExtensionSet.size())
			individualExtensionSet.remove(setObjects[index]);
		// update array representation
		setObjects = individualExtensionSet.toArray();
	}

	public void addExtensionRange(String firstExtensionNumber, String lastExtensionNumber) {
		if (mode == ALL)
			// we start always with no authorized extensions, only specified ones
			mode = SPECIFIED;

		extensionRangeList.add(new ExtensionRange(firstExtensionNumber, lastExtensionNumber));
	}

	public void removeExtensionRange(int index) {
		if (extensionRangeList.size() > index)
			extensionRangeList.remove(index);
	}

	public String getExtension(int index) {
		return (String) setObjects[index];
	}

	public ExtensionRange getExtensionRange(int index) {
		return extensionRangeList.get(index);
	}

}
