package com.talnetix.app.embeddedui.common.table;

/**
 * Table of the spans of the ISDN cards.
 * Like SwCallListTable, it selects again on focus the row selected when it lost the focus.
 */
public class SwISDNCardTable extends SwCallListTable {
}
