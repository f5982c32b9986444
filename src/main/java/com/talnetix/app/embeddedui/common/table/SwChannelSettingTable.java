package com.talnetix.app.embeddedui.common.table;

/**
 * Table of the analogue channel settings.
 * Like SwCallListTable, it selects again on focus the row selected when it lost the focus.
 */
public class SwChannelSettingTable extends SwCallListTable {
}
