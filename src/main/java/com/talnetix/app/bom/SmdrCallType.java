package com.talnetix.app.bom;

import org.brinelio.base.CallType;

/**
 * The type of an SMDR call: the call types of the CDR parsers
 * (org.brinelio.base.CallType) under the name the Smdr class uses.
 */
public class SmdrCallType extends CallType {
  private static final long serialVersionUID = 2270412936620513437L;
}
