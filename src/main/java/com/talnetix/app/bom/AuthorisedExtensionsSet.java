package com.talnetix.app.bom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The purpose of this class is to manage a set of authorised phone extensions. It contains an
 * ArrayList of ExtensionRange objects and a TreeSet of String objects for all authorized numbers.
 */
public class AuthorisedExtensionsSet implements Serializable {

	/**
	 * Serialization version identifier.
	 */
	private static final long serialVersionUID = -5403291944884539144L;

	/**
	 * Mode indicating that all extensions are authorized. The range and set lists are irrelevant and
	 * may be empty.
	 */
	public static final int ALL = 1;

	/**
	 * This mode indicates that the extensions included in the ranges and singles lists are
	 * authorized. Anything else isn't.
	 */
	public static final int SPECIFIED = 2;

	/**
	 * This mode indicates that all extensions are authorized except for those specified in the ranges
	 * and singles lists.
	 */
	public static final int EXCEPT_SPECIFIED = 3;

	/**
	 * Indicates which one of the three modes this object is operating in.
	 */
	private int mode;

	/**
	 * ArrayList of ExtensionRange objects.
	 */
	private ArrayList extensionRangeList;

	/**
	 * Set of Strings for individual extensions.
	 */
	private TreeSet individualExtensionSet;

	/**
	 * Array copy of the individual extension set, for access by index.
	 */
	private Object[] setObjects;

	/**
	 * Use in conjunction with test extension range and individual extensions to flip the current
	 * authorization status of the passed value. I.e. if true -> return false and vice versa.
	 */
	private boolean flipAuthorisation(String ext, boolean originalValue) {
		// Each match sets the result to the inverse of originalValue rather than toggling it. An
		// extension matching several ranges and the single set is therefore flipped only once.
		boolean value = originalValue;
		// If in range then flip value
		for (int r = 0; r < extensionRangeList.size(); r++) {
			ExtensionRange erange = (ExtensionRange) extensionRangeList.get(r);
			if (erange.inRange(ext)) {
				value = !originalValue;
			}
		}
		// If ext found then flip value
		if (individualExtensionSet.contains(ext)) {
			value = !originalValue;
		}
		return value;
	}

	/**
	 * Constructor. Creates empty set and default mode ALL.
	 */
	public AuthorisedExtensionsSet() {
		this.extensionRangeList = new ArrayList();
		this.individualExtensionSet = new TreeSet();
		// setObjects must be rebuilt after every change to the set. getExtension and
		// removeExtension index into it in the set's sorted order.
		this.setObjects = this.individualExtensionSet.toArray();
		this.mode = ALL;

	}

	/**
	 * Copy constructor. Creates copy of all data.
	 */
	public AuthorisedExtensionsSet(AuthorisedExtensionsSet obj) {
		// Mode
		this.mode = obj.mode;

		// Ranges
		this.extensionRangeList = new ArrayList();
		for (int r = 0; r < obj.extensionRangeList.size(); r++) {
			ExtensionRange rangeToCopy = (ExtensionRange) obj.extensionRangeList.get(r);
			// Ranges are rebuilt from their bounds, so the copy shares no ExtensionRange objects
			// with obj.
			extensionRangeList.add(new ExtensionRange(rangeToCopy.firstExt, rangeToCopy.lastExt));
		}

		// Extensions
		this.individualExtensionSet = new TreeSet();
		Iterator iter = obj.individualExtensionSet.iterator();
		while (iter.hasNext()) {
			individualExtensionSet.add((String) iter.next());
		}

		// Set objects
		this.setObjects = this.individualExtensionSet.toArray();
	}

	/**
	 * Gets the string representation of this set.
	 */
	public String getStringRepresentation() {
		StringBuffer sb = new StringBuffer();

		// Modes 1 and 3 are ALL and EXCEPT_SPECIFIED. Excluding nothing is written as "ALL", so
		// this output reads back as mode ALL, not EXCEPT_SPECIFIED.
		boolean isAll = mode == 1;
		if (mode == 3) {
			if (this.extensionRangeList.isEmpty() && this.individualExtensionSet.isEmpty()) {
				isAll = true;
			}
		}

		if (isAll) {
			sb.append("ALL");
		} else if (isNoneAuthorized()) {
			sb.append("NONE");
		} else {
			// Mode
			if (mode == 3) {
				sb.append("all except ");
			}

			// Ranges
			for (int r = 0; r < extensionRangeList.size(); r++) {
				ExtensionRange range = (ExtensionRange) extensionRangeList.get(r);
				sb.append(range.toString());
				sb.append(",");
			}

			// Extensions
			Iterator iter = individualExtensionSet.iterator();
			while (iter.hasNext()) {
				sb.append((String) iter.next());
				sb.append(",");
			}

			// Drops the comma left after the last range or extension.
			if (sb.charAt(sb.length() - 1) == ',') {
				sb.deleteCharAt(sb.length() - 1);
			}
		}

		return sb.toString();
	}

