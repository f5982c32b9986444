package com.talnetix.base.audio;

import java.io.IOException;

import javax.sound.sampled.LineUnavailableException;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * JUnit test cases for the mapping output device
 */
public class TestMappingOutputDevice extends TestCase {
    public TestMappingOutputDevice(String arg0) {
		super(arg0);
	}
    
    public void testStreamAdding() throws LineUnavailableException, IOException {
    	MappingAudioOutputDevice audio = new MappingAudioOutputDevice(new AudioOutputDeviceImpl());
    	audio.addStream(0, 0, "hqvq");
    	audio.addStream(0, 1, "hqvq");
    	audio.addStream(1, 0, "hqvq");
    	audio.endStream(0, 1); // shifts indices up
    	audio.addStream(1, 2, "hqvq");
    	
    	assertEquals(audio.getOutputLine(1, 2), 1);
    	
    	// getCodec takes an output line number, here the line checked above.
    	audio.changeCodec(1, 2, "ulaw");
    	
    	assertTrue(audio.getCodec(1).equalsIgnoreCase("ulaw"));
    }
    /**
     * Run the tests in the suite.
     * @param args Command line arguments.
     */
    public static void main(String[] args) {
        TestRunner.run(TestMappingOutputDevice.class);
    }
}
