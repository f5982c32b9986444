package com.talnetix.app.remoteui.common;

import javax.swing.JSplitPane;

/**
 * The split pane of a main tab of the remote manager: a tree on the left, the view on the right.
 * The description is the tab's title.
 */
public class TalnetixSplitPane extends JSplitPane {

    private String description;

    public TalnetixSplitPane(String description) {
        super(JSplitPane.HORIZONTAL_SPLIT);
        this.description = description;
        setOneTouchExpandable(true);
    }

    public String getDescription() {
        return description;
    }
}
