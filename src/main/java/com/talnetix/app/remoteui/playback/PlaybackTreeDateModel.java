/*
 * Builds Swing tree models that list recordings either grouped by date and then by extension, or
 * by extension and then by date, drawn from a CD, local folders, network shares and remote
 * recorder connections. getModel(boolean) creates the root, fills the local sections at once
 * through rebuildNode, and adds one node per recorder profile; some of these get a "..."
 * placeholder child that the row type 4 branch of rebuildNode removes when it rebuilds that node.
 * rebuildNode picks a branch from the node's row type and parent section, clears the children and
 * refills them from a database or a directory listing. For network shares it recurses through
 * share, recorder and archive directory levels, and lastTRNodeRebuilt carries the recorder profile
 * from the recorder level down to the archive level.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.TalnetixTreeModel;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.base.pmodel.DBConstants;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.DateExtensionCriteria;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.pmodelRI.TalnetixBusyException;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.settings.ArchiveSettings;
import com.talnetix.base.settings.AuthorizedExtensionsSet;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.DBCodec;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class PlaybackTreeDateModel extends TalnetixTreeModel
{
    /**
     * Section node created by the latest getModel call; every recorder profile node is added under
     * it.
     */
    private DefaultMutableTreeNode remoteResources;
    /**
     * Set in the row type 13 branch and read in the row type 15 branch, so each archive node is
     * filtered by the profile of the recorder directory processed most recently before it.
     */
    private TRProfile                      lastTRNodeRebuilt = null;
    
    public PlaybackTreeDateModel(UserProfile pup)
    {
        super(pup);
    }
    
    /**
     * Returns true only when recIDStr parses as an int equal to some profile's recorder ID; a
     * directory name such as "logs" gives false instead of throwing, while "7" matches a profile
     * whose ID is 7.
     */
    public boolean isConfiguredRecorderID(String recIDStr)
    {
    	try
    	{
    		int recID = Integer.parseInt(recIDStr);
    		TRProfile trProfiles[] = userProfile.getTRProfiles();
    		for (int x = 0; x < trProfiles.length; x++)
    		{
    			if (recID == trProfiles[x].getRecorderID())
    				return true;
    		}
    		return false;
    	}
    	catch (NumberFormatException e)
    	{
    		return false;
    	}
    }
    
    /**
     * Uses the same lookup as isConfiguredRecorderID but returns the first matching profile, or
     * null when nothing matches or the text is not a number.
     */
    public TRProfile getTRProfile(String recIDStr)
    {
    	try
    	{
    		int recID = Integer.parseInt(recIDStr);
    		TRProfile trProfiles[] = userProfile.getTRProfiles();
    		for (int x = 0; x < trProfiles.length; x++)
    		{
    			if (recID == trProfiles[x].getRecorderID())
    				return trProfiles[x];
    		}
    		return null;
    	}
    	catch (NumberFormatException e)
    	{
    		return null;
    	}
    }
    
    /**
     * Replaces the children of dmtnParent according to its row type and parent section; true for
     * bDatesFirst gives date nodes holding extension nodes, and false gives the reverse. The
     * branches are tested in order, so a node that matches several gets only the first. Caught
     * exceptions are printed and can leave the node partly or wholly empty.
     */
    public void rebuildNode(DefaultMutableTreeNode dmtnParent ,boolean bDatesFirst) 
    {
    	TalnetixTreeObject nodeObject = (TalnetixTreeObject)dmtnParent.getUserObject();
        if (nodeObject.getParentSection() == 10 && nodeObject.getTreeRowType() == 6) 
        {
            // CD Drives
            dmtnParent.removeAllChildren();
            String driveLetter = userProfile.findCDDrive();
            // The drive node is row type 5, which this method's second branch loads once the node
            // is rebuilt.
            DefaultMutableTreeNode    dmtnCDDrive  = new DefaultMutableTreeNode(new TalnetixTreeObject(driveLetter, 5, 10));
            dmtnParent.add(dmtnCDDrive);
            // The placeholder gives the drive node a child, so it shows as expandable before the
            // CD is read.
            DefaultMutableTreeNode dmtnFakeChild = new DefaultMutableTreeNode(new TalnetixTreeObject("...", 12, 10));
            dmtnCDDrive.add(dmtnFakeChild);
        } 
        else if (nodeObject.getTreeRowType() == 5) 
        {
        	dmtnParent.removeAllChildren();
            // CD Drive
            try 
            {
                // Must run before the reads below, because those query the media database that
                // loadCD copies or rebuilds from the CD.
                loadCD(CurrentUser.getCurrentUser().findCDDrive());
                if (bDatesFirst) 
                {
                    ArrayList dateChannelList = DBManager.getMediaDB().getRecordingTable().getCachedDateExtensionCriteria("LOCAL_USER");
                    addDateExtensionCriteria(dateChannelList, dmtnParent, 5, null, null);
                } 
                else 
                {
                    ArrayList datesList = DBManager.getMediaDB().getRecordingTable().getCachedExtensionDateCriteria("LOCAL_USER");
                    addExtensionDateCriteria(datesList, dmtnParent, 5, null, null);
                }
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        } 
        else if (nodeObject.getTreeRowType() == 4)
        {
        	// a remote container
        	dmtnParent.removeAllChildren();
        	// A remote container holds the TRProfile placed there by getModel.
        	TRProfile trProfile = (TRProfile)nodeObject.getTreeRowValue(); 
        	try 
        	{
        		Connection con = ConnectionManager.getConnection(trProfile);
        		
        		// When the connection is not logged in nothing is added, so the node stays empty
        		// after removeAllChildren.
        		if (con.isConnectionLoggedIn())
        		{
        			ArrayList dateList = null; 
        			if (bDatesFirst)
        			{
        				dateList = con.getMainDatabase().getDateExtensionCriteria(con.getSecurityKey());
        			}
        			else
        				dateList = con.getMainDatabase().getExtensionDateCriteria(con.getSecurityKey());
        			
        			// Filtering comes before node building, so extensions the profile does not
        			// authorize never appear in either grouping.
        			dateList = updateDateExtListForAuthExtensions(dateList, trProfile);
        			
        			if (bDatesFirst)
        			{
        				addDateExtensionCriteria(dateList, dmtnParent, 4, null, con);
        			}
        			else
        				addExtensionDateCriteria(dateList, dmtnParent, 4, null, con);
        		}
			} 
        	catch (TalnetixBusyException abe)
        	{
        		// Busy errors go to PlaybackControl instead of being printed like the other
        		// exceptions.
        		PlaybackControl.getInstance().handleBusyException(abe);
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
        else if (nodeObject.getParentSection() == 8 && nodeObject.getTreeRowType() == 6) 
        {
            // Local Folders
            dmtnParent.removeAllChildren();
            Vector localFolderPaths = CurrentUser.getCurrentUser().getResourcePathsList();
            for (int i = 0; i < localFolderPaths.size(); i++) 
            {
                // Each path is both the label and the row value, and the node is rebuilt at once,
                // so local folders load eagerly.
                DefaultMutableTreeNode dmtnLocalFolder  = new DefaultMutableTreeNode(new TalnetixTreeObject((String)localFolderPaths.get(i), 7, 8, (String)localFolderPaths.get(i)));
                dmtnParent.add(dmtnLocalFolder);
                rebuildNode(dmtnLocalFolder, bDatesFirst);             
            }
        } 
        else if (nodeObject.getParentSection() == 8 && nodeObject.getTreeRowType() == 7) 
        {
            // Local Folder
        	dmtnParent.removeAllChildren();
        	String localFolderPath = (String)nodeObject.getTreeRowValue();
            System.out.println("Matching local folder path=" + localFolderPath);
            try 
            {
                if (bDatesFirst) 
                {
                    // The folder path gets a trailing separator before DBCodec encoding; on
                    // Windows "C:\rec" becomes "C:\rec\" first.
                    ArrayList dateChannelList = LocalFolderDatabase.getInstance().getDateChannelCriteria(DBCodec.encode(new String(localFolderPath + File.separator)));
                    addDateExtensionCriteria(dateChannelList, dmtnParent, 8, localFolderPath, null);
                } 
                else 
                {
                    ArrayList channelDateList = LocalFolderDatabase.getInstance().getChannelDateCriteria(DBCodec.encode(new String(localFolderPath + File.separator)));
                    addExtensionDateCriteria(channelDateList, dmtnParent, 8, localFolderPath, null);
                }
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        else if (nodeObject.getParentSection() == 11 && nodeObject.getTreeRowType() == 6) 
        {
            // Network Shares
            dmtnParent.removeAllChildren();
            Vector nsList = CurrentUser.getCurrentUser().getNetworkArchiveList();
            for (int i = 0; i < nsList.size(); i++) 
            {
            	NetworkShareNodeObject nsNodeObject = new NetworkShareNodeObject((ArchiveSettings)nsList.get(i));
            	// The share node keeps the whole NetworkShareNodeObject as its value and the share
            	// path as its info.
            	DefaultMutableTreeNode dmtnNetworkFolder  = new DefaultMutableTreeNode(new TalnetixTreeObject(nsNodeObject, 13, 11, nsNodeObject.getArchiveSettings().getNsPath()));
                dmtnParent.add(dmtnNetworkFolder);
                rebuildNode(dmtnNetworkFolder, bDatesFirst);             
            }
        } 
        else if (nodeObject.getTreeRowType() == 13) 
        {
        	dmtnParent.removeAllChildren();
        	NetworkShareNodeObject nodeObj = (NetworkShareNodeObject)nodeObject.getTreeRowValue();
		    // A detached share is left with no children.
		    if (!nodeObj.isAttached())
		    	return;
		    // network share
		    String dirName = nodeObj.getLocalDrive();
		    File dir = new File(dirName);
		    // File.list returns null when the path is not a readable directory; the check below
		    // treats that like an empty directory.
		    String files[] = dir.list();
		    if (files != null && files.length > 0) 
		    {
		        // The sort is by string, so recorder directory "10" comes before "9".
		        Arrays.sort(files);
		        for (int i = 0; i < files.length; i++) 
		        {
		        	// Only entries named after a configured recorder ID become nodes; other files
		        	// and folders are skipped.
		        	if (isConfiguredRecorderID(files[i]))
		        	{
		        		TRProfile trp = getTRProfile(files[i]);
		        		// Set before the recursive call so that the row type 15 nodes built during
		        		// it see this recorder's profile.
		        		lastTRNodeRebuilt = trp;
		        		DefaultMutableTreeNode dir_node = new DefaultMutableTreeNode(new TalnetixTreeObject(files[i], 14, 13, dirName + File.separator + files[i]));
		        		dmtnParent.add(dir_node);
		        		rebuildNode(dir_node, bDatesFirst);
		        	}
		        }
		    }
        }
        else if (nodeObject.getTreeRowType() == 14)
        {
        	dmtnParent.removeAllChildren();
        	// The info string holds the full directory path that the share-level branch built.
        	String dirName = nodeObject.getTreeRowInfo();
		    File dir = new File(dirName);
		    String files[] = dir.list();
		    if (files != null && files.length > 0) 
		    {
		        Arrays.sort(files);
		        for (int i = 0; i < files.length; i++) 
		        {
		        	// Every entry becomes an archive node with no filtering; the row type 15
		        	// branch then expects an archDB file inside it.
		        	DefaultMutableTreeNode dir_node = new DefaultMutableTreeNode(new TalnetixTreeObject(files[i], 15, 14, dirName + File.separator + files[i]));
		        	dmtnParent.add(dir_node);
		        	rebuildNode(dir_node, bDatesFirst);
		        }
		    }
        }
        else if (nodeObject.getTreeRowType() == 15) 
        {
		    // Each archive directory is opened as a database through its archDB file.
		    String whatDirectory = nodeObject.getTreeRowInfo() + File.separator + "archDB";
		    DBase db = null;
		    ArrayList rect = null;
		    try
		    {
			    db = DBManager.getDB(whatDirectory);
			    RecordingTable recTable = db.getRecordingTable();
			    if (bDatesFirst)
			    {
			    	rect = recTable.getCachedDateExtensionCriteria("LOCAL_USER");
			    }
			    else
			    {
			    	rect = recTable.getCachedExtensionDateCriteria("LOCAL_USER");
			    }
			    // Without a recorder profile, every extension in the archive is shown.
			    if (lastTRNodeRebuilt != null)
			    {
			    	rect = updateDateExtListForAuthExtensions(rect, lastTRNodeRebuilt);
			    }
		    }
            catch (SQLite.Exception sqle) 
            {
                // Each failure path closes the database before returning, so no handle is left
                // open and the node gets no new children.
                DBManager.closeDB(whatDirectory);
                sqle.printStackTrace();
                return; 
            }
            catch (DatabaseUnavailableException e) 
            {
                DBManager.closeDB(whatDirectory);
                e.printStackTrace();
                return;
            } 
            catch (SQLException e) 
            {
                DBManager.closeDB(whatDirectory);
                e.printStackTrace();
                return;
            }
            // Closing before building nodes is possible because rect is already in memory.
            DBManager.closeDB(whatDirectory);
		    try 
		    {
			    if (bDatesFirst)
			    {
			    	addDateExtensionCriteria(rect, dmtnParent, 15, whatDirectory, null);
			    }
			    else
			    {
			    	addExtensionDateCriteria(rect, dmtnParent, 15, whatDirectory, null);
			    }
			} 
		    catch (Exception e) 
		    {
			    e.printStackTrace();
			}
        }
    }
    
    /**
     * getModel replaces this node on every call anyway.
     */
    public void refreshRemoteResources()
	{
		remoteResources = null;
	}

	public DefaultTreeModel getModel() 
    {
          // Only the boolean overload builds a model; this one always throws.
          throw new RuntimeException("NOT Implemented");
    }

    /**
     * The root is labelled with the user name; the local sections are loaded eagerly, and recorder
     * nodes are loaded only when rebuildNode is called on them.
     */
    public DefaultTreeModel getModel(boolean pbDatesFirst) 
    {
        String sRootDescription = StringUtils.printf(Messages.getString("PlaybackTreeDateModel.TR_-_%s_1"),
                                                     userProfile.getUserName());
        DefaultMutableTreeNode dmtnRootNode = new DefaultMutableTreeNode(new TalnetixTreeObject(sRootDescription,
                                                                                              3), true);
        
        // Local resources
        addLocalResources(dmtnRootNode, pbDatesFirst);
        if (remoteResources != null) {}
        
        remoteResources = new DefaultMutableTreeNode(new TalnetixTreeObject(Messages.getString("PlaybackTreeDateModel.Total_Recalls_4"),
                                                                                           6,
                                                             9));
        dmtnRootNode.add(remoteResources);
        TRProfile trProfiles[] = userProfile.getTRProfiles();
        for (int i = 0; i < trProfiles.length; i++) 
        {
            TRProfile trProfile = trProfiles[i];
            DefaultMutableTreeNode trNode = new DefaultMutableTreeNode(trProfile, true);
            // The node's user object is replaced with a row type 4 TalnetixTreeObject wrapping the
            // profile, which is what the remote-container branch of rebuildNode casts and reads.
            trNode.setUserObject(new TalnetixTreeObject(trProfile, 4, 4));
            remoteResources.add(trNode);
            
            // Dial-up profiles other than the current dial-up profile get no placeholder child.
            if (!trProfile.isDialup() || ConnectionManager.getInstance().isCurrentDialupProfile(trProfile)) 
            {
                DefaultMutableTreeNode dmtnFakeChild  = new DefaultMutableTreeNode(
                        new TalnetixTreeObject("...", 12, 9));
                trNode.add(dmtnFakeChild);
            }
        }
        return new DefaultTreeModel(dmtnRootNode);
    }

    /**
     * The formatted text, not the raw date, is used both as the label and as the grouping key.
     */
    private String geFormattedDate(String psDate)
    {
    	 Date date = DateTimeFormatter.getDate(psDate);
	      DateFormat formatter = DateTimeFormatter.getPrintableDateFormat();
	      
	      String s = formatter.format(date);
	      return s;
    }
    
    /**
     * Returns a new list holding, in the same order, only the entries whose extension the profile
     * authorizes; the input list is not changed.
     */
    private ArrayList updateDateExtListForAuthExtensions(ArrayList alDates, TRProfile trProfile)
    {
    	ArrayList<DateExtensionCriteria> updatedList = new ArrayList<DateExtensionCriteria>();
    	
    	AuthorizedExtensionsSet authExts = trProfile.getAuthorizedExtensions();
    	for (int x = 0; x < alDates.size(); x++)
    	{
    		DateExtensionCriteria dec = (DateExtensionCriteria)alDates.get(x);
    		if (authExts.isAuthorizedExtension(dec.getExtensionStr()))
    		{
    			updatedList.add(dec);
    		}
    	}
    	return updatedList;
    }
    
    /**
     * Starts a new date node whenever an entry's formatted date differs from the previous entry's,
     * so each date appears once only if the list is sorted by date. For example,
     * (d1,100),(d1,101),(d2,100) gives d1 with 100 and 101, then d2 with 100. An entry with an
     * empty or "null" extension still creates its date node but adds no child.
     */
    private void addDateExtensionCriteria(ArrayList plstDateChannel, DefaultMutableTreeNode ptnParent, int piNodeType, String psInfo, Connection pCon) 
    {
        String sLastDate = "";
        DefaultMutableTreeNode ptnDate = null;
        // Add all the child nodes items to the date and sort
        for (int k = 0; k < plstDateChannel.size(); k++) 
        {
            DateExtensionCriteria tR = (DateExtensionCriteria) plstDateChannel.get(k);
            String sDate = geFormattedDate(tR.getDate());
            if (!sDate.equals(sLastDate)) 
            {
                ptnDate = new DefaultMutableTreeNode(new TalnetixTreeObject(sDate, 1, piNodeType, psInfo));
                ptnParent.add(ptnDate);
                sLastDate = sDate;
            }
            String sChannel = tR.getExtensionStr();
            // The string "null" is rejected along with a real null and the empty string.
            if (sChannel != null && sChannel.length() > 0 && !sChannel.equals("null"))
            {// do not show null extensions
                DefaultMutableTreeNode dmtnChannel  = new DefaultMutableTreeNode(new TalnetixTreeObject(sChannel, 2, piNodeType, psInfo));
                ptnDate.add(dmtnChannel);
            }
        }
    }

    /**
     * Mirrors addDateExtensionCriteria, starting a new extension node whenever the extension
     * changes from the previous entry and adding one date node per entry beneath it. An entry with
     * an empty or "null" extension is skipped entirely, so it creates no node at all.
     */
    private void addExtensionDateCriteria(ArrayList plstDateChannel, DefaultMutableTreeNode ptnParent, int piNodeType, String psInfo, Connection pCon) 
    {
        String lastChannel = null;
        DefaultMutableTreeNode dmtnChannel  = null;
        for (int k = 0; k < plstDateChannel.size(); k++) 
        {
            DateExtensionCriteria tR = (DateExtensionCriteria) plstDateChannel.get(k);
            String sChannel = tR.getExtensionStr();
            if (sChannel != null && sChannel.length() > 0 && !sChannel.equals("null"))
            {// do not show null extensions
	            if (lastChannel == null || !sChannel.equals(lastChannel)) 
	            {
	                dmtnChannel = new DefaultMutableTreeNode(new TalnetixTreeObject(sChannel.toString(), 2, piNodeType, psInfo));
	                ptnParent.add(dmtnChannel);
	                lastChannel = sChannel.toString();
	            }                
	            DefaultMutableTreeNode dmtnDate = new DefaultMutableTreeNode(new TalnetixTreeObject(geFormattedDate(tR.getDate()), 1, piNodeType, psInfo));
	            dmtnChannel.add(dmtnDate);
            }
        }
    }
    
    /**
     * Adds the CD, local folder and network share sections in that order, rebuilding each one at
     * once.
     */
    private void addLocalResources(DefaultMutableTreeNode dmtnParent, boolean bDateFirst) 
    {
        // CD drives
        DefaultMutableTreeNode dmtnCDRoot  = new DefaultMutableTreeNode(
                new TalnetixTreeObject(Messages.getString("PlaybackTreeDateModel.CD_Drives_9"), 6,
                                                             10));
        dmtnParent.add(dmtnCDRoot);
        rebuildNode(dmtnCDRoot, bDateFirst);
        // Local folders
        DefaultMutableTreeNode dmtnLocalRoot  = new DefaultMutableTreeNode(
                new TalnetixTreeObject(Messages.getString("PlaybackTreeDateModel.Local_Folders_10"),
                                                             6,
                                                             8));
        dmtnParent.add(dmtnLocalRoot);
        rebuildNode(dmtnLocalRoot, bDateFirst);
        DefaultMutableTreeNode dmtnNetworkRoot  = new DefaultMutableTreeNode(
                new TalnetixTreeObject("Network Shares",
                                                             6,
                                                             11));
        dmtnParent.add(dmtnNetworkRoot);
        rebuildNode(dmtnNetworkRoot, bDateFirst);
    }
    /**
     * Mounts the CD, then either copies its archDB file over the media database or, when the CD
     * has no archDB, rebuilds the media database by scanning the CD. Returns false when the mount,
     * copy or rebuild fails.
     */
    private boolean loadCD(String psCDFolder) 
    {
        try 
        {
            SystemInfo.getInstance().mountCD();
        }
        catch (UpdateException ue) 
        {
            // A mount error whose message contains "already mounted" is tolerated, and loading
            // continues.
            if ((ue.getMessage().indexOf("already mounted") < 0))
            {
                return false;
            }
        }

        // The media database is closed before it is overwritten or rebuilt.
        DBManager.closeDB(DBConstants.getDB_MEDIA());
        if (((new File(psCDFolder, "archDB")).exists())) 
        {
            try 
            {
                FileMgr.copyBinaryFile(psCDFolder + File.separator + "archDB",
                        DBConstants.getDB_MEDIA());// copy CD db file to the media db
            }
            catch (IOException e) 
            {
                e.printStackTrace();
                return false;
            }
        }
        else
        {
            try 
            {
                DBRebuilder rebuilder = null;
                rebuilder = new DBRebuilder(DBManager.getMediaDB());
                // The regex matches runs of backslashes, so every backslash is removed; "D:\"
                // becomes "D:".
                String cdPath = psCDFolder.replaceAll("\\\\*", "");
                rebuilder.setRebuildPath(cdPath);
                rebuilder.rebuild();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
                return false;
            } 
        }
        return true;
    }
}
