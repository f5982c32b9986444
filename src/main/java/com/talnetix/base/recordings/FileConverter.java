/*
 * Converts a recorded audio file into a 16-bit, 8000 Hz, two-channel WAV file. convert opens the
 * source, picks a decoder for each stream from its codec, skips the header and then loops over
 * packets. Start and end packets switch a stream on or off in the StereoFunnel, and audio packets
 * are decoded and pushed into it. Whatever interleaved stereo the funnel can release is written at
 * once, and the WAV file is updated after everything is closed.
 */
package com.talnetix.base.recordings;

import com.talnetix.base.audio.TalnetixDecoder;
import com.talnetix.base.audio.DecoderSelector;
import com.talnetix.base.audio.file.AudioFileMgr;
import com.talnetix.base.audio.file.Packet;
import com.talnetix.base.audio.file.StreamInfoSummary;
import com.talnetix.base.audio.file.TRAudioFile;
import com.talnetix.tech.util.CircularByteArray;
import com.talnetix.tech.util.WaveFileWriter;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileConverter {
	
	public void convert(String original, String target) throws IOException 
	{
		WaveFileWriter writer=null;
		RandomAccessFile file=null;
		StereoFunnel stereoFunnel = new StereoFunnel(2);
		
		TRAudioFile readFile= null;;
		try {
			readFile=AudioFileMgr.openForReading(original);
    		StreamInfoSummary[] infos=readFile.getStreamInfos();
			// Decoders are looked up by the packet's stream number in the loop below.
			TalnetixDecoder[] decoders=new TalnetixDecoder[infos.length];
    		for (int i=0;i<infos.length;i++) {
    			decoders[i]=DecoderSelector.getInstance().getDecoder(infos[i].getCodec());
    		}	
    	
    		readFile.skipHeader();
    		// Now write the file
    		writer = new WaveFileWriter();
    		writer.open(target);
    		// These settings come before writeHeader so the header describes 8000 Hz, 16-bit
    		// stereo, matching the two-stream funnel.
    		writer.setSampleRate(8000);
    		writer.setBitsPerSample((short)16);
    		writer.setNumberOfChannels((short)2);
    		writer.writeHeader();
    		
    		Packet p = null;
    		while ((p = readFile.readAudioData()) != null) {
    			
    			// packet type 3 starts a stream, packet type 4 ends it
    			if (p.getPacketType() == 3) 
    			{
    				System.out.println("Activate stream " + p.getStreamNumber());
    				stereoFunnel.setActive(p.getStreamNumber(), true);
    			}
    			if (p.getPacketType() == 4)
    			{
    				System.out.println("End stream " + p.getStreamNumber());
    				stereoFunnel.setActive(p.getStreamNumber(), false);
    			}
    			if (p.isAudioLikePacket()) {
					byte [] data=p.getData();
					// The output buffer is sized by the decoder's expansion factor, and
					// numDecoded, not the buffer length, says how many bytes are valid.
					byte [] decodedData= new byte[data.length*decoders[p.getStreamNumber()].getExpansionFactor()];
	    			int numDecoded =decoders[p.getStreamNumber()].decode(data,0,data.length,decodedData,0);
	    			

	    			stereoFunnel.putMonoData(p.getStreamNumber(),decodedData,numDecoded);
	    			//Now see if there is any data we can write
	    			byte [] stereoData=stereoFunnel.getStereoData();
	    			// Stays empty until both streams hold data, because the funnel only releases
	    			// the length buffered in every stream.
	    			if (stereoData.length > 0) {
	    				System.out.println("writing stereoData "+stereoData.length);
	    				writer.write(stereoData, stereoData.length);
	    			}
    			}
    		}
		} finally {
			if (writer != null) {
				writer.close();
			}
			if (file!= null) {
				file.close();
			}
			if (readFile != null) {
				readFile.close();
			}
		}
		// Called on the target path only after the finally block has closed the writer, and only
		// if no exception escaped the loop.
		WaveFileWriter.updateForFileSize(target);
	}
	
	public static void convertAudio(String original, String target) throws IOException 
	{
		new FileConverter().convert(original, target);
	}
	
	public static void main (String args[]) throws IOException {
		FileConverter.convertAudio(args[0], args[1]);
	}
	
	/**
	 * Buffers decoded mono bytes for each stream in circular arrays of BUFFER_SIZE bytes and
	 * releases them interleaved as stereo. It pads inactive streams with zeros so both channels
	 * stay in step.
	 */
	public class StereoFunnel {
		public static final int BUFFER_SIZE = 16000;
		
		CircularByteArray [] data;
		boolean [] active;
		
		int streams;
		/**
		 * setActive leaves this holding the highest-numbered active stream, or -1 when no stream
		 * is active.
		 */
		int firstActiveStream; 
		
		byte [] zeros = new byte[BUFFER_SIZE] ;
		
		public StereoFunnel(int aChannels)
		{
			streams = aChannels;
			data = new CircularByteArray[aChannels];
			active = new boolean[aChannels];
			for (int i=0;i<aChannels;i++) {
				data[i]= new CircularByteArray(BUFFER_SIZE);
			}
			for (int i=0;i<zeros.length;i++) {
				zeros[i] = 0;
			}
			firstActiveStream = -1;
		}
		
		public boolean isEmpty()
		{
			return minDataSize() == 0;
		}
		
		public void setActive(int streamNumber,boolean aActive)
		{
			active[streamNumber] = aActive;
			firstActiveStream = -1;
			for (int i=0;i<streams;i++) {
				if (active[i]) {
					firstActiveStream = i;	
				}
			}
		}
		public boolean isActive(int streamNumber)
		{
			return active[streamNumber];
		}
		
		public void putMonoData(int streamNumber,byte [] bytes, int numOfBytes)
		{
			// Data arriving on a stream marks it active, even without a start packet.
			if (!isActive(streamNumber)) {
				setActive(streamNumber,true);
			}
			data[streamNumber].put(bytes,0,numOfBytes);
			System.out.println("Putting data "+numOfBytes);
			System.out.println("Stream "+streamNumber+" now "+data[streamNumber].getSize());
			
			// Only writes by this one stream pad the inactive streams, with the same byte count,
			// so zeros are added once per chunk rather than once per stream.
			if (streamNumber == firstActiveStream) {
				for (int i=0;i<streams;i++) {
					if (!active[i]) {
						data[i].put(zeros,0,numOfBytes);
						System.out.println("Putting zeros "+numOfBytes+" for stream "+i);	
					}
				}
			}
		}
		
		public int minDataSize() {
			// Starts at BUFFER_SIZE, so the result is capped at the buffer capacity.
			int min=BUFFER_SIZE;
			for (int i=0;i<streams;i++) {
				if (data[i].getSize() < min) {
					min=data[i].getSize();
				}
			}
			return min;
		}
		
		public byte[] getStereoData()
		{
			int minDataSize=minDataSize();
			System.out.println("MinDataSize= " +minDataSize);
			if (streams <=2) {
				byte[] output = new byte[2* minDataSize()];
				int outputIndex=0;
				// Each step takes one 16-bit sample (two bytes) from stream 0 and then one from
				// stream 1, so a minimum of 6 bytes gives 12 output bytes over three steps.
				for (int i=0;i<minDataSize;i+=2 ) {
					output[outputIndex++]=data[0].get();
					output[outputIndex++]=data[0].get();
					
					output[outputIndex++]=data[1].get();
					output[outputIndex++]=data[1].get();					
				}
				return output;
			} else {
				throw new UnsupportedOperationException("Sorry currently only supports 2 streams");
			}
		}
		
		
	}
}
