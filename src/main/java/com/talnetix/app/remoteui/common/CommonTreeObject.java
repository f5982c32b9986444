package com.talnetix.app.remoteui.common;

/**
 * Tree node payload tagged with a type code. The renderer casts userObject by that type:
 * LINE_SETTING to ChannelSettings and TR_PROFILE to TRProfile. A mismatched payload throws
 * ClassCastException.
 */
public class CommonTreeObject {
	public static final int LINE_SETTING = 1;
	public static final int TR_PROFILE = 2;
	public static final int SECTION_HEADING = 3;

	private int type;
	private Object userObject;
	private String name;

	/**
	 * Constructor
	 */
	public CommonTreeObject(int type, Object userObject, String name) {
		this.type = type;
		this.userObject = userObject;
		this.name = name;
	}

	/**
	 * Returns name
	 * @see Object#toString()
	 */
	public String toString() {
		// The default tree renderer uses this as the node label.
		return name;
	}

	/**
	 * Gets the name.
	 * @return Returns a String
	 */
	public String getName() {
		return name;
	}
	/**
	 * Gets the type.
	 * @return Returns a int
	 */
	public int getType() {
		return type;
	}
	/**
	 * Gets the userObject.
	 * @return Returns a Object
	 */
	public Object getUserObject() {
		return userObject;
	}
	/**
	 * Sets the name.
	 * @param name The name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Sets the type.
	 * @param type The type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Sets the userObject.
	 * @param userObject The userObject to set
	 */
	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
}
