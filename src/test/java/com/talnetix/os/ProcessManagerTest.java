package com.talnetix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** How ProcessManager reports commands that fail. */
public class ProcessManagerTest {

    @Test
    public void failingCommandReportsExitStatusAndErrorOutput() {
        ProcessObject processObject = ProcessManager.executeProcess(
            new String[] { "sh", "-c", "echo done; echo no such share >&2; exit 3" },
            new SimpleProcessParser());
        assertEquals(3, processObject.getStatus());
        assertEquals("no such share", processObject.getErrorMessage());
    }

    @Test
    public void errorStringInOutputFailsACommandThatExitsWell() {
        SimpleProcessParser parser = new SimpleProcessParser();
        parser.setErrorString("FAILED");
        ProcessObject processObject = ProcessManager.executeProcess(
            new String[] { "sh", "-c", "echo Bringing up interface eth0: [FAILED]" }, parser);
        assertEquals(ProcessObject.ERROR, processObject.getStatus());
        assertEquals("Bringing up interface eth0: [FAILED]", processObject.getErrorMessage());
    }

    @Test
    public void commandThatCannotRunFailsWithTheParsersObject() {
        ProcessObject processObject = ProcessManager.executeProcess(
            "./no-such-command", new CardScanParser());
        assertEquals(ProcessObject.ERROR, processObject.getStatus());
        assertNotNull(processObject.getErrorMessage());
        assertFalse(((CardScanProcessObject) processObject).hasCards());
    }
}
