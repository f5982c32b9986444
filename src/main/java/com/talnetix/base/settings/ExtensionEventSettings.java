/*
 * Holds per-extension event switches and a quiet-extension period as a serializable value object.
 * Instances are built empty, from all five values, or as a copy of another instance. They are then
 * read and changed through plain accessors, and toString renders every field on its own line for
 * logging.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class ExtensionEventSettings implements Serializable {
	private static final long serialVersionUID = -2613747232479362384L;
	private String extension;
	private boolean callStartEvent;
	private boolean callEndEvent;
	private boolean quietExtensionEvent;
	private int quietExtensionPeriod;
	
	/**
	 * Every field starts at its zero value with no extension, so all three event flags are off
	 * until set.
	 */
	public ExtensionEventSettings() {
		extension = null;
		callStartEvent = false;
		callEndEvent = false;
		quietExtensionEvent = false;
		quietExtensionPeriod = 0;
	}
	/**
	 * @param extension
	 * @param callStartEvent
	 * @param callEndEvent
	 * @param quetExtensionEvent
	 * @param quietExtensionPeriod
	 */
	public ExtensionEventSettings(String extension, boolean callStartEvent,
			boolean callEndEvent, boolean quetExtensionEvent,
			int quietExtensionPeriod) {
		super();
		this.extension = extension;
		this.callStartEvent = callStartEvent;
		this.callEndEvent = callEndEvent;
		this.quietExtensionEvent = quetExtensionEvent;
		this.quietExtensionPeriod = quietExtensionPeriod;
	}
	/**
	 * @param ees
	 */
	public ExtensionEventSettings(ExtensionEventSettings ees) {
		// The copy gets its own String for the extension when one is present, and a null extension
		// stays null. The source object itself must not be null.
		if(ees.extension != null) {
			extension = new String(ees.extension);
		} else {
			extension = null;
		}
		// The remaining fields are primitives copied by value, so later changes to either object
		// never affect the other.
		callStartEvent = ees.callStartEvent;
		callEndEvent = ees.callEndEvent;
		quietExtensionEvent = ees.quietExtensionEvent;
		quietExtensionPeriod = ees.quietExtensionPeriod;
	}
	/**
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}
	/**
	 * @param extension the extension to set
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}
	/**
	 * @return the callStartEvent
	 */
	public boolean isCallStartEvent() {
		return callStartEvent;
	}
	/**
	 * @param callStartEvent the callStartEvent to set
	 */
	public void setCallStartEvent(boolean callStartEvent) {
		this.callStartEvent = callStartEvent;
	}
	/**
	 * @return the callEndEvent
	 */
	public boolean isCallEndEvent() {
		return callEndEvent;
	}
	/**
	 * @param callEndEvent the callEndEvent to set
	 */
	public void setCallEndEvent(boolean callEndEvent) {
		this.callEndEvent = callEndEvent;
	}
	/**
	 * @return the quietExtensionEvent
	 */
	public boolean isQuietExtensionEvent() {
		return quietExtensionEvent;
	}
	/**
	 * @param quietExtensionEvent the quietExtensionEvent to set
	 */
	public void setQuietExtensionEvent(boolean quietExtensionEvent) {
		this.quietExtensionEvent = quietExtensionEvent;
	}
	/**
	 * @return the quietExtensionPeriod
	 */
	public int getQuietExtensionPeriod() {
		return quietExtensionPeriod;
	}
	/**
	 * @param quietExtensionPeriod the quietExtensionPeriod to set
	 */
	public void setQuietExtensionPeriod(int quietExtensionPeriod) {
		this.quietExtensionPeriod = quietExtensionPeriod;
	}
	public String toString() {
		// Each field label begins with a newline, so the output starts with a line break. A null
		// extension prints as an empty value, and a dashed line closes the block.
		StringBuffer sb = new StringBuffer();
		sb.append("\nextension = ");
		if(extension != null) {
			sb.append(extension);
		}
		sb.append("\ncallStartEvent = ");
		sb.append(callStartEvent);
		sb.append("\ncallEndEvent = ");
		sb.append(callEndEvent);
		sb.append("\nquietExtensionEvent = ");
		sb.append(quietExtensionEvent);
		sb.append("\nquietExtensionPeriod = ");
		sb.append(quietExtensionPeriod);
		sb.append("\n---------------------------");
		return sb.toString();
	}
}
