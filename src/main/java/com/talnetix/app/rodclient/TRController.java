/*
 * Runs the client's session with the remote server: it binds the connection, logs the agent in and
 * out, toggles recording, adds notes and reflects each result on the frame's status label, buttons
 * and tray. Most user actions reset the shared error code to NO_ERROR, do the remote work in a
 * SwingWorker's construct, then call doneSoUpdateStatus from finished, which picks the on-screen
 * outcome from that code. The call status monitor reports call start, call end and settings
 * changes back through the listener methods, which update RODModel and redraw the recording
 * button. getInstance returns null until a constructor has finished.
 */
package com.talnetix.app.rodclient;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Color;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class TRController implements CallStatusListener{


	/**
	 * Outcome codes stored in error and switched on by doneSoUpdateStatus. The field starts at 0,
	 * which matches none of them, so isError is true and doneSoUpdateStatus changes nothing until
	 * an action assigns a code.
	 */
	private static final int CONNECT_ERROR = 1;
	private static final int SECURITY_ERROR = 2;
	private static final int DISALLOWED_ERROR = 3;
	private static final int INCORRECT_PIN_ERROR = 4;
	private static final int NO_ERROR = 5;

	/**
	 * Keys passed to Messages.getString for the status label and dialog texts.
	 */
	private static final String MSG_OK = "TRController.OK";
	private static final String MSG_CONNECTING = "TRController.Connecting";
	private static final String MSG_INCORRECT_PIN = "TRController.IncorrectPin";
	private static final String MSG_CONNECT_FAILED = "TRController.ConnectionFailed";
	private static final String MSG_PIN_IS_INCORRECT = "TRController.PINisIncorrect";
	private static final String MSG_LOGIN = "TRController.PleaseLogin";

	/**
	 * Written on the worker thread in construct or in catch blocks, and read in finished on the
	 * event thread, so each action resets it before its worker starts.
	 */
	private int error;
	private RODFrame frame;
	private Color DarkGreen = new Color(0, 150, 0);
	/**
	 * addNote stores the note here, and the worker's construct reads it back when it runs.
	 */
	private String aNote;
	/**
	 * Cached by doLogin and read by frameLogin's finished to choose the mode shown after login.
	 */
	private ExtensionRecordingSettings extensionSettings;
    
	/**
	 * Only doLoadAgentHistory binds with this address and port base; the other remote calls read
	 * them from RODModel.
	 */
	private String ipAddress;
	private int portBase;

	private CallStatusMonitor callStatusMonitor;
	private static TRController sInstance;
	private String previousAgentName;

	/**
	 * frame must be assigned first because loadAgentHistory writes to its status label. sInstance
	 * is set last, so getInstance still returns the previous instance, or null, while this runs.
	 */
	public TRController(RODFrame frame) {
		this.frame = frame;
		loadAgentHistory(RODModel.getInstance().getIpAddress(), RODModel.getInstance().getPortBase());
		createCallStatusMonitor();
		sInstance = this;
	}

	public static TRController getInstance() {
		return sInstance;
	}


	public boolean isError() {
		return error != NO_ERROR;
	}

	/**
	 * Runs the remote check on the caller's thread, binding first when the connection status is 0.
	 * A successful answer is returned without touching error or the UI. A failure records the
	 * code, shows its dialog through doneSoUpdateStatus and returns false.
	 */
	public boolean isValidAgent(String agentId, String pin) {
		try {
			if(RODTRConnection.getInstance().getConnectionStatus() == 0) {
				RODTRConnection.getInstance().bind(RODModel.getInstance().getIpAddress(), RODModel.getInstance().getPortBase());
			}
			boolean isAgentValid = RODTRConnection.getInstance().getRemoteInterface().isAuthorizedAgent(agentId, pin);
			return isAgentValid;
		} catch (RemoteException e) {
			e.printStackTrace();
			error = CONNECT_ERROR;
		}
		catch (TalnetixSecurityException e) {
		    e.printStackTrace();
            error = SECURITY_ERROR;
        }

		doneSoUpdateStatus();
		return false;
	}
	
	/**
	 * Stops the old monitor before replacing it, so the replacement picks up the current address,
	 * port base and extension from RODModel.
	 */
	public void restartCallStatusMonitor() {
		if (callStatusMonitor != null)
			callStatusMonitor.stopMonitoring();
		createCallStatusMonitor();
	}
	
	/**
	 * The address, port base and extension are read once, here, and this controller receives the
	 * monitor's events.
	 */
	public void createCallStatusMonitor() {
		callStatusMonitor = new CallStatusMonitor(RODModel.getInstance().getIpAddress(), RODModel.getInstance().getPortBase(), RODModel.getInstance().getExtension());
		callStatusMonitor.addCallStatusListener(this);
	}

	/**
	 * When the model is on defaults, no worker starts and the label stays at the connecting text.
	 * Otherwise the bind and fetch run in the background, and doneLoadingAgentHistory fills the
	 * login panel afterwards.
	 */
	public void loadAgentHistory(String ipAddress, int portBase) {
		this.ipAddress = ipAddress;
		this.portBase = portBase;
		JLabel lbl = frame.getStatusLabel();
		lbl.setText(Messages.getString(MSG_CONNECTING));
	    
		if (RODModel.getInstance().isUsingDefaults())
			return;
		
		SwingWorker worker = new SwingWorker(null) {
			public Object construct() {
				doLoadAgentHistory();
				return null;
			}

			public void finished() {
				doneLoadingAgentHistory();
			}
		};
		worker.start();
	}

	/**
	 * doLoadAgentHistory catches its own exceptions, so doLogout still runs after a failed load.
	 * Only logout exceptions reach these catch blocks.
	 */
	public void loadAgentHistoryAndLogout(String ipAddress, int portBase) {
		this.ipAddress = ipAddress;
		this.portBase = portBase;
		frame.getStatusLabel().setForeground(DarkGreen);
		frame.getStatusLabel().setText(Messages.getString(MSG_CONNECTING));
		error = NO_ERROR;
		SwingWorker worker = new SwingWorker(null) {
			public Object construct() {
				try {
					doLoadAgentHistory();
					doLogout();
				} catch (RemoteException e) {
					e.printStackTrace();
					error = CONNECT_ERROR;
				}
                catch (TalnetixSecurityException e) {
                    e.printStackTrace();
                    error = SECURITY_ERROR;
                }
				return null;
			}

			public void finished() {
				// The client is marked logged out and switched to the default language whatever
				// the logout result was.
				RODModel.getInstance().setLoggedIn(false);
				String language = LanguageBundle.getInstance().getDefaultLanguage();
				LanguageBundle.getInstance().setLanguage(language);
				RODModel.getInstance().setLanguage(language);
				frame.handleLanguageChange();
				doneSoUpdateStatus();
				frame.setDisable(true);
				frame.getTray().disableRecordItem(true);
				// This is set after doneSoUpdateStatus, so it replaces both the OK text and any
				// error text.
				frame.getStatusLabel().setText(Messages.getString("TRController.PleaseLogin2"));
			}
		};
		worker.start();
	}

	/**
	 * Runs on the event thread after the background load, using the code set by
	 * doLoadAgentHistory. The login prompt replaces the OK text only on success, and the controls
	 * stay disabled until a login.
	 */
	private void doneLoadingAgentHistory() {
		frame.getLoginPanel().setAgentHistory(RODModel.getInstance().getAgentHistory());
		frame.getLoginPanel().setSelectedAgent(RODModel.getInstance().getLastAgentLoggedIn());
		doneSoUpdateStatus();
		if(error == NO_ERROR) {
			frame.getStatusLabel().setText(Messages.getString(MSG_LOGIN));
		}
		frame.setDisable(true);
		frame.getTray().disableRecordItem(true);
	}

	/**
	 * The reset happens here because loadAgentHistory starts the worker without clearing error.
	 */
	private void doLoadAgentHistory() {
		try {
			this.error = NO_ERROR;
			RODTRConnection.getInstance().bind(this.ipAddress, this.portBase);
			AgentConfiguration conf = RODTRConnection.getInstance().getRemoteInterface().getAgentConfiguration();
			RODModel.getInstance().setAgentHistory(conf);
		} catch (RemoteException e) {
			e.printStackTrace();
			this.error = CONNECT_ERROR;
		}
		catch (TalnetixSecurityException e) {
            e.printStackTrace();
            this.error = SECURITY_ERROR;
        }
	}

	/**
	 * In ADD_NOTES_ONLY mode nothing is sent. Otherwise the model flag is set before the remote
	 * call, and finished redraws the button from it. The remote call toggles recording, so flag
	 * itself is never sent.
	 */
	public void setRecording(boolean flag) {
		RODModeType mode = RODModel.getInstance().getRodMode();
		
		//In ADD_NOTES_ONLY mode recording is not toggled; only the display is refreshed
		if (mode == RODModeType.ADD_NOTES_ONLY) {
			updateRecordingStatus();
			return;
		}
		error = NO_ERROR;
		frame.getStatusLabel().setForeground(DarkGreen);
		frame.getStatusLabel().setText(Messages.getString("TRController.Connecting"));
		RODModel.getInstance().setRecording(flag);
		SwingWorker worker = new SwingWorker(null) {
			public Object construct() {
				doSetRecording();
				return null;
			}

			public void finished() {
				doneSoUpdateStatus();
				updateRecordingStatus();
			}
		};
		worker.start();
	}

	/**
	 * The note goes to the server in the background. Only the status label reports the result.
	 */
	public void addNote(final String note) {
		error = NO_ERROR;
		aNote = note;
		frame.getStatusLabel().setForeground(DarkGreen);
		frame.getStatusLabel().setText(Messages.getString(MSG_CONNECTING));
		SwingWorker worker = new SwingWorker(null) {
			public Object construct() {
				doAddNote(aNote);
				return null;
			}

			public void finished() {
				doneSoUpdateStatus();
			}
		};
		worker.start();
	}

	/**
	 * finished has three outcomes. An error shows its status and stops. Another agent already
	 * logged in brings up a dialog, and the client stays logged out. Otherwise the client is
	 * marked logged in, switched to the agent's language, and the mode from the cached extension
	 * settings is applied.
	 */
	public void frameLogin() {
		frame.getStatusLabel().setForeground(DarkGreen);
		frame.getStatusLabel().setText(Messages.getString(MSG_CONNECTING));
		error = NO_ERROR;
		SwingWorker worker = new SwingWorker(null) {
			public Object construct() {
				try {
					doLogin();
				} catch (RemoteException e) {
					e.printStackTrace();
					error = CONNECT_ERROR;
				}
                catch (TalnetixSecurityException e) {
                    e.printStackTrace();
                    error = SECURITY_ERROR;
                }
				return null;
			}

			public void finished() {
				if(error == NO_ERROR) {
					if(RODModel.getInstance().isAnotherAgentLoggedIn()) {
						previousAgentName = RODModel.getInstance().getOtherAgentLoggedIn();
						// The other agent's name is passed for both format arguments of the
						// message template.
						JOptionPane.showMessageDialog(frame, StringUtils.printf(Messages.getString("TRController.TwoRODsLoggedIn"), previousAgentName, previousAgentName),
						        Messages.getString("TRController.LoginFailed"), JOptionPane.ERROR_MESSAGE);
						JLabel lbl = frame.getStatusLabel();
						lbl.setForeground(DarkGreen);
						lbl.setText(Messages.getString(MSG_LOGIN));
						return;
					} else {
					    RODModel.getInstance().setLoggedIn(true);
					    String language = RODModel.getInstance().getCurrentAgentSettings().getLanguage().toString();
					    LanguageBundle.getInstance().setLanguage(language);
					    RODModel.getInstance().setLanguage(language);
					    frame.handleLanguageChange();
					}
				} else {
					doneSoUpdateStatus();
					return;
				}
				// Reached only when doLogin returned normally, so extensionSettings was set by
				// that call.
				RODModeType settingsMode = extensionSettings.getRodMode();
				RODModeType mode = RODModeType.lookup(settingsMode);
				RODModel.getInstance().setRodMode(mode);
				// Each login starts with recording off. Call events or the user's toggle change it
				// later.
				RODModel.getInstance().setRecording(false);
				doneSoUpdateStatus();
				setMode(mode);
				frame.getLoginPanel().setSelectedAgent(RODModel.getInstance().getCurrentAgentSettings());
			}
		};
		worker.start();
	}

	
	/**
	 * DISALLOW disables the recording and note controls and shows a blocking dialog. The two
	 * opt-in modes and RECORD_BY_DEFAULT enable the frame and the tray record item. ADD_NOTES_ONLY
	 * enables the frame but keeps the tray record item disabled. Any other value leaves the UI
	 * unchanged.
	 */
	public void setMode(RODModeType mode) {
		if (mode == RODModeType.DISALLOW) {
			// This calls setDisable(false), the opposite of what the logged-out and error paths
			// call.
			frame.setDisable(false);			
			String msg = Messages.getString("TRController.RODDisabled");
			frame.getRecordingButton().setEnabled(false);
			frame.getRecordingButton().setText(msg);
			frame.getRecordingButton().setToolTipText(Messages.getString("TRController.RODNotAllowed"));			
			frame.getAddNoteButton().setEnabled(false);
			frame.getTray().disableRecordItem(true);
			frame.getTray().setConnectionIcon(false, false);			
			frame.getTray().setRecordItemText(msg);
			JOptionPane.showMessageDialog(frame,
			        new StringBuffer()
			                .append(Messages.getString("TRController.ConfiguredNotToAllowThisChannel"))
			                .append(Messages.getString("TRController.ToAccessThis")).toString(),
					Messages.getString("TRController.RODClientDisabled"), JOptionPane.ERROR_MESSAGE);
		} else if ((mode == RODModeType.DO_NOT_RECORD_BY_DEFAULT) || (mode == RODModeType.RECORD_PARTIAL_CALLS)) {
				frame.setDisable(false);
				updateRecordingStatus();
				frame.getTray().disableRecordItem(false);
		} else if (mode == RODModeType.RECORD_BY_DEFAULT) {
				frame.setDisable(false);
				updateRecordingStatus();
				frame.getTray().disableRecordItem(false);
		} else if (mode == RODModeType.ADD_NOTES_ONLY) {
            frame.setDisable(false);
            updateRecordingStatus();
            frame.getTray().disableRecordItem(true);
            // The tray icon is set the same way updateRecordingStatus sets it while recording.
            frame.getTray().setConnectionIcon(true, true);                  
        }		
	}

	/**
	 * The button shows the current state, and the tray item offers the opposite action. The button
	 * is clickable only while RODModel reports an active call.
	 */
	private void updateRecordingStatus() {
		if (RODModel.getInstance().isRecording()) {
			frame.getRecordingButton().setText(Messages.getString("TRController.Recording"));
			frame.getRecordingButton().setToolTipText(Messages.getString("TRController.WillRecordThisCall"));
			frame.getTray().setRecordItemText(Messages.getString("TRController.DontRecordThisCall"));
			frame.getTray().setConnectionIcon(true, true);
		} else {
			frame.getRecordingButton().setText(Messages.getString("TRController.Not_Recording"));
			frame.getRecordingButton().setToolTipText(Messages.getString("TRController.WillNotRecordTheCurrentCall"));
			frame.getTray().setRecordItemText(Messages.getString("TRController.RecordThisCall"));
			frame.getTray().setConnectionIcon(true, false);
		}
		if(RODModel.getInstance().isActiveCall())
		    frame.getRecordingButton().setEnabled(true);
		else
		    frame.getRecordingButton().setEnabled(false);
	}


	/**
	 * A RemoteException during logout still saves the model and exits. A TalnetixSecurityException
	 * only prints its trace, so the model is not saved and the application keeps running.
	 */
	public void quit() {
		try {
			doLogout();
			RODModel.getInstance().saveModel();
			System.exit(0);
		} catch (RemoteException e) {
			RODModel.getInstance().saveModel();
			System.exit(0);			
		}
		catch (TalnetixSecurityException e) {
		    e.printStackTrace();
		}
	}

	/**
	 * Like loadAgentHistoryAndLogout without the reload, except that the tray connection icon is
	 * also turned off.
	 */
	public void frameLogout() {
		frame.getStatusLabel().setForeground(DarkGreen);
		frame.getStatusLabel().setText(Messages.getString(MSG_CONNECTING));
		error = NO_ERROR;
		SwingWorker worker = new SwingWorker(null) {
			public Object construct() {
				try {
					doLogout();
				} catch (RemoteException e) {
					e.printStackTrace();
					error = CONNECT_ERROR;
				}
                catch (TalnetixSecurityException e) {
                    e.printStackTrace();
                    error = SECURITY_ERROR;
                }
				return null;
			}

			public void finished() {
				RODModel.getInstance().setLoggedIn(false);
				String language = LanguageBundle.getInstance().getDefaultLanguage();
				LanguageBundle.getInstance().setLanguage(language);
				RODModel.getInstance().setLanguage(language);	
				frame.handleLanguageChange();			
				doneSoUpdateStatus();
				frame.setDisable(true);
				frame.getTray().disableRecordItem(true);
				frame.getTray().setConnectionIcon(false, false);
				frame.getStatusLabel().setText(Messages.getString("TRController.PleaseLogin2"));
			}
		};
		worker.start();
	}



	/**
	 * Logs in first unless the connection status is 2. A login failure goes to the same catch
	 * blocks, so the note is then not sent.
	 */
	private void doAddNote(String aNote) {
		try {
			if (RODTRConnection.getInstance().getConnectionStatus() != 2) {
				doLogin();
			}
				
			RODTRConnection.getInstance().getRemoteInterface().addNote(aNote, RODModel.getInstance().getExtension(), RODModel.getInstance().getSecurityKey());
		} catch (RemoteException e) {
			e.printStackTrace();
			error = CONNECT_ERROR;			
		}
		catch (TalnetixSecurityException e) {
		    e.printStackTrace();
            error = SECURITY_ERROR;
		}		
	}

	/**
	 * A security exception is refined by its type. Type 2 becomes DISALLOWED_ERROR, type 1 becomes
	 * INCORRECT_PIN_ERROR, and any other type stays SECURITY_ERROR. For example, type 1 shows the
	 * same label and dialog as SECURITY_ERROR.
	 */
	private void doSetRecording() {
		try {		 
			if (RODTRConnection.getInstance().getConnectionStatus() != 2) {
				doLogin();
			}
                  
			RODTRConnection.getInstance().getRemoteInterface().toggleRoDRecording(RODModel.getInstance().getExtension(), RODModel.getInstance().getSecurityKey());
		} catch (RemoteException e) {
			e.printStackTrace();
			error = CONNECT_ERROR;
		}
		catch (TalnetixSecurityException e) {
		    e.printStackTrace();
		    error = SECURITY_ERROR;
            if (e.getType() == 2) {
                error = DISALLOWED_ERROR;
            }
            if (e.getType() == 1) {
                error = INCORRECT_PIN_ERROR;
            }
		}

	}

	/**
	 * The logged-in flag is only ever set here, never cleared. The extension settings are cached
	 * even when login returns false.
	 */
	private void doLogin() throws RemoteException, TalnetixSecurityException {
		boolean isLoggedIn = RODTRConnection.getInstance().login(RODModel.getInstance().getIpAddress(), 
		        RODModel.getInstance().getPortBase(), RODModel.getInstance().getPin(), RODModel.getInstance().getCurrentAgent(), RODModel.getInstance().getExtension());
		if (isLoggedIn) {
			RODModel.getInstance().setLoggedIn(true);
		}
		extensionSettings = RODModel.getInstance().getExtensionSettings();
	}

	/**
	 * No remote call is made when the model is already logged out. The flag is cleared only when
	 * the server confirms the logout.
	 */
	private void doLogout() throws RemoteException, TalnetixSecurityException {
		
		if(!RODModel.getInstance().isLoggedIn()) {
			return;
		}
		
		boolean isLoggedOut = RODTRConnection.getInstance().getRemoteInterface().logout(RODModel.getInstance().getCurrentAgent(), RODModel.getInstance().getExtension(),
		        RODModel.getInstance().getSecurityKey());
		if (isLoggedOut) {
			RODModel.getInstance().setLoggedIn(false);
		}
		
	}

	/**
	 * Touches Swing and opens modal dialogs, so its callers run it from finished or through
	 * invokeLater. CONNECT_ERROR also resets the connection status to 0, which makes the next
	 * isValidAgent rebind. A code matching no case changes nothing.
	 */
	private void doneSoUpdateStatus() {
		JLabel lbl = frame.getStatusLabel();
		switch (error) {
			case CONNECT_ERROR:
				RODModel.getInstance().setLoggedIn(false);
				frame.getTray().setConnectionIcon(false, false);
				frame.setDisable(true);
				frame.getTray().disableRecordItem(true);
				lbl.setForeground(Color.RED);
				lbl.setText(Messages.getString(MSG_CONNECT_FAILED));
				RODTRConnection.getInstance().setConnectionStatus(0);				
				JOptionPane.showMessageDialog(frame, Messages.getString("TRController.UnableToContactTR"), Messages.getString(MSG_CONNECT_FAILED), JOptionPane.ERROR_MESSAGE);
				break;
			case SECURITY_ERROR:
				frame.setDisable(true);
				frame.getTray().disableRecordItem(true);
				frame.getTray().setConnectionIcon(false, false);
				lbl.setForeground(Color.RED);
				lbl.setText(Messages.getString(MSG_INCORRECT_PIN));
				JOptionPane.showMessageDialog(frame, Messages.getString(MSG_PIN_IS_INCORRECT), Messages.getString(MSG_INCORRECT_PIN), JOptionPane.ERROR_MESSAGE);
				break;
			case DISALLOWED_ERROR:
				frame.setDisable(true);
				frame.getTray().disableRecordItem(true);
				frame.getTray().setConnectionIcon(false, false);
				lbl.setForeground(Color.RED);
				lbl.setText(Messages.getString("TRController.Disallowed"));
				JOptionPane.showMessageDialog(frame, Messages.getString("TRController.RODNotAllowed"), Messages.getString("TRController.Disallowed2"), JOptionPane.ERROR_MESSAGE);
				break;
			case INCORRECT_PIN_ERROR:
				frame.setDisable(true);
				frame.getTray().disableRecordItem(true);
				frame.getTray().setConnectionIcon(false, false);
				lbl.setForeground(Color.RED);
				lbl.setText(Messages.getString(MSG_INCORRECT_PIN));
				JOptionPane.showMessageDialog(frame, Messages.getString(MSG_PIN_IS_INCORRECT), Messages.getString(MSG_INCORRECT_PIN), JOptionPane.ERROR_MESSAGE);
				break;
			case NO_ERROR:
				lbl.setForeground(DarkGreen);
				lbl.setText(Messages.getString(MSG_OK));						
				break;
		}
	}

	
	/**
	 * Called when a call starts on the monitored extension; whether
	 * it is recorded by default follows the current RoD mode.
	 */
	@Override
	public void callStarted() {
		// Any mode other than the two opt-in modes, including ADD_NOTES_ONLY, marks the call as
		// recorded.
		RODModeType mode = RODModel.getInstance().getRodMode();
		if ((mode == RODModeType.DO_NOT_RECORD_BY_DEFAULT) || (mode == RODModeType.RECORD_PARTIAL_CALLS))
			RODModel.getInstance().setRecording(false);
		else
			RODModel.getInstance().setRecording(true);

		RODModel.getInstance().setActiveCall(true);
		updateRecordingStatus();
	}
	

	/**
	 * Called when the call on the monitored extension ends.
	 */
	@Override
	public void callEnded() {
		// Clearing the active-call flag before the redraw is what disables the recording button
		// between calls.
		RODModel.getInstance().setRecording(false);
		RODModel.getInstance().setActiveCall(false);
		updateRecordingStatus();			
	}
	
	@Override
	public void extensionSettingsChanged() {
	    // The settings are fetched again only when a cached copy exists. A failed fetch leaves
	    // this null, which also leads to a logout.
	    ExtensionRecordingSettings currentLineSettings = null;
	    ExtensionRecordingSettings oldLineSettings = RODModel.getInstance().getExtensionSettings();
	    
	    if(oldLineSettings != null) {
    	    try {
                currentLineSettings = RODTRConnection.getInstance().getRemoteInterface().getExtensionSettings(RODModel.getInstance().getExtension(), RODModel.getInstance().getSecurityKey());
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (TalnetixSecurityException e) {
                e.printStackTrace();
            }
	    }
	    // A missing cache, a failed fetch or any difference in the settings clicks the logout
	    // button, so the full logout flow runs.
	    if(currentLineSettings == null || oldLineSettings == null || !currentLineSettings.equals(oldLineSettings)) {
	        frame.getLoginPanel().getLogoutButton().doClick();	        
	    }
	}
	 
	/**
	 * Triggers the recording button programmatically.
	 */
	public void rodCodeEntered() {
		RecordingButton rodBt = frame.getRecordingButton();
		rodBt.doProgrammaticClick();
	}
	
	/**
	 * The guard keeps repeated disconnect events from stacking dialogs while error is already
	 * CONNECT_ERROR. The next action resets error, which lets the next disconnect show again.
	 * invokeLater moves the UI work onto the event thread.
	 */
	public void lostConnection() { 
		if (error != CONNECT_ERROR) {
			error = CONNECT_ERROR;
			SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						doneSoUpdateStatus();			
					}
				});
		}
	}
		
}
