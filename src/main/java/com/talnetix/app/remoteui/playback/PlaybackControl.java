/*
 * Drives playback for the playback panel: it builds the tree view, toolbar, call list and panel,
 * then listens to the slider, buttons and tree tabs. Play requests take SearchState's selected
 * recording and send it to one of three players, chosen by the search device code. Local files use
 * a MultiFilePlayer held in trcPlayer, and device 4 recordings use a RemotePlayer: the long-lived
 * rpCurrentPlayer, or a dialupPlayer rebuilt on each play for dialup or cascaded profiles. Players
 * report times back through currentPlaybackTime, which moves the slider and clock relative to
 * playbackStartTimeMs, and releasing the slider sends a jump to the same player. doStop is the
 * shared reset, and createPlaybackPanel must run before anything touches playSlider or btnClock.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionListener;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixControl;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.PlayControlToolbar;
import com.talnetix.app.remoteui.common.TableSorter;
import com.talnetix.app.remoteui.common.audio.RemotePlayer;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.search.CallListModel;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.audio.AudioOutputDeviceImpl;
import com.talnetix.base.audio.EncoderNames;
import com.talnetix.base.audio.MappingAudioOutputDevice;
import com.talnetix.base.audio.MultiFilePlayer;
import com.talnetix.base.audio.PlaybackTimeListener;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.dom.player.CallPlayTimeDisplay;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;
import com.talnetix.tech.util.TooManySessionsException;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.sound.sampled.LineUnavailableException;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is the controller for the playback panel. It controls interactions between the components of the PlaybackPanel.
 */
public class PlaybackControl extends TalnetixControl implements PlaybackTimeListener, ActionListener, ChangeListener, ConnectionListener {

    public final static int MAX_ROWS = 500;

    private PlaybackTreeView treeView;

    private JButton btnSearch;
    private JButton btnClock;

    private TalnetixTree channelTree;
    private TalnetixTree dateTree;

    private JTabbedPane treeTabs;
    CallListView callListView;
    private CallListModel callListModel;
    private CallListControl callListControl;

    public PlayControlToolbar playControlToolbar;

    private TRProfile currentTRProfile; // intialized when "play" is pressed

    /**
     * Player for devices 5, 8, 10, 14 and 15. It is null until doPlay creates it, and doStop
     * closes it and sets it back to null.
     */
    private MultiFilePlayer trcPlayer;

    private JSlider playSlider;
    /**
     * Last relative position, in ms, that currentPlaybackTime wrote to the slider. stateChanged
     * compares against it to tell the player's own updates apart from user moves.
     */
    private int lastPlayPosition;

    /**
     * Formats relative ms positions for btnClock and is created per recording in doPlay. While it
     * is null, currentPlaybackTime ignores player updates.
     */
    private CallPlayTimeDisplay callPlayTimeDisplay;

    // the most recently created instance, returned by getInstance()
    private static PlaybackControl sInstance;

    private RemotePlayer rpCurrentPlayer; // used for LAN/WAN remote playback

    /**
     * Replaced by a new instance each time a dialup or cascaded play starts.
     */
    private RemotePlayer dialupPlayer; // used for dialup playback

    /**
     * Absolute start time of the current recording as reported by the active player. It is
     * subtracted from reported times to get slider values and added back when jumping or starting.
     */
    private long playbackStartTimeMs;

    /**
     * Carries the profile from the connection callbacks to the runnables they queue on the event
     * thread.
     */
    private TRProfile pendingProfile;

