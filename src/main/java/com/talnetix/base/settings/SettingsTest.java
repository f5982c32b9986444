/*
 * JUnit 3 tests that drive the EmbeddedDB singleton's settings getters and setters. Before every
 * test, setUp removes the stored files and restarts the singleton, in that order. The line
 * configuration test saves a change, restarts the singleton and reads the configuration again. It
 * prints the before and after states for comparison rather than asserting them. suite() builds the
 * test list from this class, which it looks up by name and caches.
 */
package com.talnetix.base.settings;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SettingsTest extends TestCase {

	public SettingsTest(String name) {
		super(name);
	}

	public static void main(String[] args) 
	{
		TestRunner.run(suite());
	}
	
	protected void setUp() throws Exception {
		super.setUp();
		EmbeddedDB.getInstance().removeFiles();
		EmbeddedDB.getInstance().restartSingleton();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	/**
	 * The name lacks the "test" prefix, so the suite does not run this method; it runs only when
	 * called directly.
	 */
	public void doTestSetGeneralSettings()
	{
		assertTrue(EmbeddedDB.getInstance().getGeneralSettings().whatLanguage() == LanguageType.ENGLISH);
	}

	public void testSetLineConfiguration()
	{
		OBSOLETELineConfiguration lineConfig = 
			EmbeddedDB.getInstance().getLineConfiguration();

		OBSOLETELineSettings settings = lineConfig.getLines(3);
		settings.setBeepLevel(BeepType.LOW);
		settings.setTrigger(TriggerType.VOX_5);
		settings.setDescription("Foo");
		settings.setMonitoringEnabled(false);

		lineConfig.setLines(3, settings);

		settings = lineConfig.getLines(3);
		System.out.println("LineConfig Before Save");
		System.out.println(lineConfig);

		EmbeddedDB.getInstance().setLineConfiguration(lineConfig);

		// Restarting between the save and the second get makes the reload come through a fresh
		// singleton instance.
		EmbeddedDB.getInstance().restartSingleton();

		lineConfig = 
			EmbeddedDB.getInstance().getLineConfiguration();
		System.out.println("LineConfig after Save");
		System.out.println(lineConfig);
	}
	
	public void testSetNetworkSettings()
	{
	}
	
	public void testSetTimeDateSettings()
	{
	}
	
	public void testSetArchiveSettings()
	{
		System.out.println("--- Archive Settings ---");
		
		AutoArchiveSettings archiveSettings = new AutoArchiveSettings();
		// Stores the int code from getType, not the ArchivePeriodType object.
		archiveSettings.setArchivePeriodType(ArchivePeriodType.WEEKS.getType());
		archiveSettings.setEnableAutoArchive(true);
		
		EmbeddedDB.getInstance().setAutoArchiveSettings(archiveSettings);
	}

    public static Test suite() {
        // TestSuite(Class) collects the public methods whose names start with "test", so only the
        // three test methods and the line test run.
        return new TestSuite(settingsTestClass == null ? (settingsTestClass = classForName("com.talnetix.base.settings.SettingsTest")) : settingsTestClass);
    }

    static Class settingsTestClass;

    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so the static suite()
     * needs no throws clause.
     */
    static Class classForName(String className) {
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException notFound) {
    		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
    	}
    }
}
