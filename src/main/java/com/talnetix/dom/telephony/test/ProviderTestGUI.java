/*
 * A Swing test window that shows events from every provider the TelephonyProviderManager supplies
 * and sends recording and monitoring requests back to them. The constructor builds the widgets
 * through lazily caching getters. It then registers the frame as call and status listener with
 * each provider, so incoming callbacks append "<<--" lines to the shared event text area and
 * update the started and completed call counters. Menu actions parse the channel typed into the
 * input field, walk the provider list, and send the request to the providers that report that
 * channel, logging each request with a "-->>" line. The two MediaSink instances are shared by
 * every recording and R monitoring action, so a stop request passes the same sink object that its
 * start used.
 */
package com.talnetix.dom.telephony.test;

import com.talnetix.dom.telephony.CallEventListener;
import com.talnetix.dom.telephony.MediaSink;
import com.talnetix.dom.telephony.StatusEventListener;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ListIterator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This is an example of a Graphical User Interface that demonstrates the use
 * of the TelephonyProviderManager to access the configured
 * TelephonyProviders and then receive event notifications from them.
 */
public class ProviderTestGUI extends JFrame implements CallEventListener, StatusEventListener
{
	private static final long serialVersionUID = -927634549291222L;
	private JPanel jContentPane = null;
	private JMenuBar jJMenuBar = null;
	private JMenu providersMenu = null;
	private JMenuItem initProviderMenuItem = null;
	private JMenuItem finiProviderMenuItem = null;
	private JMenu requestsMenu = null;
	private JMenuItem startRecordingMenuItem = null;
	private JMenuItem stopRecordingMenuItem = null;
	private JMenuItem startMonitoringMenuItem_R = null;
	private JMenuItem stopMonitoringMenuItem_R = null;
	private JMenu fileMenu = null;
	private JMenuItem exitMenuItem = null;
	private JScrollPane jScrollPane = null;
	private JTextArea eventTextArea = null;
	private JPanel inputPanel = null;
	private JLabel jLabel = null;
	/**
	 * Holds the channel the user typed. Every channel-based action parses it again on each click,
	 * so an edit takes effect on the next click with no confirm step, and text that is not an
	 * integer is read as -1.
	 */
	private JTextField channelInputField = null;
	private JPanel statusPanel = null;
	private JLabel completedLable = null;
	private JTextField completedField = null;
	private JLabel startedLable = null;
	private JTextField startedField = null;

	/**
	 * Counts handleNewCall callbacks since the frame was built. It is copied into startedField
	 * after every increment and is never reset, not even by the Clear action.
	 */
	private int startedCalls = 0;
	/**
	 * Counts handleCallComplete callbacks in the same way, independent of startedCalls. Nothing
	 * links a completion to an earlier start by channel.
	 */
	private int completedCalls = 0;
	private JMenuItem clearMenuItem = null;
	private JMenuItem startMonitoringMenuItem_H = null;
	private JMenuItem stopMonitoringMenuItem_H = null;

