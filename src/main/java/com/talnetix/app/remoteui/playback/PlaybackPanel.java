/*
 * Split pane titled with a localized description that holds the playback tree view and the call
 * list as its two parts; PlaybackControl.createPlaybackPanel builds it after creating both views.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixSplitPane;
import com.talnetix.tech.util.Messages;

/**
 * The panel to contain the playback views
 */
public class PlaybackPanel extends TalnetixSplitPane {

    private static final String DESCRIPTION_REPLAY = Messages.getString("PlaybackPanel.Playback_calls_from_CD_1");
    private static final String HEADING = Messages.getString("PlaybackPanel.playback_heading_2");
    private static final String HEADING_ICON = "search.gif";

    private PlaybackTreeView treeView;
    private CallListView callListView;
    private TRLanApplicationControl control;

    public PlaybackPanel(TRLanApplicationControl control, PlaybackTreeView treeView, CallListView callListView) {
        super(Messages.getString("PlaybackPanel.playback_description_1"));
        this.control = control;

        // The tree view is added first and the call list second.
        add(treeView);
        add(callListView);
    }
}
