package com.talnetix.base.audio.file.os2;

/**
 * The attribute word of an OS/2 TRC call. The low byte holds the call attributes
 * with the meaning recordings.Recording gives them (1 damaged, 2 timed out,
 * 4 continued, 8 reserved); the high byte holds the state of the recording.
 */
public class TRCAttribute {

	public static final int CURRENT = 0x0100;
	public static final int TAGGED = 0x0200;
	public static final int ARCHIVED = 0x0400;

	private int attributes;

	public TRCAttribute(int attributes) {
		this.attributes = attributes;
	}

	/** The call in this file was still going on when the file was last written. */
	public boolean isCurrent() {
		return (attributes & CURRENT) != 0;
	}

	public boolean isTagged() {
		return (attributes & TAGGED) != 0;
	}

	public boolean isArchived() {
		return (attributes & ARCHIVED) != 0;
	}

	public void setArchived(boolean archived) {
		if (archived) {
			attributes |= ARCHIVED;
		} else {
			attributes &= ~ARCHIVED;
		}
	}

	/** The call attributes (low byte). */
	public int getAttributes() {
		return attributes & 0xFF;
	}

	/** The whole word as stored in the file. */
	public int getWord() {
		return attributes;
	}

	public String toString() {
		return "attributes=" + getAttributes() + (isCurrent() ? " current" : "")
				+ (isTagged() ? " tagged" : "") + (isArchived() ? " archived" : "");
	}
}
