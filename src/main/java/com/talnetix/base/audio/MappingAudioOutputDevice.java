/*
 * Maps each pair of file index and stream index to an output line of the wrapped AudioOutputDevice
 * and forwards playback calls to that device. Each pair is keyed as fileIndex*10+streamIndex in a
 * HashMap whose values are line numbers. addStream gives a new pair the lowest free line and
 * initialises that line with the stream's codec. getOutputLine and changeCodec only work for pairs
 * that are already mapped; the remaining methods pass their arguments straight through.
 */
package com.talnetix.base.audio;

import com.talnetix.base.audio.file.ActiveStreamInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.sound.sampled.LineUnavailableException;

public class MappingAudioOutputDevice {

	
	public static final int MAX_LINES=10;
	
	private HashMap map=new HashMap(5);
	private AudioOutputDevice audioDevice;
	
	public MappingAudioOutputDevice(AudioOutputDevice audioDevice){
		this.audioDevice=audioDevice;
	}
	
	private int getFirstAvailableOutputLine(){
		for(int i=0;i<MAX_LINES;i++){
			if(!map.containsValue(new Integer(i))){
				return i;
			}
		}
		return -1;
	}
	
	public void clearStreams(){
		map.clear();
	}
	
	/**
	 * Adds the streams in list order; a failure on one stream is printed and the loop goes on to
	 * the next.
	 */
	public void initialise(ArrayList activeStreamInfos){
		for(int i=0;i<activeStreamInfos.size();i++){
			ActiveStreamInfo info=(ActiveStreamInfo)activeStreamInfos.get(i);
			try {
				addStream(info.getFileIndex(), info.getStreamIndex(), info.getCodec());
			} catch (LineUnavailableException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void addStream(int fileIndex,int streamIndex,String codec) throws LineUnavailableException, IOException{
		// A pair that is already mapped keeps its line, and its device line is not initialised
		// again.
		if(!map.containsKey(getKey(fileIndex,streamIndex))){
			int outputLine=getFirstAvailableOutputLine();
			System.out.println("Mapping "+(fileIndex*10+streamIndex)+" to "+outputLine);
			map.put(getKey(fileIndex,streamIndex),new Integer(outputLine));
			audioDevice.initialise(outputLine,codec);
		}
	}
	
	public void endStream(int fileIndex,int streamIndex){
		// Uses the same key formula as getKey; a pair that is not mapped leaves the map unchanged.
		map.remove(new Integer(fileIndex*10+streamIndex));
	}
	
	public Integer getKey(int fileIndex,int streamIndex){
		return new Integer(fileIndex*10+streamIndex);
	}
	
	/**
	 * Throws IndexOutOfBoundsException when the pair was never added or has been ended.
	 */
	public int getOutputLine(int fileIndex,int streamIndex){
		Integer outputLine=(Integer)map.get(getKey(fileIndex,streamIndex));
		if(outputLine==null){
			throw new IndexOutOfBoundsException("No input line for file "+fileIndex+" stream "+streamIndex);
		}
		return outputLine.intValue();
	}
	
	public void changeCodec(int fileIndex,int streamIndex,String codec) throws LineUnavailableException, IOException{
		audioDevice.initialise(getOutputLine(fileIndex,streamIndex),codec);
	}
	
    public void handleData(long time, byte[] data, int numBytesToWrite,int lineNumber,boolean replaceWithSilence) {
		audioDevice.handleData(time, data, numBytesToWrite, lineNumber, replaceWithSilence);
	}
	
    public void initialise(int outputLine,String codec) throws LineUnavailableException, IOException {
		audioDevice.initialise(outputLine, codec);
	}
    public void initialise(String[] codecs) throws LineUnavailableException, IOException {
		audioDevice.initialise(codecs);
	}
	public void startAudio() {
		audioDevice.startAudio();
	}
	public void stopAudio() {
		audioDevice.stopAudio();
	}
	public void close() {
		audioDevice.close();
	}
	public String getCodec(int outputLine){
		return audioDevice.getCodec(outputLine);
	}
}
