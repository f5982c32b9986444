package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A parser for the output of
 * cdrecord -scanbus -msinfo dev=6,0
 * 
 */
public class CDInfoParser extends SimpleProcessParser {
	public ProcessObject parseInputStream(InputStream ios) throws IOException {
		String line;
		InputStreamReader inputStreamReader = new InputStreamReader(ios);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		CDInfoProcessObject errorInfo = new CDInfoProcessObject();
		errorInfo.setStatus(-1);
		errorInfo.setErrorMessage("BLANK_CD");
		System.out.println("Reading line");
		// Only the first output line is examined; no output at all returns the BLANK_CD error
		// object.
		if ((line = bufferedReader.readLine()) != null) {
			/*
			 * For blank CD # cdrecord -scanbus -msinfo dev=6,0 Cdrecord-ProDVD
			 * 2.01a20 (i686-pc-linux-gnu)
			 * cdrecord_Client: Warning: controlling cdrecord_Client version
			 * (1.20) does not match library version (2.01) cdrecord_Client:
			 * Using libscg early version (open call). cdrecord_Client: Warning:
			 * controlling cdrecord_Client version (1.20) does not match library
			 * version (2.01) cdrecord_Client: Warning: controlling cdrecord_Client
			 * version (1.20) does not match library version (2.01) scsibus6:
			 * 6,0,0 6) 'MEMOREX' 'CW2205XL' '2C1N' Removable CD-ROM
			 * cdrecord_Client: Using libscg early version (open call).
			 * cdrecord_Client: Greenbook #2 session.
			 * cdrecord_Client: Timeout after 40 Seconds
			 * cdrecord_Client: Warning: controlling cdrecord_Client version (1.20)
			 * does not match library version (2.01)
			 */
			System.out.println("Parsing " + line);
			// Checked before trimming or splitting, so "Timeout" anywhere in the line reports
			// DAMAGED_CD.
			if (line.indexOf("Timeout") >= 0) {
				System.out.println("Parsed Timeout... return DamagedCD");
				errorInfo.setErrorMessage("DAMAGED_CD");
				return errorInfo;
			}
			line = line.trim();
			if (line.equals("")) {
				errorInfo.setErrorMessage("BLANK_CD");
				return errorInfo;
			}
			String[] values = line.split(",");
			// A line without a comma gives a default object with spaceUsed -1 and no error
			// message.
			if (values.length < 2) {
				return new CDInfoProcessObject();
			}
			// second value is the sector count; 2352 bytes per sector
			CDInfoProcessObject info = new CDInfoProcessObject(Integer.parseInt(values[1])
					* 2352);

			return info;
		}
		return errorInfo;
	}

	public String parseErrorStream(InputStream errorStream) throws IOException {
		String line;
		String errortext = "";
		
		InputStreamReader inputStreamReader = new InputStreamReader(errorStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		
		// Every line is scanned, and a later match overwrites an earlier one. Within one line,
		// BLANK_CD wins over NO_CD and DAMAGED_CD. No match returns "".
		while ((line = bufferedReader.readLine()) != null) {
			
			if(line.indexOf("Timeout")>=0) {
				errortext = "DAMAGED_CD";
			}
			if(line.indexOf("No disk")>=0) {
				errortext = "NO_CD";
			}
			if(line.indexOf("Cannot read session offset")>=0){
				errortext = "BLANK_CD";
			}
		}
		return errortext;
	}
}
