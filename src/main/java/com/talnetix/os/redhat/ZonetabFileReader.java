package com.talnetix.os.redhat;

import com.talnetix.os.ConfigFileReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Reads a zone table into a map from timezone name to description.
 */
public class ZonetabFileReader implements ConfigFileReader {

	/** Comments in the file start with this. */
	public static String COMMENT = "#";

	public ZonetabFileReader() {
	}

	/**
	 * Parse data from r.  Relies on three whitespace-delimited fields to get the 
	 * timezone, followed by its description.
	 */
	public Map read(BufferedReader r) throws IOException {
		String coordinates;		//	Unused
		String country;			//	Unused
		String line;			//	Each line in the file
		String tz;				

		String description;
		String tmp;
		Map values = new HashMap();		//	Parsed results

		while((line = r.readLine()) != null) {
			line = line.trim();

			//	Skip comment and blank lines
			if(line.startsWith(COMMENT) || line.length() == 0) {
				continue;
			}

			// Every non-blank line needs at least three fields. Fewer makes nextToken throw
			// NoSuchElementException, which ends the whole read.
			description = null;
			coordinates = country = tz = null;

			//	Break out line info
			StringTokenizer st = new StringTokenizer(line);

			//	Country.  Unused.
			country = st.nextToken();

			//	Coordinates string.  Unused.
			coordinates = st.nextToken();

			//	Timezone
			tz = st.nextToken();

			//	Rest of tokens are in the description
			while(st.hasMoreTokens()) {
				// Extra tokens are rejoined with single spaces, so runs of whitespace collapse.
				// With no extra tokens the description stays null.
				tmp = st.nextToken();

				if(tmp == null) {
					continue;
				}
				else if(description == null) {
					description = tmp;
				}
				else {
					description = description + " " + tmp;
				}
			}

			// A timezone seen again replaces its earlier description.
			values.put(tz, description);
		}

		return values;
	}

}
