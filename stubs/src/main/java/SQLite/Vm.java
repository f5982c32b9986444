/*
 * Replacement for SQLite.Vm of the javasqlite wrapper (SQLite Java Wrapper/JDBC Driver),
 * which no package registry serves: the compiled statements of one SQL string, run through the
 * SQLite JDBC driver (org.xerial:sqlite-jdbc). As in javasqlite, step() runs the current statement
 * to its next row and hands it to the Callback (columns() and types() first), returns false at the
 * end of the statement (then finalized), and compile() moves to the next statement of the string,
 * returning false when none is left: callers loop "while (vm.step(cb) || vm.compile())".
 */
package SQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class Vm {

    private Database db;
    /** The statements not compiled yet, null when none is left. */
    private String tail;
    /** The current statement. */
    private String sql;
    private PreparedStatement stmt;
    private ResultSet rs;
    /** True until the current statement has been stepped. */
    private boolean row1;

    Vm(Database db, String sql) {
	this.db = db;
	this.tail = sql;
    }

    /**
     * Runs the current statement to its next row and hands the row to cb (which may be null;
     * newrow()'s answer is ignored, as in javasqlite).
     * @return true if a row came, false at the end of the statement
     */
    public boolean step(Callback cb) throws Exception {
	if (stmt == null) {
	    throw new Exception("vm already closed");
	}
	try {
	    String row[] = fetch(cb);
	    if (row == null) {
		return false;
	    }
	    if (cb != null) {
		cb.newrow(row);
	    }
	    return true;
	} catch (SQLException e) {
	    finish();
	    throw db.error("error in step", e);
	}
    }

    /**
     * Compiles the next statement of the SQL string.
     * @return false if no statement is left
     */
    public boolean compile() throws Exception {
	try {
	    return prepareNext();
	} catch (SQLException e) {
	    throw db.error("error in compile/prepare", e);
	}
    }

    /** Finalizes the current statement and prepares the next one; false if none is left. */
    boolean prepareNext() throws SQLException {
	finish();
	String next[] = nextStatement(tail);
	if (next == null) {
	    tail = null;
	    return false;
	}
	tail = null;
	stmt = db.conn.prepareStatement(next[0]);
	sql = next[0];
	tail = next[1];
	row1 = true;
	return true;
    }

    /**
     * Runs the current statement to its next row; before the first row (or the end of an empty
     * result) hands the column names and types to cb.
     * @return the row, or null at the end of the statement (which is then finalized)
     */
    String[] fetch(Callback cb) throws SQLException {
	boolean first = row1;
	row1 = false;
	if (first) {
	    if (!stmt.execute()) {
		// a statement without result columns
		finish();
		return null;
	    }
	    rs = stmt.getResultSet();
	}
	if (!rs.next()) {
	    if (first && cb != null) {
		// the driver drops the metadata of an empty result: read it from a fresh statement
		PreparedStatement p = db.conn.prepareStatement(sql);
		try {
		    announce(cb, p.getMetaData());
		} finally {
		    p.close();
		}
	    }
	    finish();
	    return null;
	}
	ResultSetMetaData md = rs.getMetaData();
	if (first && cb != null) {
	    announce(cb, md);
	}
	String row[] = new String[md.getColumnCount()];
	for (int i = 0; i < row.length; i++) {
	    row[i] = rs.getString(i + 1);
	}
	return row;
    }

    private void announce(Callback cb, ResultSetMetaData md) throws SQLException {
	String cols[] = new String[md.getColumnCount()];
	String types[] = new String[cols.length];
	for (int i = 0; i < cols.length; i++) {
	    cols[i] = md.getColumnLabel(i + 1);
	    types[i] = md.getColumnTypeName(i + 1);
	}
	cb.columns(cols);
	cb.types(types);
    }

    /** Finalizes the current statement; like javasqlite, ignores a failure of the finalize. */
    void finish() {
	PreparedStatement s = stmt;
	stmt = null;
	rs = null;
	if (s != null) {
	    try {
		s.close();
	    } catch (SQLException e) {
	    }
	}
    }

    /**
     * Splits the first statement off text (up to and with its ';', outside quotes and comments),
     * skipping empty statements.
     * @return {statement, rest}, or null if text holds no statement
     */
    static String[] nextStatement(String text) {
	if (text == null) {
	    return null;
	}
	int n = text.length();
	int i = 0;
	boolean content = false;
	while (i < n) {
	    char ch = text.charAt(i);
	    if (ch == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
		int e = text.indexOf('\n', i);
		i = (e < 0) ? n : e + 1;
	    } else if (ch == '/' && i + 1 < n && text.charAt(i + 1) == '*') {
		int e = text.indexOf("*/", i + 2);
		i = (e < 0) ? n : e + 2;
	    } else if (ch == '\'' || ch == '"' || ch == '`' || ch == '[') {
		int e = text.indexOf(ch == '[' ? ']' : ch, i + 1);
		i = (e < 0) ? n : e + 1;
		content = true;
	    } else if (ch == ';') {
		i++;
		if (content) {
		    return new String[] { text.substring(0, i), text.substring(i) };
		}
		text = text.substring(i);
		n = text.length();
		i = 0;
	    } else {
		if (!Character.isWhitespace(ch)) {
		    content = true;
		}
		i++;
	    }
	}
	return content ? new String[] { text, "" } : null;
    }
}
