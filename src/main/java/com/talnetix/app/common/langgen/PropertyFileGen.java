package com.talnetix.app.common.langgen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class PropertyFileGen {

	/**
	 * Every file reads rows 0 to 2299 of the sheet, whatever number of rows the sheet itself has.
	 */
	private final int MAX_ROW = 2300;
	/**
	 * Set by the constructor before writePropertyFiles runs; writePropertyFile reads every cell
	 * through it.
	 */
	Sheet sheet;

	/**
	 * All the work happens during construction, so building an instance reads the workbook and
	 * writes every file; any IOException not caught per group, or a BiffException for an
	 * unreadable workbook, escapes from here.
	 */
	public PropertyFileGen() throws BiffException, IOException {
		Workbook workbook = Workbook
				.getWorkbook(new File(
						"src\\com\\arunta\\app\\common\\langgen\\languageLinuxNew.xls"));
		sheet = workbook.getSheet(0);
		writePropertyFiles();
		// The workbook is closed only after the last file has been written, since every write
		// reads cells from the sheet taken from it.
		workbook.close();
	}

	static String escapeUnicodeString(String str, boolean escapeAscii) {
		// Trimming drops leading and trailing spaces and control characters, so a value can never
		// keep surrounding blanks in the output.
		String tStr = str.trim();
		String ostr = new String();
		for (int i = 0; i < tStr.length(); i++) {
			int cp = tStr.codePointAt(i);
			if (escapeAscii || cp < 0x0020 || cp > 0x007e) {
				ostr += "\\u";
				String hex = Integer.toHexString(cp);
				// The three length checks left-pad the hex to four digits: "a" gets "000", "e9"
				// gets "00", "3a9" gets "0", and a four-digit value gets none.
				if (hex.length() == 1) {
					ostr += "000";
				}
				if (hex.length() == 2) {
					ostr += "00";
				}
				if (hex.length() == 3) {
					ostr += "0";
				}
				// A fixed locale keeps the upper-casing of the hex digits independent of the
				// machine's default locale.
				ostr += hex.toUpperCase(Locale.ENGLISH);
			} else {
				ostr += tStr.charAt(i);
			}
		}
		return ostr;
	}

	public void writePropertyFile(String name, int keyCol, int valueCol, String country)
			throws IOException {
		System.out.println("Writing " + country);
		// FileWriter uses the platform's default charset; values are already ASCII after escaping,
		// so that charset matters only for characters in the keys.
		FileWriter writer = new FileWriter(name);
		BufferedWriter bWriter = new BufferedWriter(writer);
		for (int row = 0; row < MAX_ROW; row++) {
			String key = sheet.getCell(keyCol, row).getContents();
			if (key != null) {
				if (key.equals("")) {
					bWriter.write("\n");
				} else {
					// The value is read only for rows with a key, so text in a language column
					// beside an empty key never reaches the file.
					String value = sheet.getCell(valueCol, row).getContents();
					String cValue = escapeUnicodeString(value, false);
					bWriter.write(key + "=" + cValue + "\n");
				}
			}
		}
		bWriter.flush();
		bWriter.close();
	}

	/**
	 * Writes the same fifteen-file set into five target directories, each group in its own try
	 * block, so an IOException stops only the rest of its group and the next group still runs.
	 * Column 1 feeds both the default file and the English file, columns 2 to 13 feed one language
	 * each, and column 5 feeds two files.
	 */
	public void writePropertyFiles() throws IOException {
		/* Embedded UI */
		System.out.println("src\\com\\arunta\\app\\embeddedui");
		try {
			// The unsuffixed default file and the English file both come from column 1, so the
			// default is the English text.
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language.properties",
					0, 1, "Default");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_en.properties",
					0, 1, "English");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_it_IT.properties",
					0, 2, "Italian");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_es_ES.properties",
					0, 3, "Spanish");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_pt_PT.properties",
					0, 4, "Portuguese");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_pt_BR.properties",
					0, 5, "Braz Portuguese");
			// Column 5 again, so this file has the same content as the previous one.
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_br_BR.properties",
					0, 5, "Brazillian");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_zh_CN.properties",
					0, 6, "Chinese");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_ko_KR.properties",
					0, 7, "Korean");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_ja_JP.properties",
					0, 8, "Japanese");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_ar_SA.properties",
					0, 9, "ArabicIslamic");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_ar_EG.properties",
					0, 10, "ArabicGregorian");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_fr_FR.properties",
					0, 11, "French");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_id_ID.properties",
					0, 12, "Indonesian");
			writePropertyFile(
					"src\\com\\talnetix\\app\\embeddedui\\language_af_ZA.properties",
					0, 13, "Africaans");
		} catch (IOException e) {
			// The stack trace is printed and the method moves on to the next directory group, so
			// files already written in this group stay on disk.
			e.printStackTrace();
		}

		/* TR Linux */
		System.out.println("TotalRecall\\linuxRTEnv\\home\\totalrecall");
		// Same key column and language column mapping as the first group, written under a
		// different directory.
		try {
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language.properties",
					0, 1, "Default");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_en.properties",
					0, 1, "English");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_it_IT.properties",
					0, 2, "Italian");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_es_ES.properties",
					0, 3, "Spanish");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_pt_PT.properties",
					0, 4, "Portuguese");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_pt_BR.properties",
					0, 5, "Brz Portuguese");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_br_BR.properties",
					0, 5, "Brazillian");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_zh_CN.properties",
					0, 6, "Chinese");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_ko_KR.properties",
					0, 7, "Korean");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_ja_JP.properties",
					0, 8, "Japanese");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_ar_SA.properties",
					0, 9, "ArabicIslamic");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_ar_EG.properties",
					0, 10, "ArabicGregorian");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_fr_FR.properties",
					0, 11, "French");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_id_ID.properties",
					0, 12, "Indonesian");
			writePropertyFile(
					"TotalRecall\\linuxRTEnv\\home\\totalrecall\\language_af_ZA.properties",
					0, 13, "Africaans");
		} catch (IOException e) {
			e.printStackTrace();
		}

		/* TR Windows */
		System.out.println("TotalRecall\\winRTEnv\\languages");
		// Same mapping once more, with the Default line split across lines differently but the
		// same arguments.
		try {
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language.properties", 0,
					1, "Default");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_en.properties",
					0, 1, "English");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_it_IT.properties",
					0, 2, "Italian");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_es_ES.properties",
					0, 3, "Spanish");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_pt_PT.properties",
					0, 4, "Portuguese");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_pt_BR.properties",
					0, 5, "Brz Portuguese");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_br_BR.properties",
					0, 5, "Brazillian");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_zh_CN.properties",
					0, 6, "Chinese");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_ko_KR.properties",
					0, 7, "Korean");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_ja_JP.properties",
					0, 8, "Japanese");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_ar_SA.properties",
					0, 9, "ArabicIslamic");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_ar_EG.properties",
					0, 10, "ArabicGregorian");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_fr_FR.properties",
					0, 11, "French");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_id_ID.properties",
					0, 12, "Indonesian");
			writePropertyFile(
					"TotalRecall\\winRTEnv\\languages\\language_af_ZA.properties",
					0, 13, "Africaans");
		} catch (IOException e) {
			e.printStackTrace();
		}

		/* ROD */
		System.out.println("RecordOnDemand\\winRTEnv\\languages");
		// Same mapping again for this directory.
		try {
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language.properties",
					0, 1, "Default");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_en.properties",
					0, 1, "English");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_it_IT.properties",
					0, 2, "Italian");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_es_ES.properties",
					0, 3, "Spanish");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_pt_PT.properties",
					0, 4, "Portuguese");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_pt_BR.properties",
					0, 5, "Brz Portuguese");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_br_BR.properties",
					0, 5, "Brazillian");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_zh_CN.properties",
					0, 6, "Chinese");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_ko_KR.properties",
					0, 7, "Korean");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_ja_JP.properties",
					0, 8, "Japanese");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_ar_SA.properties",
					0, 9, "ArabicIslamic");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_ar_EG.properties",
					0, 10, "ArabicGregorian");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_fr_FR.properties",
					0, 11, "French");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_id_ID.properties",
					0, 12, "Indonesian");
			writePropertyFile(
					"RecordOnDemand\\winRTEnv\\languages\\language_af_ZA.properties",
					0, 13, "Africaans");
		} catch (IOException e) {
			e.printStackTrace();
		}

		/* SC */
		System.out.println("SupervisorClient\\winRTEnv\\languages");
		// Last group, with the same mapping as the others.
		try {
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language.properties",
					0, 1, "Default");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_en.properties",
					0, 1, "English");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_it_IT.properties",
					0, 2, "Italian");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_es_ES.properties",
					0, 3, "Spanish");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_pt_PT.properties",
					0, 4, "Portuguese");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_pt_BR.properties",
					0, 5, "Brz Portuguese");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_br_BR.properties",
					0, 5, "Brazillian");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_zh_CN.properties",
					0, 6, "Chinese");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_ko_KR.properties",
					0, 7, "Korean");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_ja_JP.properties",
					0, 8, "Japanese");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_ar_SA.properties",
					0, 9, "ArabicIslamic");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_ar_EG.properties",
					0, 10, "ArabicGregorian");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_fr_FR.properties",
					0, 11, "French");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_id_ID.properties",
					0, 12, "Indonesian");
			writePropertyFile(
					"SupervisorClient\\winRTEnv\\languages\\language_af_ZA.properties",
					0, 13, "Africaans");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts matches by finding the first occurrence, adding one, and cutting the string just
	 * after that match, so matches never overlap: "aa" in "aaaa" counts 2, and in "aaa" counts 1.
	 */
	public static int countOccurances(String shortString, String bigString) {
		String myString = new String(bigString);
		int count = 0;
		for (int i = myString.indexOf(shortString); i >= 0; i = myString
				.indexOf(shortString)) {
			count++;
			// Cutting at i plus the match length starts the next search after the whole match, not
			// one character after its start.
			myString = myString.substring(i + shortString.length());
		}
		return count;
	}

	public static void main(String[] args) throws BiffException, IOException {
		// The instance is not kept, since the constructor has already written every file.
		new PropertyFileGen();
	}
}
