package com.talnetix.app.remoteui.playback;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.settings.ArchiveSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.RemoteUIDB;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Context menu for a single network-share node in the playback tree, offering remove, attach and
 * detach. The node's user object must wrap a NetworkShareNodeObject.
 */
public class NetworkShareNodeMenu extends JPopupMenu implements
		ActionListener {

	private PlaybackTreeController controller;

	private DefaultMutableTreeNode node;

	private JMenuItem removeShareItem;

	private JMenuItem attachItem;

	private JMenuItem detachItem;

	private ProgressDialog progressDialog;

	public NetworkShareNodeMenu(PlaybackTreeController controller,
			DefaultMutableTreeNode node) {

		this.controller = controller;
		this.node = node;

		removeShareItem = new JMenuItem(Messages
				.getString("NetworkShareNodeMenu.Remove_share")); //$NON-NLS-1$
		attachItem = new JMenuItem(Messages
				.getString("NetworkShareNodeMenu.Attach_share")); //$NON-NLS-1$
		detachItem = new JMenuItem(Messages
				.getString("NetworkShareNodeMenu.Detach_share")); //$NON-NLS-1$

		add(removeShareItem);
		add(attachItem);
		add(detachItem);

		removeShareItem.addActionListener(this);
		attachItem.addActionListener(this);
		detachItem.addActionListener(this);
	}

	/**
	 * Each branch starts the `net use` work on a SwingWorker and then opens a progress dialog. The
	 * worker's finished() hides that dialog, so the statements after each setVisible(true) run
	 * once the worker is done.
	 */
	public void actionPerformed(ActionEvent e) {
		// get node info
		TalnetixTreeObject userObject = (TalnetixTreeObject) node.getUserObject();
		NetworkShareNodeObject nodeObject = 
			(NetworkShareNodeObject) userObject.getTreeRowValue();
		
		if (e.getSource() == removeShareItem) {
			
			// get the user profile
			UserProfile userProfile = CurrentUser.getCurrentUser();

			// get the list of archive settings
			Vector asList = userProfile.getNetworkArchiveList();
			
			// find the item in the list and remove it
			String nsPath = nodeObject.getArchiveSettings().getNsPath();
			for (int i = 0; i < asList.size(); i++) {
				ArchiveSettings as = (ArchiveSettings) asList.get(i);
				// An entry matches only on an exact path string. Only the first match is handled,
				// because of the break.
				if (as.getNsPath().compareTo(nsPath) == 0) {
					// need to detach archive 
					if (nodeObject.isAttached()) {
						// call detach in a swing worker
						SwingWorker worker = new SwingWorker(nodeObject.getLocalDrive()) {
							public Object construct() {
								detachShare((String)getArgument());
								return null;
							}
							//Runs on the event-dispatching thread.
							public void finished() {
								progressDialog.setVisible(false);
								progressDialog = null;
							}
						};
						// The worker gets the drive as its argument, captured now, before the
						// mapping below is cleared.
						worker.start();
						
						// show a modal dialog
						progressDialog = new ProgressDialog(
								BaseFrame.getFrame(),
								Messages
										.getString("NetworkShareNodeMenu.Detaching")); //$NON-NLS-1$
						// The drive mapping is cleared only after this call returns.
						progressDialog.setVisible(true);
						// reset the local drive mapping
						nodeObject.setLocalDrive(NetworkShareNodeObject.NO_DRIVE);
					}
					// remove the item
					asList.remove(i);
					// Removing at index i is safe only because the loop exits right after.
					break;
				}
			}
			
			// set the user profile
			userProfile.setNetworkArchiveList(asList);
			
			// update the db with the new list
			UIConfigurationSettings uiSettings = RemoteUIDB.getInstance().getUIConfigurationSettings();
			// The profile goes to the database first, then into the in-memory CurrentUser, so both
			// hold the same list.
			uiSettings.setUserProfile(userProfile);
			RemoteUIDB.getInstance().setUIConfigurationSettings(uiSettings);
			
			// update the model as well...
			CurrentUser.setUserProfile(userProfile);
			// The parent is rebuilt rather than this node, because this node no longer has an
			// entry in the list.
			CurrentUser.setSettings(uiSettings);
			
			// rebuild the nodes in the tree
			controller.rebuildNode((DefaultMutableTreeNode) node.getParent());
			
		} else if (e.getSource() == attachItem) {
			// is the share already attached
			if (nodeObject.isAttached()) return;
						
			// call attach in a swing worker
			SwingWorker worker = new SwingWorker(nodeObject) {
				// Runs off the event thread. It looks the share up again by path in the current
				// profile, so a share removed meanwhile is simply not attached.
				public Object construct() {

					// get the user profile
					UserProfile userProfile = CurrentUser.getCurrentUser();

					// get the list of archive settings
					Vector asList = userProfile.getNetworkArchiveList();
					
					// find the item in the list and attach it
					NetworkShareNodeObject nodeObject = (NetworkShareNodeObject)getArgument();
					String nsPath = nodeObject.getArchiveSettings().getNsPath();
					for (int i = 0; i < asList.size(); i++) {
						ArchiveSettings as = (ArchiveSettings) asList.get(i);
						if (as.getNsPath().compareTo(nsPath) == 0) {
							// attach share
							String localDrive = attachShare(as);
							// A null drive means the command failed. In that case the mapping is
							// left unset and no rebuild is done.
							if (localDrive != null) {
								nodeObject.setLocalDrive(localDrive);
								// force refresh
								controller.rebuildNode(node);
							}
							break;
						}
					}

					
					// done
					return null;
				}
				//Runs on the event-dispatching thread.
				public void finished() {
					progressDialog.setVisible(false);
					progressDialog = null;
				}
			};
			worker.start();
			
			// show a modal dialog
			progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages
					.getString("NetworkShareNodeMenu.Attaching")); //$NON-NLS-1$
			progressDialog.setVisible(true);

		} else if (e.getSource() == detachItem) {
			
			// sanity check
			if (!nodeObject.isAttached()) return;
			
			// call detach in a swing worker
			SwingWorker worker = new SwingWorker(nodeObject.getLocalDrive()) {
				public Object construct() {
					detachShare((String)getArgument());
					return null;
				}
				//Runs on the event-dispatching thread.
				public void finished() {
					progressDialog.setVisible(false);
					progressDialog = null;
				}
			};
			worker.start();
			
			// show a modal dialog
			progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages
					.getString("NetworkShareNodeMenu.Detaching")); //$NON-NLS-1$
			progressDialog.setVisible(true);
			
			// reset drive mapping
			nodeObject.setLocalDrive(NetworkShareNodeObject.NO_DRIVE);
			
			// force refresh
			controller.rebuildNode(node);
		}
	}

	/**
	 * Runs `net use * <path> [password] [/user:<name>] /persistent:no` and returns the assigned
	 * drive such as "Z:", or null if none was parsed.
	 */
	private String attachShare(ArchiveSettings as) {
		
		// net use * "\\myserver1\share" /user:"username"
		
		String localDrive = null;
		Vector cmdVector = new Vector();
		cmdVector.add(new String("net")); //$NON-NLS-1$
		cmdVector.add(new String("use")); //$NON-NLS-1$
		cmdVector.add(new String("*")); //$NON-NLS-1$
		cmdVector.add(new String(as.getNsPath()));
		// Credentials are passed only for WIN shares with a non-empty user name. The password is
		// added only if it is non-empty, and it goes before /user.
		if (as.getNsType() == NetworkShareType.WIN.getType() &&
			as.getNsUserName().compareTo("") != 0) {
			if (as.getNsPassword().compareTo("") != 0) {
				cmdVector.add(new String(as.getNsPassword()));
			}
			cmdVector.add(new String("/user:" + as.getNsUserName()));
		}
		cmdVector.add(new String("/persistent:no")); //$NON-NLS-1$
		
		// Passing an array to exec keeps each element as one argument, so paths with spaces need
		// no quoting.
		String[] cmdLine = new String[cmdVector.size()];
		for (int i = 0; i < cmdVector.size(); i++) {
			cmdLine[i] = (String)cmdVector.get(i);
		}
		
		Process p = null;
		try {
			p = Runtime.getRuntime().exec(cmdLine);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (SecurityException se) {
			se.printStackTrace();
		}
		try {
			// Output is read only after the process exits.
			p.waitFor();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		
		StringBuffer cmdOutput = new StringBuffer();
		InputStreamReader isr = new InputStreamReader(p.getInputStream());
		BufferedReader br = new BufferedReader(isr);
		String line = null;
		try {
			while ((line = br.readLine()) != null) {
				// readLine drops line breaks, so the lines are joined with no separator.
				cmdOutput.append(line);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		System.out.println(cmdOutput.toString());
		
		// the assigned drive letter and colon are at positions 6 and 7 of the output
		if (cmdOutput.length() > 8 && cmdOutput.charAt(7) == ':') {
			localDrive = new String("" + cmdOutput.charAt(6) + cmdOutput.charAt(7));
			System.out.println("Share " + as.getNsPath() + " attached to " + localDrive);
		} else {
			
			// On failure, stderr is appended to stdout, and both are shown together in the error
			// dialog.
			isr = new InputStreamReader(p.getErrorStream());
			br = new BufferedReader(isr);
			line = null;
			try {
				while ((line = br.readLine()) != null) {
					cmdOutput.append(line);
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			System.out.println(cmdOutput.toString());
			
			JOptionPane.showMessageDialog(null, cmdOutput.toString(),
			"System Error",
			JOptionPane.ERROR_MESSAGE);
		}
		
		return localDrive;
	}
	
	/**
	 * Runs `net use <drive> /delete`, for example "Y:". The exit status and output are not read.
	 */
	private void detachShare(String localDrive) {
		// net use Y: /delete
		String[] cmdLine = new String[4];
		cmdLine[0] = new String("net"); //$NON-NLS-1$
		cmdLine[1] = new String("use"); //$NON-NLS-1$
		cmdLine[2] = localDrive;
		cmdLine[3] = new String("/delete"); //$NON-NLS-1$

		Process p = null;
		try {
			p = Runtime.getRuntime().exec(cmdLine);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (SecurityException se) {
			se.printStackTrace();
		}
		try {
			p.waitFor();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

}
