/*
 * Provides a two-tab Swing view for collecting call detail records on a remote server and managing
 * the parsers that read them. The constructor wires each panel button to a handler. Most handlers
 * get a Connection for the stored profile from ConnectionManager, call a remote method with that
 * connection's security key, then update a panel. setConfig must run first to store the profile
 * and the baseline settings. Adding or removing a parser edits that baseline in place, pushes a
 * copy to the server and reloads both panels; handleApply replaces it after merging panel edits.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.dlg.CallInfoDlg;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.rodclient.util.StringUtils;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SaveAsFileChooserFilter;
import com.talnetix.tech.util.SimpleFileChooserFilter;
import com.talnetix.tech.util.TRMailer;
import com.talnetix.tech.util.TRScp;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.brinelio.base.CDR;

public class PBXView extends BaseView {

	private static final long serialVersionUID = 7810993299860627814L;

	/**
	 * Built at field initialisation so the constructor can attach listeners to its buttons before
	 * building the tabs.
	 */
	private CDRCollectorPanel collectorPanel = new CDRCollectorPanel();
	private CDRParserPanel parserPanel;
	private JTabbedPane tabs;

	/**
	 * Baseline settings from the last setConfig or successful apply; parser add and remove mutate
	 * this object directly.
	 */
	private CDRSettings oldCDRSettings;
	private InetSettings oldInetSettings;

	/**
	 * Null until setConfig runs; every handler that opens a connection depends on it.
	 */
	private TRProfile trProfile;

	public PBXView(TRLanApplicationControl control) 
	{
		super(control);

		collectorPanel.getRequestCollectedBtn().addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						handleRequestCollected();
					}
				});
		collectorPanel.getSaveAsBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleSaveStrings();
			}
		});
		collectorPanel.getEmailBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleEmailStrings();
			}
		});

		parserPanel = new CDRParserPanel();

		parserPanel.getAddNewParserBtn().addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						handleAddNewParser();
					}
				});
		parserPanel.getRemoveParserBtn().addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						handleRemoveParser();
					}
				});
		parserPanel.getParseBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleParse();
			}
		});
		parserPanel.getTestStringBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleGetTestString();
			}
		});

		tabs = new JTabbedPane();
		tabs.addTab(Messages.getString("PBXView.CDRCollector"), collectorPanel);//$NON-NLS-1$
		tabs.addTab(Messages.getString("PBXView.CDRParser"), parserPanel);//$NON-NLS-1$

		thePanel.setLayout(new BorderLayout());
		thePanel.add(tabs, BorderLayout.CENTER);
	}

	/**
	 * Sends the panel's test text to the remote parser and shows the returned CDR; a null test
	 * string does nothing, and remote failures are only printed, leaving the panel unchanged.
	 */
	private void handleParse() {
		try {
			String testString = parserPanel.getTestString();
			if (testString != null) {
				Connection con = ConnectionManager.getConnection(trProfile);

				CDR cdr = con.getCtiRI().parseCDRString(testString,
						con.getSecurityKey());
				parserPanel.setCDR(cdr);
			}
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (TalnetixSecurityException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the server's last collected string into the test field so it can then be parsed with
	 * handleParse.
	 */
	private void handleGetTestString() {
		try {
			Connection con = ConnectionManager.getConnection(trProfile);
			String cdr = con.getCtiRI().getLastCollectedString(
					con.getSecurityKey());
			parserPanel.setTestString(cdr);
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (TalnetixSecurityException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Installs a parser file chosen by the user: copies it to the server over SCP, appends its
	 * name to the parser list, makes it the selected parser, sends the settings and reloads both
	 * panels.
	 */
	private void handleAddNewParser() {
		JFileChooser chooser = new JFileChooser();
		SimpleFileChooserFilter filter = new SimpleFileChooserFilter();
		filter.addExtension("xml");
		filter.addExtension("class");
		filter.setDescription("(xml & class) CDR Parsers");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(BaseFrame.getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String fileName = chooser.getSelectedFile().getAbsolutePath();

			// copy to the PBX
			String targetDir = "/home/pbxuser/tmp/parsers";
			// Class files go into a subdirectory that mirrors their Java package, while XML
			// parsers go to the base directory; the check matches ".class" anywhere in the full
			// path.
			if (fileName.contains(".class")) {
				targetDir = "/home/pbxuser/tmp/parsers/org/brinelio/javaparsers";
			}
			try {
				TRScp trSCP = new TRScp(trProfile.getAddress(),
						"pbxuser", "totalrecallKey.txt",
						"<KEY_PASSPHRASE>");
				// An unauthorized connection is turned into an IOException so it reaches the same
				// error dialog as a failed copy, before any settings change.
				if (trSCP.isAuthorized()) {
					trSCP.copyLocalFileToRemoteDir(fileName, targetDir);
				} else {
					throw new IOException("Not authorized for this server");
				}
				// now set the new settings
				String parsers[] = new String[oldCDRSettings.getParserNames().length + 1];
				for (int i = 0; i < oldCDRSettings.getParserNames().length; i++) {
					parsers[i] = oldCDRSettings.getParserNames()[i];
				}
				parsers[parsers.length - 1] = chooser.getSelectedFile()
						.getName();
				oldCDRSettings.setParserNames(parsers);
				oldCDRSettings.setParserName(chooser.getSelectedFile()
						.getName());

				// update settings so the ctiRI knows about the new parser
				try {
					Connection con = ConnectionManager
							.getConnection(trProfile);
					CDRSettings cdrSettings = new CDRSettings(oldCDRSettings);
					con.getEmbeddedSettings().setCDRSettings(cdrSettings,
							con.getSecurityKey());
				} catch (ConnectionException e) {
					e.printStackTrace();
				} catch (TalnetixSecurityException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				// reload our UI
				collectorPanel.loadSettings(oldCDRSettings, oldInetSettings);
				parserPanel.loadSettings(oldCDRSettings);

			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(BaseFrame.getFrame(),
						StringUtils.printf(Messages
								.getString("PBXView.CannotInstallParser"), fileName, e
								.getMessage()),
						Messages.getString("PBXView.ParserInstallFailed"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Removes the selected parser on the server, drops it from the local list, picks a new current
	 * parser if needed, then sends the settings and reloads both panels.
	 */
	private void handleRemoveParser() {
		String parser = parserPanel.getSelectedParser();
		if (parser != null) {
			try {
				Connection con = ConnectionManager.getConnection(trProfile);
				con.getCtiRI().removeParser(parser, con.getSecurityKey());

				// The new array is one shorter, so the selected name must appear exactly once in
				// the list; for example, removing b from [a, b, c] gives [a, c].
				String[] parserList = new String[oldCDRSettings
						.getParserNames().length - 1];
				int j = 0;
				for (int i = 0; i < oldCDRSettings.getParserNames().length; i++) {
					if (parser.compareTo(oldCDRSettings.getParserNames()[i]) != 0) {
						parserList[j++] = oldCDRSettings.getParserNames()[i];
					}
				}
				oldCDRSettings.setParserNames(parserList);
				// If the removed parser was the current one, the first remaining parser takes its
				// place, or null when none are left.
				if (oldCDRSettings.getParserName() != null) {
					if (parser.compareTo(oldCDRSettings.getParserName()) == 0) {
						if (parserList.length == 0) {
							oldCDRSettings.setParserName(null);
						} else {
							oldCDRSettings.setParserName(parserList[0]);
						}
					}
				}

				CDRSettings cdrSettings = new CDRSettings(oldCDRSettings);
				con.getEmbeddedSettings().setCDRSettings(cdrSettings,
						con.getSecurityKey());

				collectorPanel.loadSettings(oldCDRSettings, oldInetSettings);
				parserPanel.loadSettings(oldCDRSettings);
			} catch (ConnectionException e) {
				e.printStackTrace();
			} catch (TalnetixSecurityException e) {
				e.printStackTrace();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the captured strings with an empty description to a temp file, overwriting it each
	 * time, and mails that file as an attachment.
	 */
	private void handleEmailStrings() {

		String fileName = FileMgr.getFullTempPath("cdr.txt");
		writeStringsToFile(fileName, "");

		// send email
		TRMailer
				.getInstance()
				.mailFiles(
						"sales@vendor.example",
						"Example CDRs",
						Messages.getString("CallInfoDlg.CallInformation"), //$NON-NLS-1$
						new String[] { fileName });

	}

	private void handleSaveStrings() {

		// The call information dialog comes first; if it is not confirmed, no file chooser is
		// shown.
		CallInfoDlg dlg = new CallInfoDlg(BaseFrame.getFrame());
		dlg.setVisible(true);
		if (dlg.isOK()) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.addChoosableFileFilter(new SaveAsFileChooserFilter(
					".txt", Messages.getString("PBXView.SaveAsFilter")));
			fileChooser.setAcceptAllFileFilterUsed(false);
			int returnVal = fileChooser.showSaveDialog(BaseFrame.getFrame());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				SaveAsFileChooserFilter filter = (SaveAsFileChooserFilter) fileChooser
						.getFileFilter();
				// The filter adds the .txt extension when the chosen name lacks it.
				file = filter.getFileWithExtension(file);

				writeStringsToFile(file.getAbsolutePath(), dlg.getCallInfo());
			}

		}
	}

	/**
	 * Writes a heading, a blank line, the description, then a "Captured CDRs" heading followed by
	 * the collector's live strings; an IOException shows an error dialog naming the file.
	 */
	private void writeStringsToFile(String fileName, String description) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
			out.write("CDR Information\n\n");
			out.write(description);
			out.write("\n");
			out.write("\nCaptured CDRs\n");
			out.write(this.collectorPanel.getLiveStrings());
			out.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(BaseFrame.getFrame(), StringUtils
					.printf(Messages.getString("PBXView.CannotSaveStrings"),
							fileName, e.getMessage()), Messages
					.getString("PBXView.SaveFailed"), JOptionPane.ERROR_MESSAGE);

		}
	}

	/**
	 * Replaces the collector panel's live strings with the full list the server has collected so
	 * far.
	 */
	private void handleRequestCollected() {
		try {
			Connection con = ConnectionManager.getConnection(trProfile);
			String[] strings = con.getCtiRI().getCollectedStrings(
					con.getSecurityKey());
			collectorPanel.setLiveStrings(strings);

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (TalnetixSecurityException e) {
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void enableView(boolean enable) 
	{
		tabs.setEnabled(enable);
		collectorPanel.setEnabled(enable);
		parserPanel.setEnabled(enable);
	}

	/**
	 * Copies the baseline, lets both panels write their edits into the copy, and sends it; the
	 * copy becomes the new baseline only when the send throws no exception.
	 */
	int handleApply(Connection con, String[] lines)
			throws TalnetixSecurityException, RemoteException, ConnectionException 
	{
		CDRSettings cdrSettings = new CDRSettings(oldCDRSettings);
		collectorPanel.updateSettings(cdrSettings);
		parserPanel.updateSettings(cdrSettings);
		con.getEmbeddedSettings().setCDRSettings(cdrSettings,
				con.getSecurityKey());
		
		oldCDRSettings = cdrSettings;
		return 0;
	}

	/**
	 * Reloads both panels from the baseline, discarding unsaved edits, then writes that baseline
	 * back to the server when a profile is set.
	 */
	public void handleRestore() {
		if (oldCDRSettings != null) {
			setConfig(oldCDRSettings, oldInetSettings, trProfile);
		}
		
		try {
			if(trProfile != null) {
				Connection con = ConnectionManager.getConnection(trProfile);
				handleApply(con, null);
			}
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (TalnetixSecurityException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the profile and both settings objects as the baseline, fills both panels from them,
	 * and then enables updates.
	 */
	public void setConfig(CDRSettings cdrSettings, InetSettings is,
			TRProfile lastSelectedProfile) {
		this.trProfile = lastSelectedProfile;
		this.oldCDRSettings = cdrSettings;
		this.oldInetSettings = is;
		

		collectorPanel.loadSettings(cdrSettings, is);
		parserPanel.loadSettings(cdrSettings);

		this.allowUpdate(true);
	}
}
