package com.talnetix.app.remoteui.monitor;

import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.audio.EncoderNames;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.AuthorizedExtensionsSet;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Provides a grid displaying current status of a set of recording channels from 
 * one tape recorder. On the left side there is a column with the number of the
 * first channel of each row; on the top there is a row with the column numbers.
 * Each cell shows an icon for the status of its channel.
 * If Client needs to choose one channel from the grid, grid provides the 
 * clicking support.
 * 
 */
public class SingleTRMonitorPanel extends JPanel {
    static private final long serialVersionUID = -3016317043268985944L;

    private ImageIcon imgNotAuthorized = ImageLoader.getIcon("notAuthorized.gif");
    private ImageIcon imgNoMonitor = ImageLoader.getIcon("noMonitor.gif");
    private ImageIcon imgCurrentCall = ImageLoader.getIcon("freq.gif");
    private ImageIcon imgOff = ImageLoader.getIcon("black.gif");
    private ImageIcon imgNoCurrentCall = ImageLoader.getIcon("wave.gif");
    private ImageIcon imgListen = ImageLoader.getIcon("listenSpeaker.gif");
    private ImageIcon imgNotAccessible = ImageLoader.getIcon("notAccessible.gif");
    private int numberOfChannels;
    private StatusLabel[] statusLables; 
    private final static int CHANNELS_PER_ROW = 20;
    
    private final static int MAX_CHANNELS = 200;

    private boolean enabled;
    private JPanel mainMonitoringPanel;

    private ChannelStatus [] channelStatus;

    private TRProfile profile;

    private ImageIcon previousIcon = null;
    private StatusLabel previousLabel = null;
    private int listeningChannel = -1;

    private SingleTRPanelListener listener = null;
    

    /**
     * Constructor for the panel displays a box consisting of a grid.
     */
    public SingleTRMonitorPanel()
    {
    	setBackground(Color.black);

        // Format this panel.
        setLayout(new BorderLayout());
        setBorder(
        	BorderFactory.createCompoundBorder(
        		BorderFactory.createEmptyBorder(5, 5, 5, 5),
        		BorderFactory.createEtchedBorder()));

        // Create the panel title.
        JLabel heading = new JLabel();
        heading.setBackground(Color.black);
        heading.setForeground(Color.white);
		heading.setText(Messages.getString("InteractiveMonitor.Live_Monitor_4")); //$NON-NLS-1$
        heading.setFont(new Font("Dialog", Font.BOLD, 11)); //$NON-NLS-1$
        heading.setAlignmentX(0.5F);
        add(heading, BorderLayout.NORTH);

        numberOfChannels = CHANNELS_PER_ROW;
        statusLables = new StatusLabel[MAX_CHANNELS];

        // Create the monitoring panel.
        mainMonitoringPanel = new JPanel();
        add(mainMonitoringPanel, BorderLayout.CENTER);

        updateMainMonitoringPanel(null, null, numberOfChannels);

        enabled = false;
    }

    public void addListener(SingleTRPanelListener listener) {
      this.listener = listener;
    }

    public void setEnabled(boolean enable)
    {
    	enabled = enable;
    	if (!enable) {
    		for (int i = 0 ; i < MAX_CHANNELS ; i++) {
    			if (statusLables[i] == null) {
    				continue;
    			}
    			statusLables[i].setIcon(imgOff);
    		}
    	}
    	
    	return;
    }

