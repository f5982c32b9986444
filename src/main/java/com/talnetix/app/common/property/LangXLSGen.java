/*
 * Merges translations from a tab-separated old file into a comma-separated new file and writes the
 * result to NewLangLinux.csv. The constructor runs the steps in a required order: read old, read
 * new, copy matches, write. Each reader sets the line count that bounds the later loops. A new row
 * matches the first old row whose column 1 is exactly equal to its own column 1, and a matched row
 * takes old columns 2 to 6.
 */
package com.talnetix.app.common.property;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LangXLSGen {
    /**
     * Holds up to 500 rows; columns 1 to 7 are filled and column 0 stays null.
     */
    String oldInfo[][] = new String[500][8];
    /**
     * Holds up to 1500 rows; columns 0 to 6 come from the input and column 7 is never set.
     */
    String newInfo[][] = new String[1500][8];
    int oldSpreadsheetLines, newSpreadsheetLines;

    public LangXLSGen() throws IOException {
        readOldSpreadsheet();
        readNewSpreadsheet();
        addMatchingInfo();
        writeNewSpreadsheet();
    }

    public void writeNewSpreadsheet() throws IOException {
        FileWriter writer = new FileWriter("NewLangLinux.csv");
        BufferedWriter bWriter = new BufferedWriter(writer);
        for (int row = 0; row < newSpreadsheetLines; row++) {
            StringBuffer buffer = new StringBuffer();
            // Writes columns 0 to 6, each followed by a comma, with null shown as empty, so the
            // row {"k","Hello",null,...} becomes "k,Hello," followed by five more commas.
            for (int i = 0; i < 7; i++) {
                if (newInfo[row][i] != null)
                    buffer.append(newInfo[row][i]);
                buffer.append(",");
            }
            // Rows end with CRLF on every platform.
            buffer.append("\r\n");
            bWriter.write(buffer.toString());
        }
        bWriter.close();
        return;
    }

    public void readOldSpreadsheet() throws IOException {
        String line;
        FileReader reader = new FileReader("testLanguage.txt");
        BufferedReader bReader = new BufferedReader(reader);
        int lineNumber = 0;
        while ((line = bReader.readLine()) != null) {
            // Text is taken from every second field, starting at field 4, so fields 4, 6, ... 16
            // fill columns 1 to 7. split drops trailing empty fields, so short lines leave the
            // later columns null.
            String[] langs = line.split("\t");
            if (langs.length > 4)
                oldInfo[lineNumber][1] = langs[4];
            if (langs.length > 6)
                oldInfo[lineNumber][2] = langs[6];
            if (langs.length > 8)
                oldInfo[lineNumber][3] = langs[8];
            if (langs.length > 10)
                oldInfo[lineNumber][4] = langs[10];
            if (langs.length > 12)
                oldInfo[lineNumber][5] = langs[12];
            if (langs.length > 14)
                oldInfo[lineNumber][6] = langs[14];
            if (langs.length > 16)
                oldInfo[lineNumber][7] = langs[16];
            lineNumber++;
            // Stops after 500 rows to stay inside oldInfo; any remaining lines are ignored.
            if (lineNumber > 499)
                break;
        }
        bReader.close();
        oldSpreadsheetLines = lineNumber;
        System.out.println("Read " + lineNumber + "lines from old spreadsheet");
        return;
    }

    public void readNewSpreadsheet() throws IOException {
        String line;
        FileReader reader = new FileReader("languageLinux.csv");
        BufferedReader bReader = new BufferedReader(reader);
        int lineNumber = 0;
        while ((line = bReader.readLine()) != null) {
            // Trailing empty fields are dropped here as well, but langs[0] always exists, because
            // an empty line splits to [""].
            String[] langs = line.split(",");

            newInfo[lineNumber][0] = langs[0];
            if (langs.length > 1)
                newInfo[lineNumber][1] = langs[1];
            if (langs.length > 2)
                newInfo[lineNumber][2] = langs[2];
            if (langs.length > 3)
                newInfo[lineNumber][3] = langs[3];
            if (langs.length > 4)
                newInfo[lineNumber][4] = langs[4];
            if (langs.length > 5)
                newInfo[lineNumber][5] = langs[5];
            if (langs.length > 6)
                newInfo[lineNumber][6] = langs[6];
            lineNumber++;
            // The 1500-row cap keeps lineNumber within newInfo.
            if (lineNumber > 1499)
                break;
        }
        bReader.close();
        System.out.println("Read " + lineNumber + "lines from new spreadsheet");
        newSpreadsheetLines = lineNumber;
        return;
    }

    /**
     * Returns the index of the first exact match, or -1; a null key or a null cell never matches.
     * Near-matches that differ only in case are printed and the scan goes on, so key "Save"
     * against old rows "save" then "Save" prints a notice and returns 1.
     */
    public int getMatchingOldRow(String key) {
        for (int i = 0; i < oldSpreadsheetLines; i++) {

            if (oldInfo[i][1] != null && key != null) {
                if (oldInfo[i][1].equals(key)) {
                    return i;
                } else {
                    if (oldInfo[i][1].equalsIgnoreCase(key)) {
                        System.out.println("Key same apart from case: " + key);
                    }
                }
            }
        }

        return -1;

    }

    /**
     * New column 1 keeps its own text and old column 7 is not copied.
     */
    private void addOldRowToNew(int oldRow, int newRow) {
        newInfo[newRow][2] = oldInfo[oldRow][2];
        newInfo[newRow][3] = oldInfo[oldRow][3];
        newInfo[newRow][4] = oldInfo[oldRow][4];
        newInfo[newRow][5] = oldInfo[oldRow][5];
        newInfo[newRow][6] = oldInfo[oldRow][6];
    }

    public void addMatchingInfo() {
        for (int i = 0; i < newSpreadsheetLines; i++) {
            String english = newInfo[i][1];
            int row = getMatchingOldRow(english);
            if (row >= 0)
                addOldRowToNew(row, i);

        }
    }

    public static void main(String args[]) throws IOException {
        new LangXLSGen();
    }
}
