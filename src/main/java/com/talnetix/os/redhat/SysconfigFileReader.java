package com.talnetix.os.redhat;

import com.talnetix.os.ConfigFileReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class SysconfigFileReader implements ConfigFileReader {

	/** Quote character used around values. */
	public static String QUOTE = "\"";

	protected Set fields;

	public SysconfigFileReader(int numberOfFields) {
		fields = new HashSet(numberOfFields);
	}

	/**
	 * Parse data from r.  Default behaviour assumes that each line has the
	 * form x=y, where x is a unique identifier for the information and y
	 * is the value for that identifier.  This method can be overridden if
	 * a more complex file reader is needed.
	 */
	public Map read(BufferedReader r) throws IOException {
		String s;
		String tmp;
		Map values = new HashMap(fields.size());
		Iterator it;
		String field;

		while((s = r.readLine()) != null) {
			s = s.trim();

			for(it = fields.iterator(); it.hasNext(); ) {
				field = (String)it.next();

				if(s.startsWith(field + "=") && (s.length() > (field.length() + 1))) {
					tmp = s.substring(field.length() + 1).trim();

					if(tmp.startsWith(QUOTE)) {
						tmp = tmp.substring(1);
					}

					if(tmp.endsWith(QUOTE)) {
						tmp = tmp.substring(0, tmp.length() - 1);
					}

					values.put(field, tmp);
				}
			}
		}

		return values;
	}

}
