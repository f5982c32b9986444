/*
 * Describes one channel by numeric id, channel type and free-text description, and renders it as
 * plain text or as a localized line. Its writeObject and readObject use a compact format that
 * stores the type as its integer code and maps it back to the shared ChannelType instance when
 * read.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ChannelSettings implements Serializable {
	
	private static final long serialVersionUID = -2284693343188778042L;

	protected int id;
	protected ChannelType type;
	protected String description;

	
	public ChannelSettings(int id, ChannelType type, String description) {
		this.id = id;
		this.type = type;
		this.description = description;
	}
	
	public ChannelSettings() {
		// An id of -1 and null fields mark settings that have not been filled in yet.
		this.id = -1;
		this.type = null;
		this.description = null;
	}

	/**
	 * Copies field by field; the ChannelType reference is shared, since its instances are fixed
	 * shared constants.
	 */
	public ChannelSettings(ChannelSettings other) {
		this.id = other.getId();
		this.type = other.getType();
		if (other.getDescription() != null) {
			this.description = new String(other.getDescription());
		} else {
			this.description = null;
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nChannelSettings");
		sb.append("\nid = ");
		sb.append(this.id);
		sb.append("\ntype = ");
		if (this.type != null) {
			sb.append(this.type.toString());
		}
		sb.append("\ndescription = ");
		if (this.description != null) {
			sb.append(this.description);
		}
		return sb.toString();
	}

	public String toStringL() {
		// Fills the localized pattern with id, type and description, showing "--" for a null type
		// or description.
		return StringUtils.printf(Messages.getString("ChannelSettings.DescriptionString"), //$NON-NLS-1$
		this.id,
		this.type == null ? "--" : this.type.toString(), //$NON-NLS-1$
		this.description == null ? "--" : this.description //$NON-NLS-1$
		);
	}

	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ChannelType getType() {
		return type;
	}
	
	public void setType(ChannelType type) {
		this.type = type;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	

	/**
	 * @param out stream that is being written to
	 * @throws IOException
	 */
	protected void writeObject(ObjectOutputStream out) throws IOException {
		out.writeInt(this.id);
		// -1 stands for a null type, and readObject maps it back to null.
		if (this.type == null) {
	        out.writeInt(-1);
		} else {
	        out.writeInt(this.type.getType());
		}
		if (this.description == null) {
			out.writeObject(null);
		} else {
			out.writeObject(this.description);
		}
	}

	/**
	 * @param in stream that is being read from
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	protected void readObject(ObjectInputStream in) throws IOException,
	                                                     ClassNotFoundException {
		this.id = in.readInt();
		int type = in.readInt();
		if (type == -1) {
			this.type = null;
		} else {
			// Looks up the shared instance by code, so a code outside the defined types throws
			// ArrayIndexOutOfBoundsException.
			this.type = ChannelType.lookup(type);
		}
        this.description = (String)in.readObject();
	}
	
}
