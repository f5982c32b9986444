/*
 * Replacement for SQLite.Callback of the javasqlite wrapper (SQLite Java Wrapper/JDBC Driver),
 * which no package registry serves. Receives the result of a statement run by SQLite.Vm.step()
 * or SQLite.Database.exec(): columns() then types() once before the first row (also when the
 * result has no rows), then newrow() for each row.
 */
package SQLite;

public interface Callback {

    /** Column names of the result. */
    public void columns(String coldata[]);

    /** Declared column types of the result (an entry is null where none is declared). */
    public void types(String types[]);

    /**
     * One row of the result, each value as a string (null for SQL NULL).
     * @return true to abort Database.exec(); Vm.step() ignores it
     */
    public boolean newrow(String rowdata[]);
}
