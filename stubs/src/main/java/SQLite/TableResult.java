/*
 * Replacement for SQLite.TableResult of the javasqlite wrapper (SQLite Java Wrapper/JDBC Driver),
 * which no package registry serves: a Callback that keeps the whole result of a statement,
 * each row a String[] in the Vector rows.
 */
package SQLite;

import java.util.Vector;

public class TableResult implements Callback {

    /** Number of columns of the result. */
    public int ncolumns;

    /** Number of rows of the result. */
    public int nrows;

    /** Column names of the result. */
    public String column[];

    /** The rows of the result, each a String[]. */
    public Vector rows;

    public TableResult() {
	column = new String[0];
	rows = new Vector();
    }

    public void columns(String coldata[]) {
	column = coldata;
	ncolumns = column.length;
    }

    public void types(String types[]) {
    }

    public boolean newrow(String rowdata[]) {
	if (rowdata != null) {
	    rows.addElement(rowdata);
	    nrows++;
	}
	return false;
    }

    /** The column names, then the rows, one line each with values ended by '|'. */
    public String toString() {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < ncolumns; i++) {
	    sb.append(column[i] == null ? "NULL" : column[i]);
	    sb.append('|');
	}
	sb.append('\n');
	for (int i = 0; i < nrows; i++) {
	    String row[] = (String[]) rows.elementAt(i);
	    for (int k = 0; k < ncolumns; k++) {
		sb.append(row[k] == null ? "NULL" : row[k]);
		sb.append('|');
	    }
	    sb.append('\n');
	}
	return sb.toString();
    }
}
