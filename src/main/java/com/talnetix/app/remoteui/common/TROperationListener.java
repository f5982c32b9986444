/*
 * Callback contract for operations run against a TRProfile; the upgrade and shutdown callbacks
 * also receive a TalnetixTree.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.base.settings.TRProfile;

public interface TROperationListener
{
	void handleTRInfo(TRProfile profile);
	void handleTRArchive(TRProfile profile);
	void handleTRRebuildDB(TRProfile profile);

	void handleTRUpgradeSw(TRProfile profile, TalnetixTree tree);
	void handleTRLoadSettings(TRProfile profile);
	void handleTRSaveSettings(TRProfile profile);
	void handleTRShutdown(TRProfile profile, TalnetixTree tree);
}