    /**
     * Registers as the instance returned by getInstance and builds the LAN/WAN player on the
     * manager base port, with the local address as both address arguments. It then subscribes to
     * connection events; a failure building the player is only printed, which leaves
     * rpCurrentPlayer null.
     */
    public PlaybackControl(TRLanApplicationControl control) {
        super(control);
        sInstance = this;

        try {
            rpCurrentPlayer = new RemotePlayer(control.getUIConfigurationSettings().getManagerBasePort(), getLocalAdddress(), getLocalAdddress(), false);
            rpCurrentPlayer.addPlaybackTimeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().addConnectionListener(this);
    }

    public static PlaybackControl getInstance() {
        return sInstance;
    }

    public PlaybackPanel createPlaybackPanel() {

        // Starts at 0 so that the slider's initial value of 0 is seen as the current position
        // rather than as a jump.
        lastPlayPosition = 0;

        // create the tree view
        treeView = new PlaybackTreeView(getAppControl());

        // create the play toolbar
        playControlToolbar = new PlayControlToolbar(this);
        playSlider = playControlToolbar.getSldProgress();
        playSlider.addChangeListener(this);
        // The listener is already attached at this point, but the value equals lastPlayPosition,
        // so stateChanged returns without seeking.
        playSlider.setValue(0);
        btnClock = playControlToolbar.getBtnClock();
        btnClock.setText("00:00:00");

        // create the search view
        callListModel = new CallListModel(new ArrayList());
        callListView = new CallListView(getAppControl(), callListModel, playControlToolbar);

        // create the panel
        PlaybackPanel playbackPanel = new PlaybackPanel(getAppControl(), treeView, callListView);

        // create the controller
        callListControl = new CallListControl(this, playbackPanel);

        // get references to the trees
        treeTabs = treeView.getTreeTabs();
        // stateChanged serves both the tabs and the slider; it checks the tabs first because any
        // other source is cast to JSlider.
        treeTabs.addChangeListener(this);
        dateTree = treeView.getDateTree();
        channelTree = treeView.getChannelTree();

        btnSearch = callListView.getBtnSearch();
        // SearchController keeps the table and model; disableTableSorter later reaches the table's
        // sorter through it.
        SearchController.getInstance().setTable(callListView.getTable(), callListModel);
        SearchController.getInstance().setMoreButton(playControlToolbar.getBtnMore());
        PlaybackTreeController.getInstance().setTrees(dateTree, channelTree);

        // add listeners
        playControlToolbar.getBtnMore().addActionListener(this);
        // Both the Search and More buttons feed actionPerformed, which stops any playback before
        // the results change.
        btnSearch.addActionListener(this);

        return playbackPanel;
    }

    // ensures player is stopped when tab is changed to another tab
    public void handleLeavingTab() {
        // Stops audio before the trees are detached so no player keeps reading from a share after
        // it is gone.
        doStop();
        PlaybackTreeController.getInstance().detachShares();
    }

    // ensures recording trees are updated when this tab is activated
    public void handleEnteringTab() {
        PlaybackTreeController.getInstance().localResourcesUpdated();
    }


    /**
     * Player callback with an absolute time, converted to ms since playbackStartTimeMs; for
     * example, 5,060,000 with a start of 5,000,000 gives 60,000. The clock always updates, but the
     * slider is left alone while being dragged. lastPlayPosition is set before the slider, so the
     * stateChanged this triggers matches it and does not seek.
     */
    public void currentPlaybackTime(long milliSecs) {
        int relTime = (int) (milliSecs - playbackStartTimeMs);
        if (callPlayTimeDisplay == null) {
            return;
        }
        btnClock.setText(callPlayTimeDisplay.getPlayTime(relTime));
        if (!playSlider.getValueIsAdjusting()) {
            lastPlayPosition = relTime;
            playSlider.setValue(relTime);
        }
    }


    public void handleEndOfFile() {
        // Re-enables header sorting and resets the controls once the player reaches the end.
        disableTableSorter(false);
        doStop();
    }

    /**
     * Search is matched by source and the rest by action command. Search and MORE stop playback,
     * START plays, STOP stops, and PAUSE pauses whichever player matches the current search
     * device.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == btnSearch) {
            doStop();

        } else if (e.getActionCommand().equals("MORE")) {
            doStop();

        } else if (e.getActionCommand().equals("START")) {
            doPlay();

        } else if (e.getActionCommand().equals("STOP")) {
            doStop();

        } else if (e.getActionCommand().equals("PAUSE")) {

            // if local TRC device
            if ((SearchState.getInstance().getSearchDevice() == 5) ||
                (SearchState.getInstance().getSearchDevice() == 8) ||
                (SearchState.getInstance().getSearchDevice() == 10)) {

                // File devices pause the local player, and a later START resumes it through the
                // isPaused check in doPlay.
                if (trcPlayer != null) {
                    trcPlayer.pause();
                }
            } else if (SearchState.getInstance().getSearchDevice() == 4) {
                try {
                    if (currentTRProfile != null) {
                        // Dialup and cascaded profiles play through dialupPlayer, and any other
                        // profile uses rpCurrentPlayer.
                        if (currentTRProfile.isDialup() || currentTRProfile.isCascaded()) {
                            dialupPlayer.pause();
                        } else {
                            rpCurrentPlayer.pause();
                        }
                    }
                } catch (RemoteException re) {
                    // A remote failure on pause goes to the inherited handler along with the
                    // profile.
                    handleRemoteException(re, currentTRProfile, true);
                }

            } else if ((SearchState.getInstance().getSearchDevice() == 14) ||
                (SearchState.getInstance().getSearchDevice() == 15)) {

                if (trcPlayer != null) {
                    trcPlayer.pause();
                }
            }
        }
    }


    /**
     * Switching tree tabs shows a wait cursor while playback stops and the trees reload. For the
     * slider, dragging only previews the time on the clock, and a release at a new value seeks the
     * active player.
     */
    public void stateChanged(ChangeEvent e) {

        // switching tree tabs stops playback and refreshes the trees
        if (e.getSource() == treeTabs) {
            BaseFrame.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            doStop();
            PlaybackTreeController.getInstance().localResourcesUpdated();
            BaseFrame.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        // The cast holds because the tree tabs, the only other registered source, returned above.
        JSlider source = (JSlider) e.getSource();
        if (source.getValueIsAdjusting()) {
            if (callPlayTimeDisplay != null) {
                // Preview only: the clock follows the thumb, and no seek happens until the value
                // stops adjusting.
                btnClock.setText(callPlayTimeDisplay.getPlayTime(source.getValue()));
            }
        } else if ((source.getValue() == lastPlayPosition) || (lastPlayPosition > playSlider.getMaximum())) {

            // There is nothing to seek when the released value equals the last position the player
            // reported, which is also the case whenever currentPlaybackTime itself set the slider.
            // The same early return applies when the stored position is beyond the slider maximum.
            return;

        } else {
            if ((SearchState.getInstance().getSearchDevice() == 5) ||
                (SearchState.getInstance().getSearchDevice() == 8) ||
                (SearchState.getInstance().getSearchDevice() == 10)) {

                if (trcPlayer != null) {
                    System.out.println("Jump to time " + source.getValue());
                    // Slider values are offsets, so the start time is added back. For example,
                    // 30,000 plus a start of 1,000,000 jumps to 1,030,000.
                    trcPlayer.jumpToAbsoluteTime(source.getValue() + trcPlayer.getOverallStartTime());
                }
            } else if (SearchState.getInstance().getSearchDevice() == 4) {

                try {
                    // if slider has moved, then perform jump
                    if (currentTRProfile != null) {
                        if (currentTRProfile.isDialup() || currentTRProfile.isCascaded()) {
                            if (dialupPlayer != null) {

                                // Dialup players report their own start time, which is used in
                                // place of the file player's overall start.
                                dialupPlayer.jumpToAbsoluteTime(source.getValue() + dialupPlayer.getStartTime());
                            }
                        } else {
                            rpCurrentPlayer.jumpToAbsoluteTime(source.getValue() + rpCurrentPlayer.getStartTime());
                        }
                    }
                } catch (RemoteException e1) {
                    // A failed remote jump is only printed, and playback keeps running from where
                    // it was.
                    e1.printStackTrace();
                }
            } else if ((SearchState.getInstance().getSearchDevice() == 14) ||
                (SearchState.getInstance().getSearchDevice() == 15)) {

                if (trcPlayer != null) {
                    trcPlayer.jumpToAbsoluteTime(source.getValue() + trcPlayer.getOverallStartTime());
                }
            }
        }
    }


    /**
     * Stores the profile and defers the reset to the Swing event thread with invokeLater.
     */
    public void handleConnectionMade(TRProfile profile) {
        pendingProfile = profile;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                doHandleConnectionMade(pendingProfile);
            }
        });
    }

    private void doHandleConnectionMade(TRProfile profile) {

        // Stops playback and clears search results so that no rows from the previous connection
        // state stay playable, then refreshes the trees.
        doStop();
        // ensure there are no call search results
        SearchController.getInstance().clearTable();
        SearchController.getInstance().clearSearchResults();
        PlaybackTreeController.getInstance().connectionStatusChanged();
    }

    /**
     * Queued on the event thread the same way as handleConnectionMade.
     */
    public void handleConnectionFailed(TRProfile profile) {
        pendingProfile = profile;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                doHandleConnectionFailed(pendingProfile);
            }
        });
    }

    private void doHandleConnectionFailed(TRProfile profile) {

        // Same reset as a new connection: stop, clear the results, refresh the trees.
        doStop();
        // ensure there are no call search results
        SearchController.getInstance().clearTable();
        SearchController.getInstance().clearSearchResults();
        PlaybackTreeController.getInstance().connectionStatusChanged();
    }

    /**
     * Plays SearchState's selected recording and does nothing when none is selected. Devices 5 and
     * 10 swap the /var/calls prefix for CurrentUser's CD drive, 8 uses the stored path, and 14 and
     * 15 resolve the file next to the database file. Device 4 streams from the TR selected in the
     * current tree. File devices resume a paused player and ignore the request while playing.
     */
    public void doPlay() {

        // play the selected recording
        Recording rec = SearchState.getInstance().getSelectedRecording();
        if (rec == null) {
            return;
        }
        // fName starts as the stored name, so the file-not-found message always has a name to show
        // even if the rewrite below never runs.
        String fileName = rec.getOriginalFileName(), fName = fileName;

        // get the correct file name for the type of recording they are playing back
        if ((SearchState.getInstance().getSearchDevice() == 5) ||
            (SearchState.getInstance().getSearchDevice() == 10)) {

            try {
                // ignore if already playing, resume if paused
                if (trcPlayer != null) {
                    if (trcPlayer.isPlaying()) {
                        return;
                    } else if (trcPlayer.isPaused()) {
                        trcPlayer.play();
                        return;
                    }
                }
                // Header clicks stay disabled until doStop re-enables them.
                disableTableSorter(true);
                callPlayTimeDisplay = new CallPlayTimeDisplay(rec);

                // If findCDDrive returned /mnt/cd, then /var/calls/x.trc would become
                // /mnt/cd/x.trc; only the first occurrence is replaced.
                fName = rec.getOriginalFileName().replaceFirst("/var/calls", CurrentUser.getCurrentUser().findCDDrive());
                System.out.println("Playing " + fName);
                trcPlayer = new MultiFilePlayer(new String[] {fName}, new MappingAudioOutputDevice(new AudioOutputDeviceImpl()));
                // The start time is recorded before the listener is attached, so the first
                // reported time is already converted against the right start.
                playbackStartTimeMs = trcPlayer.getOverallStartTime();
                System.out.println("max slider val=" + ((int) trcPlayer.getLengthMs()));
                // The slider's range is the file length in ms, which makes slider values relative
                // offsets.
                playSlider.setMaximum((int) trcPlayer.getLengthMs());
                trcPlayer.addPlaybackTimeListener(this);
                trcPlayer.play();
                return;
            } catch (FileNotFoundException e1) {
                // This catch must stay ahead of the IOException catch, because
                // FileNotFoundException is a subclass and would otherwise never be reached.
                JOptionPane.showMessageDialog(null, StringUtils.printf(Messages.getString("PlaybackControl.Cannot_find_file_%s_5"), fName), Messages.getString("PlaybackControl.Warning_6"),
                                              JOptionPane.WARNING_MESSAGE);
                return;
            } catch (IOException e1) {
                // Other I/O failures go to the inherited handler without a profile and without
                // disconnecting.
                handleExceptionNoDisconnect(e1, null, true);
                return;
            } catch (LineUnavailableException e) {
                JOptionPane.showMessageDialog(null, "Insufficient audio resources available", Messages.getString("PlaybackControl.Warning_6"), JOptionPane.WARNING_MESSAGE);
                return;
            }
        } else if (SearchState.getInstance().getSearchDevice() == 8) {

            try {
                if (trcPlayer != null) {
                    if (trcPlayer.isPlaying()) {
                        return;
                    } else if (trcPlayer.isPaused()) {
                        trcPlayer.play();
                        return;
                    }
                }
                disableTableSorter(true);
                callPlayTimeDisplay = new CallPlayTimeDisplay(rec);

                // Device 8 plays the stored path unchanged.
                fName = rec.getOriginalFileName();
                System.out.println("Playing " + fName);
                trcPlayer = new MultiFilePlayer(new String[] {fName}, new MappingAudioOutputDevice(new AudioOutputDeviceImpl()));
                playbackStartTimeMs = trcPlayer.getOverallStartTime();
                System.out.println("max slider val=" + ((int) trcPlayer.getLengthMs()));
                playSlider.setMaximum((int) trcPlayer.getLengthMs());
                trcPlayer.addPlaybackTimeListener(this);
                trcPlayer.play();
                return;
            } catch (FileNotFoundException e1) {
                JOptionPane.showMessageDialog(null, StringUtils.printf(Messages.getString("PlaybackControl.Cannot_find_file_%s_9"), fileName),
                                              Messages.getString("PlaybackControl.Warning_10"), JOptionPane.WARNING_MESSAGE);
                return;
            } catch (IOException e1) {
                handleExceptionNoDisconnect(e1, null, true);
                return;
            } catch (LineUnavailableException e) {
                JOptionPane.showMessageDialog(null, "Insufficient audio resources available", Messages.getString("PlaybackControl.Warning_6"), JOptionPane.WARNING_MESSAGE);
                return;
            }
        } else if (SearchState.getInstance().getSearchDevice() == 4) {

            // get selected TR
            TRProfile profile = PlaybackTreeController.getInstance().getCurrentTree().getSelectedTR();
            // The profile is stored even when it is null, so later pause, jump and stop calls see
            // no remote profile and skip the remote players.
            currentTRProfile = profile;

            if (profile == null) {
                return;
            }

            // check that they are authorized to listen to this recording
            if (!profile.getAuthorizedExtensions().isAuthorizedRecording(rec)) {
                // The profile's authorized extensions decide whether this user may hear this
                // recording.
                JOptionPane.showMessageDialog(null, Messages.getString("PlaybackControl.NotAuthorized"), Messages.getString("PlaybackControl.Warning_20"), JOptionPane.WARNING_MESSAGE);
                return;
            }

            // Only a LAN profile may play a high-bandwidth encoding; any other profile gets a
            // warning and nothing starts.
            if (!profile.isLan() && EncoderNames.isHighBandwidthEncoderValue(rec.getAudioEncoding())) {

                // high bandwidth encodings are only playable over a LAN
                JOptionPane.showMessageDialog(null, Messages.getString("PlaybackControl.NotAccessible"), Messages.getString("PlaybackControl.Warning_20"), JOptionPane.WARNING_MESSAGE);
                return;
            }

            disableTableSorter(true);

            try {
                callPlayTimeDisplay = new CallPlayTimeDisplay(rec);
                // use a fixed .TRC name when the recording isn't a .trc file
                String trcFile;
                // The check ignores case, so CALL.TRC counts as a .trc file and is passed on by
                // its own name.
                if (rec.getOriginalFileName().toLowerCase().indexOf(".trc") < 0) {
                    trcFile = "00000730.TRC";
                } else {
                    trcFile = rec.getOriginalFileName();
                }
                if (profile.isDialup() || profile.isCascaded()) {
                    // A dialup player that is already playing makes the request a no-op.
                    if (dialupPlayer != null) {
                        if (dialupPlayer.isPlaying()) {
                            return;
                        }
                    }
                    UserProfile up = getAppControl().getState().getCurrentUser();
                    // shut down existing dialup player
                    if (dialupPlayer != null) {
                        // The previous dialup player is released before its replacement is
                        // created.
                        dialupPlayer.finishedWithPlayer();
                    }
                    // Built on the user's dialup playback port with a fixed address literal for
                    // both address arguments, and with the final flag true where the LAN player
                    // uses false.
                    dialupPlayer = new RemotePlayer(up.getDialupPlaybackPort(), InetAddress.getByName("10.0.1.204"), InetAddress.getByName("10.0.1.204"), true);
                    dialupPlayer.addPlaybackTimeListener(this);
                    dialupPlayer.openSession(profile, new String[] {trcFile});
                    playbackStartTimeMs = dialupPlayer.getStartTime();
                    // Playback starts at the slider's offset from the start. doStop leaves the
                    // slider at 0, so a fresh play begins at the start, while a value of 15,000
                    // would begin 15,000 ms in.
                    dialupPlayer.play(playSlider.getValue() + playbackStartTimeMs);
                } else {
                    if (rpCurrentPlayer.isPlaying()) {
                        return;
                    }
                    // open a session on the manager, passing the address to send audio to
                    rpCurrentPlayer.openSession(profile, new String[] {trcFile}, getLocalAddressToSend(profile).getHostAddress());
                    playbackStartTimeMs = rpCurrentPlayer.getStartTime();
                    rpCurrentPlayer.play(playbackStartTimeMs + playSlider.getValue());
                }
                // For remote playback the slider range comes from the recording's call length
                // rather than from the player.
                playSlider.setMaximum((int) rec.getCallLength());

            } catch (RemoteException e) {
                handleRemoteException(e, profile, true);
            } catch (UnknownHostException e) {
                handleException(e, profile, true);
            } catch (IOException e) {
                handleException(e, profile, true);
            } catch (TooManySessionsException e) {
                // Session limits show the maximum session count from the exception and keep the
                // connection up.
                handleExceptionNoDisconnect(e, profile, StringUtils.printf(Messages.getString("PlaybackManager.Already_have_%d_sessions_1"), e.getMaxSessions()));
            } catch (TalnetixSecurityException e) {
                handleSecurityException(e, profile, true);
            } catch (ConnectionException e) {
                handleConnectionException(e, profile, true);
            } catch (LineUnavailableException e) {
                handleExceptionNoDisconnect(e, profile, true);
            }
            // Every outcome of the remote branch ends here, because the file branches below do not
            // apply.
            return;
        } else if ((SearchState.getInstance().getSearchDevice() == 14) ||
            (SearchState.getInstance().getSearchDevice() == 15)) {

            try {
                // ignore if already playing, resume if paused
                if (trcPlayer != null) {
                    if (trcPlayer.isPlaying()) {
                        return;
                    } else if (trcPlayer.isPaused()) {
                        trcPlayer.play();
                        return;
                    }
                }

                disableTableSorter(true); // no sorting while playback is in progress
                // create the play time display
                callPlayTimeDisplay = new CallPlayTimeDisplay(rec);

                // get the archive directory
                String dirName = SearchState.getInstance().getDbFileName();
                // Keeps only the directory of the database file, so /arch/db/calls.db gives
                // /arch/db. The name must contain a separator, or the substring call throws.
                dirName = dirName.substring(0, dirName.lastIndexOf(File.separatorChar));

                // get the correct original file name
                fileName = fileName.replaceFirst("/var/calls", "");
                // /var/calls/a/x.trc becomes /a/x.trc and then, on Windows, \a\x.trc, which is
                // appended to the directory.
                fileName = fileName.replace('/', File.separatorChar);

                // play the file
                fName = dirName + fileName;
                System.out.println("Playing " + fName);
                trcPlayer = new MultiFilePlayer(new String[] {fName}, new MappingAudioOutputDevice(new AudioOutputDeviceImpl()));
                playbackStartTimeMs = trcPlayer.getOverallStartTime();
                System.out.println("max slider val=" + ((int) trcPlayer.getLengthMs()));
                playSlider.setMaximum((int) trcPlayer.getLengthMs());
                trcPlayer.addPlaybackTimeListener(this);
                trcPlayer.play();
                return;
            } catch (FileNotFoundException e1) {
                JOptionPane.showMessageDialog(null, StringUtils.printf(Messages.getString("PlaybackControl.Cannot_find_file_%s_5"), fName), Messages.getString("PlaybackControl.Warning_6"),
                                              JOptionPane.WARNING_MESSAGE);
                return;
            } catch (IOException e1) {
                handleExceptionNoDisconnect(e1, null, true);
                return;
            } catch (LineUnavailableException e) {
                JOptionPane.showMessageDialog(null, "Insufficient audio resources available", Messages.getString("PlaybackControl.Warning_6"), JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
    }


    /**
     * Shared reset: re-enables sorting, then stops, closes and drops trcPlayer. It stops and
     * closes the session of whichever remote player matches currentTRProfile, then zeroes the
     * slider and clock. The remote players stay allocated for reuse; only trcPlayer is cleared, so
     * the next play on a file device builds a new one.
     */
    public void doStop() {
        disableTableSorter(false);

        if (trcPlayer != null) {
            trcPlayer.stop();
            trcPlayer.close();
            trcPlayer = null;
        }

        try {
            // The dialup session is closed only when both the player and a dialup or cascaded
            // profile exist.
            if (dialupPlayer != null && currentTRProfile != null) {
                if (currentTRProfile.isDialup() || currentTRProfile.isCascaded()) {
                    dialupPlayer.stop();
                    dialupPlayer.closeSession();
                }
            }
            if (rpCurrentPlayer != null) {
                if (currentTRProfile != null) {
                    // The LAN player is closed only for non-dialup profiles.
                    if (!currentTRProfile.isDialup()) {
                        rpCurrentPlayer.stop();
                        rpCurrentPlayer.closeSession();
                    }
                }
            }
        } catch (RemoteException re) {
            // ignored: playback is being shut down anyway
        }

        // Returning the slider to 0 also makes the next remote play start from the beginning,
        // since doPlay adds the slider value to the start time.
        playSlider.setValue(0);
        btnClock.setText("00.00.00");
    }


    /**
     * Returns the address to give the TR manager for playback: the firewall address if the profile uses a manager
     * firewall and has a valid one, otherwise the local address.
     *
     * @return InetAddress
     */
    private InetAddress getLocalAddressToSend(TRProfile profile) {

        // Defaults to the local address and is replaced only by a usable firewall address.
        InetAddress addressToSend = getLocalAdddress();

        // determine if there is a firewall between the TR manager and the user
        if (profile.isUseMgrFirewall()) {

            String firewallAddress = profile.getMgrFirewallIPAddress();
            if ((firewallAddress != null) && (!firewallAddress.equals("0.0.0.0"))) {
                try {
                    addressToSend = InetAddress.getByName(firewallAddress);
                } catch (UnknownHostException e) {
                    // A firewall name that cannot be resolved falls back to the local address.
                    addressToSend = getLocalAdddress();
                }
            }
        }
        return addressToSend;
    }


    /**
     * Returns the configured local IP, or this host's own address when it is unset or 0.0.0.0.
     * Lookup errors are only printed, and the result is null if nothing resolves.
     */
    private InetAddress getLocalAdddress() {
        String ipAddress = getAppControl().getUIConfigurationSettings().getLocalIPAddress();

        try {
            if ((ipAddress == null) || (ipAddress.equals("0.0.0.0"))) {
                ipAddress = InetAddress.getLocalHost().getHostAddress();
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        try {
            return InetAddress.getByName(ipAddress);
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }

        return null;
    }


    /**
     * Passing true blocks sorting by header clicks. The call does nothing while SearchController
     * has no table sorter.
     */
    private void disableTableSorter(boolean disable) {
        // disable table sorter
        TableSorter tableSorter = SearchController.getInstance().getTableSorter();
        if (tableSorter != null) {
            tableSorter.setDisableClicks(disable);
        }
    }


    public void trProfileUpdated(TRProfile profile) {
        // callListView is only set by createPlaybackPanel, so that must have run first.
        callListView.trProfileUpdated(profile);
    }


    /**
     * Stops playback, releases the old LAN player and builds a new one bound to the current local
     * address, re-registering for time updates.
     */
    public void handleLocalIPAddressChanged() {
        doStop();

        rpCurrentPlayer.finishedWithPlayer();
        rpCurrentPlayer = new RemotePlayer(getAppControl().getUIConfigurationSettings().getManagerBasePort(), getLocalAdddress(), getLocalAdddress(), false);
        rpCurrentPlayer.addPlaybackTimeListener(this);
    }


    /**
     * Fully tears down the dialup player, then marks the current dialup profile inactive, along
     * with its entry in CurrentUser and every cascade TR reached through that dial host.
     */
    public void doStopDisconnectDialup() {
        if (dialupPlayer != null) {

            try {
                dialupPlayer.stop();
                dialupPlayer.closeSession();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (RuntimeException rte) {
                rte.printStackTrace();
                // Runtime failures during stop or close are printed so that the teardown below
                // still runs.
                System.out.println("doStop caused a RuntimeException ");
            }

            // Released even when stop or close failed. The field is then cleared, so the next
            // dialup play builds a new player.
            dialupPlayer.finishedWithPlayer();
            dialupPlayer = null;
        }

        playSlider.setValue(0);
        btnClock.setText("00.00.00");

        TRProfile currentDialupProfile = ConnectionManager.getInstance().getCurrentDialupProfile();
        // A current dialup profile must exist here; a null would throw.
        currentDialupProfile.setActive(false);

        // The CurrentUser entry is looked up by ID and deactivated separately from the
        // ConnectionManager's instance.
        TRProfile prof = CurrentUser.getCurrentUser().getTRProfileByID(currentDialupProfile.getProfileID());
        prof.setActive(false);

        TRProfile[] cascades = CurrentUser.getCurrentUser().getCascadeTRsForDialHost(currentDialupProfile.getProfileID());
        // Each cascade TR is resolved by ID in CurrentUser before it is deactivated.
        for (int i = 0; i < cascades.length; i++) {
            TRProfile cas = CurrentUser.getCurrentUser().getTRProfileByID(cascades[i].getProfileID());
            cas.setActive(false);
        }

        notifyTreesOfConnectionFailure();
    }

    public void notifyTreesOfConnectionFailure() {
    }

}
