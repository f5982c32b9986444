/*
 * Keeps track of which phone extensions are authorized, using a mode plus a list of numeric ranges
 * and a sorted set of individual extension strings, and uses these to judge single extensions and
 * whole recordings. The mode decides whether a listed entry grants or denies access:
 * isAuthorizedExtension picks a default outcome for the mode, and flipAuthIfInCollections inverts
 * it when the extension hits a range or the set. setObjects is an array snapshot of the set, used
 * for index-based access, and the mutators reassign it after they change the set.
 * getStringRepresentation encrypts the display text, and setFromStringRepresentation decrypts and
 * parses that text back into a mode and collections.
 */
package com.talnetix.base.settings;

import com.talnetix.base.recordings.Recording;
import com.talnetix.base.util.SimpleStringEncrypter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class AuthorizedExtensionsSet implements Serializable {

	/**
	 * ModeStates
	 * <li>ALL: All extensions are authorized</li>
	 * <li>SPECIFIED: At least the extensions listed in the rangeList and 
	 * 	individualExtensionSet are authorized</li>
	 * <li>EXCEPT_SPECIFIED: All extensions except the extensions listed in the 
	 * 	rangeList and individualExtensionSet are authorized</li>
	 * <li>SPECIFIED and the rangeList and individualExtensionSet both return 
	 * 	true to any isEmpty() calls, then none of the extensions will be
	 * 	authorized</li>
	 * <li>EXCEPT_SPECIFIED and the rangeList and individualExtensionSet return 
	 * 	true to any isEmpty() calls, then all of the extensions are authorized
	 * 	(this is equivalent to the ALL mode state)</li>
	 */
	public static final int ALL = 1;
	public static final int SPECIFIED = 2;
	public static final int EXCEPT_SPECIFIED = 3;
	

	private static final long serialVersionUID = -5403291944884539144L;

	/**
	 * Holds ExtensionRange objects in insertion order, so index-based access follows the order
	 * they were added, and the same range can appear more than once.
	 */
	private ArrayList rangeList;

	/**
	 * Sorted by string order, so duplicates collapse and "10" sorts before "9".
	 */
	private TreeSet individualExtensionSet;
	
	/**
	 * getIndividualExtension and removeAuthorizedExtension index into this array, so it has to be
	 * reassigned after every change to individualExtensionSet.
	 */
	private Object[] setObjects;
	
	/**
	 * setMode stores any int, and a value outside the three constants makes isAuthorizedExtension
	 * return false for every extension.
	 */
	private int mode;

	public AuthorizedExtensionsSet() {
		rangeList = new ArrayList();
		individualExtensionSet = new TreeSet();
		setObjects = individualExtensionSet.toArray();
		// setAllAuthorized clears both collections, so they must be created before this call.
		this.setAllAuthorized();
	}
	
    public String getRangeString(int i) {
    	return ((ExtensionRange)rangeList.get(i)).toString();
    }

    public ExtensionRange getRange(int i) {
    	return (ExtensionRange)rangeList.get(i);
    }
    
    public String getIndividualExtension(int i) {
    	return (String)setObjects[i];
    }
    
    public int getNumberOfRanges() {
    	return rangeList.size();
    }

    public int getNumberOfIndividualExtensions() {
    	return individualExtensionSet.size();
    }
    
    public int getMode() {
    	return mode;
    }
    
    public void setMode(int mode) {
    	this.mode = mode;
    }
    
    public boolean isAllAuthorized() {
    	return (mode == ALL);
    } 
    
    public boolean isAll() {
    	boolean all = false;
    	if( mode == ALL ) {
    		all = true;
    	}
    	// Unlike isAllAuthorized, this also treats EXCEPT_SPECIFIED with nothing excluded as ALL.
    	if( mode == EXCEPT_SPECIFIED && rangeList.isEmpty()
    			&& individualExtensionSet.isEmpty() ) {
    		all = true;
    	}
    	
    	return all;
    }
    
    public boolean isNoneAuthorized() {
    	boolean noneAuth = false;
    	
    	// Only SPECIFIED with both collections empty counts as none; EXCEPT_SPECIFIED and any
    	// other value leave the result false.
    	switch( mode ) {
    	case ALL:
    		noneAuth = false;
    		break;
    	case SPECIFIED:
    		if( rangeList.isEmpty() && individualExtensionSet.isEmpty() ) {
    			noneAuth = true;
    		}
    		break;
    	}
    	
    	return noneAuth;
    }
    
    public boolean isSpecified() {
    	return (mode == SPECIFIED);
    } 
    
    public boolean isNotSpecified() {
    	return (mode == EXCEPT_SPECIFIED);
    } 

    
    /**
     * Builds fresh ranges and a fresh set, so later edits to the copy leave the original's
     * collections untouched.
     */
    public AuthorizedExtensionsSet(AuthorizedExtensionsSet org) {
    	this.mode = org.mode;
    	rangeList = new ArrayList();
		for( int i = 0; i < org.rangeList.size(); i++ ) {
			ExtensionRange range = (ExtensionRange)org.rangeList.get(i);
			rangeList.add( new ExtensionRange(range.firstExt, range.lastExt));
		}
		individualExtensionSet = new TreeSet();
		Iterator iter = org.individualExtensionSet.iterator();
		while (iter.hasNext()) {
			individualExtensionSet.add((String)iter.next());
		}
		setObjects = individualExtensionSet.toArray();
    }
    
    public void setAllAuthorized() {
    	this.mode = ALL;
    	rangeList.clear();
    	individualExtensionSet.clear();
		setObjects = individualExtensionSet.toArray();
    }
    
    public void setNoneAuthorized() {
    	this.mode = SPECIFIED;
    	rangeList.clear();
    	individualExtensionSet.clear();
		setObjects = individualExtensionSet.toArray();
    }
    
    public void setAllWithExceptions() {
    	this.mode = EXCEPT_SPECIFIED;
    	rangeList.clear();
    	individualExtensionSet.clear();
		setObjects = individualExtensionSet.toArray();
    }
    
    public void addAuthorizedExtension( String ext ) {
    	// Listing has no effect in ALL mode, so the first entry switches to SPECIFIED; in
    	// EXCEPT_SPECIFIED the added entry acts as an exclusion.
    	if( mode == ALL ) {
    		mode = SPECIFIED;
    	}
    	
    	individualExtensionSet.add(new String(ext));
		setObjects = individualExtensionSet.toArray();
    }
    
    public void clearAuthorizedExtension( String ext ) {
    	if( individualExtensionSet.contains(ext) ) {
    		individualExtensionSet.remove(ext);
    		setObjects = individualExtensionSet.toArray();
    	}
    }
    
    /**
     * The index follows the sorted order of setObjects, not the order in which entries were added.
     */
    public void removeAuthorizedExtension( int index ) {
    	if( index < individualExtensionSet.size() ) {
    		individualExtensionSet.remove(setObjects[index]);
    	}
		setObjects = individualExtensionSet.toArray();
    }
    
    /**
     * Bounds are stored as given; if first is greater than last, inRange never matches.
     */
    public void addExtensionRange( int first, int last ) {
    	if( mode == ALL ) {
    		mode = SPECIFIED;
    	}

    	rangeList.add( new ExtensionRange(first, last) );
    }
    
    public void removeRange( int index ) {
    	if( rangeList.size() > index ) {
    		rangeList.remove(index);
    	}
    }
    
    
    /**
     * Has the same effect as setNoneAuthorized.
     */
    public void clearAll() {
    	mode = SPECIFIED;
    	individualExtensionSet.clear();
		setObjects = individualExtensionSet.toArray();
    	rangeList.clear();
    }
    
    /**
     * Example: EXCEPT_SPECIFIED with range 100-199 and extension "205" gives "all except
     * 100-199,205", with ranges first and then the sorted individual entries.
     */
    public String getDisplayRepresentation() {
    	StringBuffer rep = new StringBuffer();
    	if( isAll() ) {
    		rep.append("ALL");
    	} else if( isNoneAuthorized() ) {
    		rep.append("NONE");
    	} else {
    		if( mode == AuthorizedExtensionsSet.EXCEPT_SPECIFIED ) {
    			rep.append("all except ");
    		}
    		for( int i = 0; i < rangeList.size(); i++ ) {
    			ExtensionRange range = (ExtensionRange)rangeList.get(i);
    			rep.append(range.toString());
    			rep.append(",");
    		}
    		Iterator iter = individualExtensionSet.iterator();
    		while (iter.hasNext()) {
    			rep.append((String)iter.next());
    			rep.append(",");
    		}
    		// Drops the trailing separator left by the last loop pass.
    		if( rep.charAt(rep.length()-1) == ',' ) {
    			rep.deleteCharAt(rep.length()-1);
    		}
    	}
    	
    	return rep.toString();
    }

    public String getStringRepresentation() {
    	String str = getDisplayRepresentation();
    	return SimpleStringEncrypter.getInstance().encrypt(str);
    }
    
    public void setFromStringRepresentation( String stringRep ) {
    	String rep = SimpleStringEncrypter.getInstance().decrypt(stringRep);
    	
    	// Collections are replaced before the keyword checks, so the early returns for ALL and
    	// NONE leave both empty.
    	individualExtensionSet = new TreeSet();
    	rangeList = new ArrayList();
    	if( rep.equals("ALL")) {
    		mode = ALL;
    		return;
    	} 

    	if( rep.equals("NONE")) {
    		mode = SPECIFIED;
    		return;
    	} 
    	
    	// Strips the prefix so that only the comma-separated list remains for splitting.
    	if( rep.contains("all except ")) {
    		mode = EXCEPT_SPECIFIED;
    		rep = rep.replaceFirst("all except ", "");
    	} else {
    		mode = SPECIFIED;
    	}
    	// A range with equal ends was written without a dash, so "150" reads back as an individual
    	// extension rather than a range.
    	String [] extensionParts =  rep.split(",");
    	for( int i = 0; i < extensionParts.length; i++ ) {
    		String extensionPart = extensionParts[i];
    		if( extensionPart.contains("-") ) {
    			String [] rangeParts =  extensionPart.split("-");
    			// Uses only the first two dash-separated pieces; a non-numeric piece throws
    			// NumberFormatException out of this method.
    			ExtensionRange range = new ExtensionRange(Integer.parseInt(rangeParts[0]),
    					Integer.parseInt(rangeParts[1]));
    			rangeList.add(range);
    		} else {
    			individualExtensionSet.add( extensionPart );
    		}
    	}

		setObjects = individualExtensionSet.toArray();
    }

    
    /**
     * A recording passes if either its from or its to extension passes.
     */
    public boolean isAuthorizedRecording(Recording rec) {
    	boolean fromOK = isAuthorizedExtension(rec.getFromExtension());
    	boolean toOK = isAuthorizedExtension(rec.getToExtension());
    	
    	// Any extension, either from or too being authorized will authorize the call 
    	if( fromOK || toOK ) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public boolean isAuthorizedExtension(String extension) {
    	boolean auth = false;
    	
    	// A null extension is authorized only in ALL mode.
    	switch( mode ) {
    	case ALL:
    		auth = true;
    		break;
    	case SPECIFIED:
    		if( extension != null ) {
    			auth = false;
    			auth = flipAuthIfInCollections(extension, auth);
    		}
    		break;
    	case EXCEPT_SPECIFIED:
    		if( extension != null ) {
    			auth = true;
    			auth = flipAuthIfInCollections(extension, auth);
    		}
    		break;
    	}
    	
    	return auth;
    }
    
    /**
     * Any single hit sets the result to the opposite of the default, and further hits don't flip
     * it back. Example: EXCEPT_SPECIFIED, range 100-199, extension "150": default true, in range,
     * result false.
     */
    public boolean flipAuthIfInCollections(String extension, boolean defaultAuth) {
    	boolean auth = defaultAuth;

    	try {
    		// Ranges are tested only when the string parses as an int; for example, "abc" is
    		// checked against the individual set alone.
    		int extensionNum = Integer.parseInt(extension);
    		for( int i = 0; i < rangeList.size(); i++ ) {
    			ExtensionRange range = (ExtensionRange)rangeList.get(i);
    			if( range.inRange(extensionNum) ) {
    				auth = !defaultAuth;
    			}
    		}
    	} catch( NumberFormatException e ) {
    		// Ignore non-numeric values - they are not tested with the ranges...
    	}
    	
		// Matching against the set uses exact strings, so "0150" does not match the entry "150"
		// even though it matches a range 100-199.
		if( individualExtensionSet.contains(extension) ) {
			auth = !defaultAuth;
		}
		
		return auth;
    }
    
    /**
     * Bounds are inclusive on both ends. As a non-static inner class, each instance belongs to an
     * outer set, which is why the copy constructor creates its ranges through the new object.
     */
    public class ExtensionRange implements Serializable {
    	
        int firstExt = 0;
        
        int lastExt = 0;
        
        public ExtensionRange(int firstExtension, int lastExtension) {
        	firstExt = firstExtension;
        	lastExt = lastExtension;
        }
        
        public int getFirstExt() {
        	return firstExt;
        }
        
        public int getLastExt() {
        	return lastExt;
        }
        
        public boolean inRange(int ext) {
        	return ( ext >= firstExt && ext <= lastExt );
        }
        
        /**
         * Equal ends print as one number, otherwise as "first-last", the form that
         * setFromStringRepresentation splits on the dash.
         */
        public String toString() {
        	if( firstExt == lastExt ) {
        		return Integer.toString(firstExt);
        	} else {
        		return new StringBuffer().append(Integer.toString(firstExt))
        			.append("-")
        			.append(Integer.toString(lastExt)).toString();
        	}
        }
    }
    
    
    /**
     * Checks the default ALL mode, then the switch to SPECIFIED after adding entries, then
     * removal. It prints OK for each expected outcome, then prints the encrypted representation.
     */
    public static void main(String[] args) {
    	AuthorizedExtensionsSet extensions = new AuthorizedExtensionsSet();
    	if( extensions.isAuthorizedExtension("2003")) {
    		System.out.println(new String("OK"));
    	}
    	
    	extensions.addAuthorizedExtension("2004");
    	extensions.addAuthorizedExtension("2005");
    	
    	if( ! extensions.isAuthorizedExtension("2003")) {
    		System.out.println(new String("OK"));
    	}
    	if( extensions.isAuthorizedExtension("2004")) {
    		System.out.println(new String("OK"));
    	}
    	if( extensions.isAuthorizedExtension("2005")) {
    		System.out.println(new String("OK"));
    	}
    	
    	extensions.clearAuthorizedExtension("2005");

    	if( extensions.isAuthorizedExtension("2004")) {
    		System.out.println(new String("OK"));
    	}
    	if( ! extensions.isAuthorizedExtension("2005")) {
    		System.out.println(new String("OK"));
    	}

    	String rep = extensions.getStringRepresentation();
    	System.out.println(new StringBuffer().append("REP=").append(rep).toString());
    	
    }

}