	/**
	 * Sets up the object from a string representation in this format:
	 * [mode][["all except "][range1],[range2]...[,][extension 1],[extension2]...]
	 * e.g.
	 * ALL
	 * 2001-2004,7021,1998-2000
	 * all except 2001-2004,7021,1998-2000
	 */
	public void setFromStringRepresentation(String rep) {
		// Reset
		this.individualExtensionSet = new TreeSet();
		this.extensionRangeList = new ArrayList();

		// Explicit
		if (rep.equals("ALL")) {
			this.mode = 1;
			return;
		} else if (rep.equals("NONE")) {
			this.mode = 2;
			return;
		}

		// Mode
		if (rep.contains("all except ")) {
			this.mode = 3;
			rep = rep.replaceFirst("all except ", "");
		} else {
			this.mode = 2;
		}

		// Parts
		String parts[] = rep.split(",");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];

			// Range
			if (part.contains("-")) {
				// "2001-2004" gives first "2001" and last "2004". Only the first two pieces are
				// used.
				String rangeParts[] = part.split("-");
				ExtensionRange range = new ExtensionRange(rangeParts[0], rangeParts[1]);
				this.extensionRangeList.add(range);

				// Individual
			} else {
				// Duplicate extensions collapse into one, because the set keeps unique values.
				this.individualExtensionSet.add(part);
			}

		}

		// Set objects
		this.setObjects = this.individualExtensionSet.toArray();
	}

	public int getMode() {
		return this.mode;
	}

	public void setMode(int m) {
		this.mode = m;
	}

	/**
	 * Will return true if this object was set with the mode ALL.
	 */
	public boolean isAllAuthorized() {
		return (mode == ALL);
	}

	/**
	 * Will return true if the object is not authorized for any recordings at all, i.e. when mode is
	 * SPECIFIED and no extensions or ranges have been listed.
	 */
	public boolean isNoneAuthorized() {
		boolean ret = false;
		switch (mode) {
			case ALL:
				ret = false;
				break;
			case SPECIFIED:
				if (this.extensionRangeList.isEmpty() && this.individualExtensionSet.isEmpty()) {
					ret = true;
				}
				break;
			case EXCEPT_SPECIFIED:
				ret = false;
		}

		return ret;
	}

	public boolean isAuthorized(String ext) {
		boolean ret = false;
		switch (mode) {
			case ALL:
				ret = true;
				break;
			case SPECIFIED:
				// A null extension stays unauthorized in SPECIFIED and EXCEPT_SPECIFIED modes, and
				// flipAuthorisation is never called with null. Any mode other than the three
				// constants also yields false.
				if (ext != null) {
					ret = false;
					ret = flipAuthorisation(ext, ret);
				}
				break;
			case EXCEPT_SPECIFIED:
				if (ext != null) {
					ret = true;
					ret = flipAuthorisation(ext, ret);
				}
				break;
		}

		return ret;
	}

	/**
	 * A recording is authorized if either its from or its to extension is authorized.
	 */
	public boolean isAuthorized(Recording r) {
		// Both extensions are checked even when the first is authorised. Either one passing is
		// enough.
		boolean okFrom = this.isAuthorized(r.getFromExtension());
		boolean okTo = this.isAuthorized(r.getToExtension());
		return (okFrom || okTo);
	}

	public int getExtensionCnt() {
		return this.individualExtensionSet.size();
	}

	public int getExtensionRangeCnt() {
		return this.extensionRangeList.size();
	}

	public void addExtension(String ext) {
		// Adding an extension restricts an ALL set to SPECIFIED
		if (mode == ALL) {
			this.mode = SPECIFIED;
		}

		// Add a copy
		this.individualExtensionSet.add(new String(ext));

		// Array version
		this.setObjects = this.individualExtensionSet.toArray();
	}

	public void removeExtension(int index) {
		if (index < this.individualExtensionSet.size()) {
			// The index counts positions in sorted order, as returned by getExtension. An index at
			// or beyond the size is ignored.
			this.individualExtensionSet.remove(this.setObjects[index]);
		}

		// Array version
		this.setObjects = this.individualExtensionSet.toArray();
	}

	public void addExtensionRange(String first, String last) {
		// Adding a range restricts an ALL set to SPECIFIED
		if (mode == ALL) {
			this.mode = SPECIFIED;
		}

		this.extensionRangeList.add(new ExtensionRange(first, last));
	}

	public void removeExtensionRange(int index) {
		// An index at or beyond the list size is ignored instead of throwing.
		if (this.extensionRangeList.size() > index) {
			this.extensionRangeList.remove(index);
		}
	}

	public String getExtension(int index) {
		return (String) this.setObjects[index];
	}

	public ExtensionRange getExtensionRange(int index) {
		return (ExtensionRange) this.extensionRangeList.get(index);
	}
}
