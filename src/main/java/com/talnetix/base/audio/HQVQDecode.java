/*
 * Binds the native HQVQ decoder through JNI. Where the library was not loaded, calling initialize
 * or decode fails with UnsatisfiedLinkError. main is a smoke test that runs initialize and one
 * decode of 20 input bytes into a 320 byte buffer, then dumps that buffer as hex.
 */
package com.talnetix.base.audio;

import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.HexDumper;

/**
 * JNI bindings for the HQVQ decoder in the HQVQDecJNIDLL native library.
 * 
 */
public class HQVQDecode
{
  // The native library is not loaded under linux.
  static
  {
    if(!Environment.getInstance().isLinux())
    {
      System.loadLibrary("HQVQDecJNIDLL");
    }
  }
  
  public static native boolean initialize();

  public static native boolean decode(byte[] in, int offset, byte[] out, int outOffset);
  
  public static void main(String args[])
  {
    byte[] inputData = new byte[]{1,2,3,4,5,6,7,8,9,0,1,2,3,4,5,6,7,8,9,0};
    byte[] outputData = new byte[320];
    System.out.println("Calling Initialize");
    boolean ok = initialize();
    System.out.println("Initialize Complete");
    if(ok)
    {
      System.out.println("Initialise OK");
    }
    // Only a true result is reported, but the output buffer is dumped whatever decode returns.
    ok = decode(inputData,0,outputData,0);
    if(ok)
    {
      System.out.println("Decode OK!");
    }
    HexDumper h = new HexDumper(System.out);
    h.writeBytes(outputData);
    h.flush();
  }
}