	/**
	 * Default Constructor for the main application. Builds the window,
	 * registers this frame as call and status listener with every provider
	 * and creates the example media sinks used for recording and monitoring.
	 */
	public ProviderTestGUI()
	{
		super();
		// Builds every widget first, so eventTextArea and the counter fields exist before the
		// frame is registered as a listener. A callback arriving before this point would find them
		// still null.
		initialize();
		// Registers with each provider in the list at this moment. Both listener kinds go to the
		// same frame, so call and status events land in one log.
		ListIterator litr = TelephonyProviderManager.getInstance().getProviders().listIterator();
		while (litr.hasNext())
		{
			TelephonyProvider p = (TelephonyProvider)litr.next();
			p.addCallEventListener(this);
			p.addStatusEventListener(this);
		}
		// The sinks are created after the listener loop and last for the frame's life. Recording
		// actions pass exampleRecorder and the R monitoring actions pass exampleMonitor, so a stop
		// call gives the provider the same object as its matching start. Each sink is handed the
		// event text area.
		exampleRecorder = new MediaSinkExample("R",eventTextArea);
		exampleMonitor = new MediaSinkExample("M",eventTextArea);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize()
	{
		// Fixed initial size. pack() is not called, so the preferred sizes of the child components
		// do not decide the window size.
		this.setSize(300, 200);
		// Calling the getters here starts the whole lazy chain. The menu bar builds its menus and
		// items, and the content pane builds the input, scroll and status panels.
		this.setJMenuBar(getJJMenuBar());
		this.setContentPane(getJContentPane());
		this.setTitle("Provider Test Application");
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.telephony.CallEventListener#handleNewCall(long, int)
	 */
	public void handleNewCall(long time, int channel)
	{
		// Incoming events are prefixed with "<<--" and outgoing requests from the menu actions
		// with "-->>", so the shared text area reads as one timeline of both directions.
		eventTextArea.append("\n<<-- handleNewCall: time " + time + ", channel " + Integer.toString(channel));
		// The counter and its field change together. For example, the third new-call event sets
		// the field to "3".
		startedCalls ++;
		startedField.setText(Integer.toString(startedCalls));
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.telephony.CallEventListener#handleCallComplete(long, int)
	 */
	public void handleCallComplete(long time, int channel)
	{
		eventTextArea.append("\n<<-- handleCallComplete: time " + time + ", channel " + Integer.toString(channel));
		completedCalls ++;
		completedField.setText(Integer.toString(completedCalls));
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.telephony.CallEventListener#handleCLI(long, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)
	 */
	public void handleCLI(long time, int channel, String rawFromCli, String rawToCli, String mapFromCli, String mapToCli, int callType)
	{	
		// Logs the raw and the mapped caller and called numbers side by side as from->to pairs.
		// callType is printed as a bare int with no interpretation.
		eventTextArea.append("\n<<-- handleCLI: time " + time + ", channel " + Integer.toString(channel) +
				", raw CLIs: " + rawFromCli + "->" + rawToCli + 
				", map CLIs: " + mapFromCli + "->" + mapToCli + 
				", classification " + callType);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.telephony.CallEventListener#handleCallType(long, int, short)
	 */
	public void handleCallType(long time, int channel, short callType)
	{
		// Here the type arrives as a short and is printed as its number.
		eventTextArea.append("\n<<-- handleCallType: time " + time + ", channel " + Integer.toString(channel) +
				", type " + callType);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.telephony.CallEventListener#handleDTMF(long, int, java.lang.String)
	 */
	public void handleDTMF(long time, int channel, String digits)
	{
		// The digits string is logged exactly as the provider delivers it for each callback.
		eventTextArea.append("\n<<-- handleDTMF: time " + time + ", channel " + Integer.toString(channel) +
				", digits " + digits);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.telephony.StatusEventListener#handleProviderRecovery(com.talnetix.dom.telephony.TelephonyProvider)
	 */
	public void handleProviderRecovery(TelephonyProvider provider)
	{
		// Appends the recovered provider's toString() to the log. provider must be non-null
		// because toString() is called on it.
		eventTextArea.append("<<-- handleProviderReady" + provider.toString());
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.telephony.StatusEventListener#handleChannelFailure(int)
	 */
	public void handleChannelFailure(int channel)
	{
		// Channel failures and recoveries change no counter and no menu; they only add a log line.
		eventTextArea.append("\n<<-- handleChannelFailure: channel " + Integer.toString(channel));
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.telephony.StatusEventListener#handleChannelRecovery(int)
	 */
	public void handleChannelRecovery(int channel)
	{
		eventTextArea.append("\n<<-- handleChannelRecovery: channel " + Integer.toString(channel));
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.telephony.StatusEventListener#handleProviderFailure(com.talnetix.dom.telephony.TelephonyProvider, java.lang.String)
	 */
	public void handleProviderFailure(TelephonyProvider provider, String description)
	{
		// provider must be non-null because toString() is called on it, while a null description
		// prints as the text null.
		eventTextArea.append("\n<<-- handleProviderFailure: " + provider.toString() + " : " + description);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.telephony.StatusEventListener#handleProviderRecovery()
	 */
	public void handleProviderRecovery()
	{
		// This overload takes no provider, so its log line cannot say which provider recovered.
		eventTextArea.append("\n<<-- handleProviderRecovery");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		// Built once and cached, so later calls return the same panel.
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// The channel input sits at the top, the scrolling event log in the centre where it
			// takes any spare space, and the counters at the bottom.
			jContentPane.add(getInputPanel(), BorderLayout.NORTH);
			jContentPane.add(getJScrollPane(), BorderLayout.CENTER);
			jContentPane.add(getStatusPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jJMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getJJMenuBar()
	{
		if (jJMenuBar == null)
		{
			jJMenuBar = new JMenuBar();
			// Menus appear on the bar in the order they are added: File, Requests, Providers.
			jJMenuBar.add(getFileMenu());
			jJMenuBar.add(getRequestsMenu());
			jJMenuBar.add(getProvidersMenu());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes requestsMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getRequestsMenu()
	{
		if (requestsMenu == null)
		{
			requestsMenu = new JMenu();
			requestsMenu.setText("Requests");
			// Recording items use exampleRecorder. The R monitoring items use exampleMonitor
			// through the same startRecording and stopRecording calls. The H items call the
			// provider's startMonitoring and stopMonitoring and pass no sink.
			requestsMenu.add(getStartRecordingMenuItem());
			requestsMenu.add(getStopRecordingMenuItem());
			requestsMenu.add(getStartMonitoringMenuItem_R());
			requestsMenu.add(getStopMonitoringMenuItem_R());
			requestsMenu.add(getInitProviderMenuItem());
			requestsMenu.add(getFiniProviderMenuItem());
			requestsMenu.add(getStartMonitoringMenuItem_H());
			requestsMenu.add(getStopMonitoringMenuItem_H());
		}
		return requestsMenu;
	}

/**
 * Assigned at the end of the constructor. Menu actions read these only when clicked, by which time
 * both are set.
 */
protected MediaSink exampleRecorder;
protected MediaSink exampleMonitor;
	/**
	 * This method initializes startRecordingMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getStartRecordingMenuItem()
	{
		if (startRecordingMenuItem == null)
		{
			startRecordingMenuItem = new JMenuItem();
			startRecordingMenuItem.setText("Start Recording");
			startRecordingMenuItem.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					int channel;
					try
					{
						// Example: the text "7" gives channel 7, while empty text or "abc" throws
						// NumberFormatException and falls back to -1, which this action treats as
						// all channels.
						channel = Integer.parseInt(channelInputField.getText());
					}
					catch (NumberFormatException nfe)
					{
						channel = -1;
					}
					ListIterator litr = TelephonyProviderManager.getInstance().getProviders().listIterator();
					while (litr.hasNext())
					{
						TelephonyProvider p = (TelephonyProvider)litr.next();
						try
						{
							// Any negative number, not only -1, selects the all-channels call.
							// That call is made on every provider in turn with no early return.
							if (channel < 0)
							{
								p.startRecording(exampleRecorder);
								eventTextArea.append("\n-->> startMediaRecording: (all channels) ");
							}
							else if (p.hasChannel(channel))
							{
								// With a channel, only the first provider whose hasChannel returns
								// true gets the request, and the return ends the loop so no second
								// provider gets the same channel. If no provider has it, nothing
								// is logged.
								p.startRecording(exampleRecorder, channel);
								eventTextArea.append("\n-->> startMediaRecording: channel " + Integer.toString(channel));
								return;
							}
						}
						catch (TelephonyProviderException tpe)
						{
							// A failing provider is logged and its stack trace printed, then the
							// loop moves on. In the all-channels case the remaining providers
							// still get the request.
							eventTextArea.append("\nERROR startMediaRecording: channel " + Integer.toString(channel));
							tpe.printStackTrace();
						}
					}
				}
			});
		}
		return startRecordingMenuItem;
	}

	/**
	 * This method initializes stopRecordingMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getStopRecordingMenuItem()
	{
		if (stopRecordingMenuItem == null)
		{
			stopRecordingMenuItem = new JMenuItem();
			stopRecordingMenuItem.setText("Stop Recording");
			stopRecordingMenuItem.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					int channel;
					try
					{
						channel = Integer.parseInt(channelInputField.getText());
					}
					catch (NumberFormatException nfe)
					{
						channel = -1;
					}
					ListIterator litr = TelephonyProviderManager.getInstance().getProviders().listIterator();
					while (litr.hasNext())
					{
						TelephonyProvider p = (TelephonyProvider)litr.next();
						try
						{
							// Mirrors the start action: negative or unparsable input stops
							// recording on every provider, otherwise on the first provider that
							// reports the channel.
							if (channel < 0)
							{
								p.stopRecording(exampleRecorder);
								eventTextArea.append("\n-->> stopMediaRecording: (all channels) ");
							}
							else if (p.hasChannel(channel))
							{
								p.stopRecording(exampleRecorder, channel);
								eventTextArea.append("\n-->> stopMediaRecording: channel " + Integer.toString(channel));
								return;
							}
						}
						catch (TelephonyProviderException tpe)
						{
							eventTextArea.append("\nERROR stopMediaRecording: channel " + Integer.toString(channel));
							tpe.printStackTrace();
						}
					}
				}
			});
		}
		return stopRecordingMenuItem;
	}

	/**
	 * This method initializes startMonitoringMenuItem_R	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getStartMonitoringMenuItem_R()
	{
		if (startMonitoringMenuItem_R == null)
		{
			startMonitoringMenuItem_R = new JMenuItem();
			startMonitoringMenuItem_R.setText("Start Monitoring - R");
			startMonitoringMenuItem_R.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					int channel;
					try
					{
						channel = Integer.parseInt(channelInputField.getText());
					}
					catch (NumberFormatException nfe)
					{
						channel = -1;
					}
					// Only exactly -1 aborts, and it does so silently; that includes unparsable
					// text. Other negatives such as -5 still go on to hasChannel.
					if (channel == -1)
					{
						return;
					}
					ListIterator litr = TelephonyProviderManager.getInstance().getProviders().listIterator();
					while (litr.hasNext())
					{
						TelephonyProvider p = (TelephonyProvider)litr.next();
						try
						{
							// The first provider reporting the channel gets startRecording with
							// exampleMonitor, not exampleRecorder, so recording and this
							// monitoring use separate sinks on the same channel.
							if (p.hasChannel(channel))
							{
								p.startRecording(exampleMonitor, channel);
								eventTextArea.append("\n-->> startMediaMonitoring: channel " + Integer.toString(channel));
								return;
							}
						}
						catch (TelephonyProviderException tpe)
						{
							// After an exception the loop keeps checking later providers, which
							// may also report the channel.
							tpe.printStackTrace();
						}
					}
					// Reached only when no provider both reports the channel and accepts the
					// request. Examples are channel 99 that no provider reports, or a channel
					// where every matching provider threw.
					eventTextArea.append("\nERROR startMediaMonitoring: channel " + Integer.toString(channel));
				}
			});
		}
		return startMonitoringMenuItem_R;
	}

	/**
	 * This method initializes stopMonitoringMenuItem_R	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getStopMonitoringMenuItem_R()
	{
		if (stopMonitoringMenuItem_R == null)
		{
			stopMonitoringMenuItem_R = new JMenuItem();
			stopMonitoringMenuItem_R.setText("Stop Monitoring - R");
			stopMonitoringMenuItem_R.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					int channel;
					try
					{
						channel = Integer.parseInt(channelInputField.getText());
					}
					catch (NumberFormatException nfe)
					{
						channel = -1;
					}
					if (channel == -1)
					{
						return;
					}
					ListIterator litr = TelephonyProviderManager.getInstance().getProviders().listIterator();
					while (litr.hasNext())
					{
						TelephonyProvider p = (TelephonyProvider)litr.next();
						try
						{
							if (p.hasChannel(channel))
							{
								// Passes exampleMonitor, the same object the R start action used,
								// so a recording begun with exampleRecorder on that channel is not
								// the sink passed here.
								p.stopRecording(exampleMonitor, channel);
								eventTextArea.append("\n-->> stopMediaMonitoring: channel " + Integer.toString(channel));
								return;
							}
						}
						catch (TelephonyProviderException tpe)
						{
							tpe.printStackTrace();
						}
					}
					eventTextArea.append("\nERROR stopMediaMonitoring: channel " + Integer.toString(channel));
				}
			});
		}
		return stopMonitoringMenuItem_R;
	}

	/**
	 * This method initializes providersMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getProvidersMenu()
	{
		if (providersMenu == null)
		{
			providersMenu = new JMenu();
			providersMenu.setText("Providers");
			providersMenu.add(getInitProviderMenuItem());
			providersMenu.add(getFiniProviderMenuItem());
		}
		return providersMenu;
	}

	/**
	 * This method initializes initProviderMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getInitProviderMenuItem()
	{
		if (initProviderMenuItem == null)
		{
			initProviderMenuItem = new JMenuItem();
			initProviderMenuItem.setText("Initialise");
			initProviderMenuItem.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					try {
						// Provider start-up runs only from this action; the constructor only
						// registers listeners. A TelephonyProviderException goes to stderr and is
						// not written to the event log.
						TelephonyProviderManager.getInstance().initiliseProviders();
					} catch(TelephonyProviderException tpe) {
						tpe.printStackTrace();
					}
				}
			});
		}
		return initProviderMenuItem;
	}

	/**
	 * This method initializes finiProviderMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getFiniProviderMenuItem()
	{
		if (finiProviderMenuItem == null)
		{
			finiProviderMenuItem = new JMenuItem();
			finiProviderMenuItem.setText("Shutdown");
			finiProviderMenuItem.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// No checked exception needs handling here, and this frame does not remove its
					// listeners from the providers.
					TelephonyProviderManager.getInstance().shutdownProviders();
				}
			});
		}
		return finiProviderMenuItem;
	}

	/**
	 * This method initializes fileMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getFileMenu()
	{
		if (fileMenu == null)
		{
			fileMenu = new JMenu();
			fileMenu.setText("File");
			fileMenu.add(getExitMenuItem());
			fileMenu.add(getClearMenuItem());
		}
		return fileMenu;
	}

	/**
	 * This method initializes exitMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getExitMenuItem()
	{
		if (exitMenuItem == null)
		{
			exitMenuItem = new JMenuItem();
			exitMenuItem.setText("Exit");
			exitMenuItem.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Providers are shut down before System.exit(0), so their shutdown runs before
					// the process ends.
					TelephonyProviderManager.getInstance().shutdownProviders();
					System.exit(0);
				}
			});
		}
		return exitMenuItem;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane()
	{
		if (jScrollPane == null)
		{
			jScrollPane = new JScrollPane();
			// The text area is the scroll pane's viewport view, so the log scrolls instead of
			// growing the window.
			jScrollPane.setViewportView(getEventTextArea());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes eventTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getEventTextArea()
	{
		if (eventTextArea == null)
		{
			// setRows(30) and setColumns(60) replace the 40 by 80 given to the constructor, so the
			// preferred size comes from 30 by 60. Editing is off, so text only enters through
			// append.
			eventTextArea = new JTextArea(40, 80);
			eventTextArea.setEditable(false);
			eventTextArea.setRows(30);
			eventTextArea.setColumns(60);
		}
		return eventTextArea;
	}

	/**
	 * This method initializes inputPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getInputPanel()
	{
		if (inputPanel == null)
		{
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			jLabel = new JLabel();
			jLabel.setText("Requests focus on channel: ");
			inputPanel = new JPanel();
			inputPanel.setLayout(flowLayout);
			inputPanel.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			inputPanel.add(jLabel, null);
			inputPanel.add(getChannelInputField(), null);
		}
		return inputPanel;
	}

	/**
	 * This method initializes channelInputField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getChannelInputField()
	{
		if (channelInputField == null)
		{
			channelInputField = new JTextField();
			channelInputField.setColumns(5);
			// Starts at -1. The recording actions read that as all channels, and the monitoring
			// actions read it as no request.
			channelInputField.setText("-1");
		}
		return channelInputField;
	}

	/**
	 * This method initializes statusPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getStatusPanel()
	{
		if (statusPanel == null)
		{
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.LEFT);
			startedLable = new JLabel();
			startedLable.setText("Started Calls:");
			completedLable = new JLabel();
			completedLable.setText("Completed Calls:");
			statusPanel = new JPanel();
			statusPanel.setLayout(flowLayout1);
			statusPanel.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			statusPanel.add(startedLable, null);
			statusPanel.add(getStartedField(), null);
			statusPanel.add(completedLable, null);
			statusPanel.add(getCompletedField(), null);
		}
		return statusPanel;
	}

	/**
	 * This method initializes completedField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getCompletedField()
	{
		if (completedField == null)
		{
			completedField = new JTextField();
			completedField.setColumns(5);
			// Starts at "0" to match completedCalls. The field stays editable, but typed text is
			// overwritten on the next completion and is never read back.
			completedField.setText("0");
		}
		return completedField;
	}

	/**
	 * This method initializes startedField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getStartedField()
	{
		if (startedField == null)
		{
			startedField = new JTextField();
			startedField.setColumns(5);
			// Starts at "0" to match startedCalls. Typed text is replaced on the next new-call
			// event and is never read back.
			startedField.setText("0");
		}
		return startedField;
	}

	/**
	 * This method initializes clearMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getClearMenuItem()
	{
		if (clearMenuItem == null)
		{
			clearMenuItem = new JMenuItem();
			clearMenuItem.setText("Clear");
			clearMenuItem.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Selecting everything and replacing it with an empty string empties the log.
					// The counters and their fields keep their values.
					eventTextArea.selectAll();
					eventTextArea.replaceSelection("");
				}
			});
		}
		return clearMenuItem;
	}

	/**
	 * This method initializes startMonitoringMenuItem_H	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getStartMonitoringMenuItem_H()
	{
		if (startMonitoringMenuItem_H == null)
		{
			startMonitoringMenuItem_H = new JMenuItem();
			startMonitoringMenuItem_H.setText("Start Monitoring - H");
			startMonitoringMenuItem_H.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					int channel;
					try
					{
						channel = Integer.parseInt(channelInputField.getText());
					}
					catch (NumberFormatException nfe)
					{
						channel = -1;
					}
					// As in the R variant, only exactly -1 is skipped.
					if (channel == -1)
					{
						return;
					}
					ListIterator litr = TelephonyProviderManager.getInstance().getProviders().listIterator();
					while (litr.hasNext())
					{
						TelephonyProvider p = (TelephonyProvider)litr.next();
						try
						{
							if (p.hasChannel(channel))
							{
								// Unlike the R items, no sink is passed; the provider gets only
								// the channel number.
								p.startMonitoring(channel);
								eventTextArea.append("\n-->> startMediaMonitoring: channel " + Integer.toString(channel));
								return;
							}
						}
						catch (TelephonyProviderException tpe)
						{
							tpe.printStackTrace();
						}
					}
					// This log line uses the same startMediaMonitoring text as the R variant, so
					// the log does not show which variant ran.
					eventTextArea.append("\nERROR startMediaMonitoring: channel " + Integer.toString(channel));
				}
			});
		}
		return startMonitoringMenuItem_H;
	}

	/**
	 * This method initializes stopMonitoringMenuItem_H	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getStopMonitoringMenuItem_H()
	{
		if (stopMonitoringMenuItem_H == null)
		{
			stopMonitoringMenuItem_H = new JMenuItem();
			stopMonitoringMenuItem_H.setText("Stop Monitoring - H");
			stopMonitoringMenuItem_H.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					int channel;
					try
					{
						channel = Integer.parseInt(channelInputField.getText());
					}
					catch (NumberFormatException nfe)
					{
						channel = -1;
					}
					if (channel == -1)
					{
						return;
					}
					ListIterator litr = TelephonyProviderManager.getInstance().getProviders().listIterator();
					while (litr.hasNext())
					{
						TelephonyProvider p = (TelephonyProvider)litr.next();
						try
						{
							if (p.hasChannel(channel))
							{
								// Passes only the channel, matching the startMonitoring call in
								// the H start action.
								p.stopMonitoring(channel);
								eventTextArea.append("\n-->> stopMediaMonitoring: channel " + Integer.toString(channel));
								return;
							}
						}
						catch (TelephonyProviderException tpe)
						{
							tpe.printStackTrace();
						}
					}
					eventTextArea.append("\nERROR stopMediaMonitoring: channel " + Integer.toString(channel));
				}
			});
		}
		return stopMonitoringMenuItem_H;
	}

} // @jve:decl-index=0:visual-constraint="10,10"
