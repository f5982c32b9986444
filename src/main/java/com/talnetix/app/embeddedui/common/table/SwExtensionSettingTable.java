package com.talnetix.app.embeddedui.common.table;

/**
 * Table of the extension recording settings.
 * Like SwCallListTable, it selects again on focus the row selected when it lost the focus.
 */
public class SwExtensionSettingTable extends SwCallListTable {
}
