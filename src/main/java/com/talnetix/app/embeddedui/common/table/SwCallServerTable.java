package com.talnetix.app.embeddedui.common.table;

/**
 * Table of the call server (proxy) addresses of the VoIP provider.
 * Like SwCallListTable, it selects again on focus the row selected when it lost the focus.
 */
public class SwCallServerTable extends SwCallListTable {
}
