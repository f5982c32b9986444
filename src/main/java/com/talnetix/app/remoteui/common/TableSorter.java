package com.talnetix.app.remoteui.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a table model sorted by a column: a click on a column's header sorts by it, a second click
 * reverses the order. modelIndex gives the row of the underlying model that a row of the view shows.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

    private TableModel tableModel;
    private JTableHeader tableHeader;
    private Integer[] viewToModel;
    private int sortColumn = -1;
    private boolean ascending = true;
    private boolean disableClicks = false;

    private MouseAdapter headerListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            if (disableClicks || tableModel == null)
                return;
            int viewColumn = tableHeader.getColumnModel().getColumnIndexAtX(e.getX());
            if (viewColumn < 0)
                return;
            int column = tableHeader.getColumnModel().getColumn(viewColumn).getModelIndex();
            ascending = (column == sortColumn) ? !ascending : true;
            sortColumn = column;
            sort();
            fireTableDataChanged();
        }
    };

    public void setTableModel(TableModel model) {
        if (tableModel != null)
            tableModel.removeTableModelListener(this);
        tableModel = model;
        if (tableModel != null)
            tableModel.addTableModelListener(this);
        sort();
        fireTableStructureChanged();
    }

    public void setTableHeader(JTableHeader header) {
        if (tableHeader != null)
            tableHeader.removeMouseListener(headerListener);
        tableHeader = header;
        if (tableHeader != null)
            tableHeader.addMouseListener(headerListener);
    }

    /** Back to the order of the model. */
    public void cancelSorting() {
        sortColumn = -1;
        ascending = true;
        sort();
        fireTableDataChanged();
    }

    /** While disabled, clicks on the header do not sort (the row being played keeps its place). */
    public void setDisableClicks(boolean disable) {
        disableClicks = disable;
    }

    public int modelIndex(int viewIndex) {
        if (viewToModel == null || viewIndex >= viewToModel.length)
            return viewIndex;
        return viewToModel[viewIndex].intValue();
    }

    private void sort() {
        int rows = tableModel == null ? 0 : tableModel.getRowCount();
        viewToModel = new Integer[rows];
        for (int i = 0; i < rows; i++)
            viewToModel[i] = Integer.valueOf(i);
        if (tableModel == null || sortColumn < 0 || sortColumn >= tableModel.getColumnCount())
            return;
        Arrays.sort(viewToModel, new Comparator<Integer>() {
            public int compare(Integer row1, Integer row2) {
                int result = compareValues(tableModel.getValueAt(row1.intValue(), sortColumn),
                        tableModel.getValueAt(row2.intValue(), sortColumn));
                return ascending ? result : -result;
            }
        });
    }

    private static int compareValues(Object o1, Object o2) {
        if (o1 == null || o2 == null)
            return (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
        if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
            return ((Comparable) o1).compareTo(o2);
        return o1.toString().compareTo(o2.toString());
    }

    public void tableChanged(TableModelEvent e) {
        sort();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
            fireTableStructureChanged();
        else
            fireTableDataChanged();
    }

    public int getRowCount() {
        return tableModel == null ? 0 : tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel == null ? 0 : tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }
}
