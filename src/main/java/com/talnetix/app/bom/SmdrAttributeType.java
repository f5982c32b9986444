package com.talnetix.app.bom;

import org.brinelio.base.AttributeType;

/**
 * The attributes of SMDR data: the CDR attribute types of the CDR parsers
 * (org.brinelio.base.AttributeType) under the name the Smdr class uses.
 */
public class SmdrAttributeType extends AttributeType {
  private static final long serialVersionUID = -3489122617703317710L;
}