    /**
     * Rebuilds the component for the given number of channels, 
     * which should be between 1 and 200. Channels are wrapped 
     * into rows of CHANNELS_PER_ROW channels. The given 
     * status information is applied to the new labels.
     */
    public void updateMainMonitoringPanel(TRProfile profile, ChannelStatus [] channelStatus, int numberOfChannels) {
    	MouseAdapter mouseAdapter;
        mouseAdapter = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getSource() instanceof StatusLabel) {
                }
                handleStatusLabelClicked((StatusLabel) e.getSource());
                
            }
        };

        this.channelStatus = channelStatus;
        this.profile = profile;

        // Reset the main monitoring panel.
        mainMonitoringPanel.removeAll();

        // Create a grid-based panel holding the header row and the channel rows.
        int numberOfFullChannelsRows = ((numberOfChannels - 1) / CHANNELS_PER_ROW); 
        int numberOfChannelsRowsIncludingPartialRows = numberOfFullChannelsRows + 1;
        JPanel channelsPanel = new JPanel(new GridLayout(numberOfChannelsRowsIncludingPartialRows + 1, CHANNELS_PER_ROW));
        channelsPanel.setBackground(Color.black);

        mainMonitoringPanel.setLayout(new BorderLayout());
        mainMonitoringPanel.add(channelsPanel, BorderLayout.CENTER);

        // Add the columns on the far left of the panel.
        JPanel initialColumnPanel = new JPanel(new GridLayout(numberOfChannelsRowsIncludingPartialRows + 1, 1));
        initialColumnPanel.setBackground(Color.BLACK);
        initialColumnPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));
        mainMonitoringPanel.add(initialColumnPanel, BorderLayout.WEST);
        JLabel channelLabel = new JLabel(Messages.getString("InteractiveMonitor.Ch_6")); //$NON-NLS-1$
        channelLabel.setForeground(Color.ORANGE);
        channelLabel.setBackground(Color.BLACK);
        initialColumnPanel.add(channelLabel);
        for (int i = 0; i < numberOfChannelsRowsIncludingPartialRows; i++) {
            JLabel lbl;
			lbl = new JLabel(Integer.toString(1 + (i * CHANNELS_PER_ROW)));
            lbl.setForeground(Color.ORANGE);
            lbl.setBackground(Color.BLACK);
            initialColumnPanel.add(lbl);
        }

        for (int i = 0; i < CHANNELS_PER_ROW; i++) {
            JLabel lbl;

            // Add the first row on the top of the panel.
            lbl = new JLabel(Integer.toString(i + 1));
            lbl.setForeground(Color.ORANGE);
            lbl.setBackground(Color.BLACK);
            channelsPanel.add(lbl);
        }

        int labelIndex = 0;
        for (int row = 0; row < numberOfChannelsRowsIncludingPartialRows; row++)
        	for (int i = 0; i < CHANNELS_PER_ROW; i++ ) {
                StatusLabel lbl = new StatusLabel(profile, 1+labelIndex);

                lbl.setIcon(imgOff);
                lbl.addMouseListener(mouseAdapter);
                statusLables[labelIndex] = lbl;
                if (channelStatus != null && labelIndex < channelStatus.length)
                	setChannelStatusLabelIcon(labelIndex, channelStatus[labelIndex]);
                
                labelIndex ++;
                lbl.setForeground(Color.ORANGE);
                channelsPanel.add(lbl);
            }
        mainMonitoringPanel.revalidate();
        mainMonitoringPanel.repaint();
    }

    /**
     * Updates the component to reflect the new statuses of each 
     * <code>ChannelStatus</code>. The array must have one 
     * <code>ChannelStatus</code> entry for each channel in the TR.
     */
    public void updateForStatus(ChannelStatus [] status, ArrayList currentRecordings, TRProfile profile) {

        // Exit if there is no status available.
        if (status == null || !enabled) {
        	return;
        }
        
        if (channelStatus == null || channelStatus.length != status.length) {
        	// Rebuild the grid for the new number of channels
        	updateMainMonitoringPanel(profile, status, status.length);
            return;
        }

        for (int i = 0 ; i < status.length ; i++) {
        	StatusLabel lbl = statusLables[i];
        	if (lbl == null) {
        		lbl = new StatusLabel(profile, i);
        	}
        	setChannelStatusLabelIcon(i, status[i]);
        	if (lbl.getChannel() == listeningChannel) {
        		lbl.setIcon(imgListen);
        	}
        }

        if (profile == null) {
        	return;
        }
        
        AuthorizedExtensionsSet extensions = profile.getAuthorizedExtensions();
        
        // Check the privileges of the user
        for (int i = 0 ; i < currentRecordings.size(); i++) {
        	Recording rec = (Recording) currentRecordings.get(i);
        	if (! extensions.isAuthorizedRecording(rec)) {
            	statusLables[rec.getChannelNumber()-1].setIcon(imgNotAuthorized);
        	}
        	if (! profile.isLan() && 
        			EncoderNames.isHighBandwidthEncoderValue(rec.getAudioEncoding())) {
            	statusLables[rec.getChannelNumber()-1].setIcon(imgNotAccessible);
        	}
        }
        
    }

    /**
     * This method is called when a channel is left clicked. It fires listener with 
     * the channel selected
     * @param statusLbl
     */
    public void handleStatusLabelClicked(StatusLabel statusLbl) {
    		setNotListening();
    		setListening(statusLbl.getChannel());
        	if (listener != null) {
        		listener.handleInteractiveMonitorSelection(statusLbl.getChannel(), (previousIcon == imgNotAuthorized), previousIcon == imgNotAccessible);
    	}
    }

    public void setListening(int channel) {
    	if (!enabled) {
    		return;
    	}
    	setNotListening();
		if (channelStatus != null && channel > channelStatus.length) {
			return;
		}
		
		listeningChannel = channel;
		StatusLabel current = statusLables[channel-1];
		previousIcon = (ImageIcon) current.getIcon();
		previousLabel = current; 
		current.setIcon(imgListen);
		current.repaint();
    }

    public void setNotListening() {
    	if (!enabled) {
    		return;
    	}
		if (previousLabel != null) {
			previousLabel.setIcon(previousIcon);
			previousLabel.repaint();
		}
		previousIcon = null;
		previousLabel = null;
		listeningChannel = -1;
    }	

    /**
     * Sets the <code>ImageIcon</code> for the <code>StatusLabel</code>
     * associated to a channel.  The values of the
     * <code>ChannelStatus</code> parameter determine which
     * <code>ImageIcon</code> should be used.
     */
    private void setChannelStatusLabelIcon(int chIdx, ChannelStatus cs) {

        // Determine how the parent JLabel should display itself
        // to reflect the current status of the channel.
    	if (cs == null) {
    		statusLables[chIdx].setIcon(imgOff);
    		return;
    	}
        switch (cs.getStatus()) {
            case 0:
                statusLables[chIdx].setIcon(imgOff);
                break;
            case 1:
                statusLables[chIdx].setIcon(imgNoMonitor);
                break;
            case 2:
                statusLables[chIdx].setIcon(imgNoCurrentCall);
                break;
            case 3:
                statusLables[chIdx].setIcon(imgCurrentCall);
                break;
            default:
                break;
        }

        if (cs.getStatus() != 2 && cs.getStatus() == 3) {
		}
    }
    
    /**
     * The main method can be used to test this <code>SingleTRMonitorPanel</code> class.
     */
    public static void main(String[] args) {

        // Create a frame to hold this panel.
        JFrame frame = new JFrame();
    	
        // Create the monitor.
        SingleTRMonitorPanel p = new SingleTRMonitorPanel();

        // Pass it to the frame.
        frame.getContentPane().add(p);

        // Display the frame.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
