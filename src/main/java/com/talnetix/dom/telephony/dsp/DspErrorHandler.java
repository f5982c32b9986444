/*
 * Logs DSP error packets at a level chosen by their error code and, for code 5, restarts the
 * owning provider. Codes 1 and 2 log at debug and codes 3 and 4 at error. Any other code appears
 * only in the debug dump of the packet.
 */
package com.talnetix.dom.telephony.dsp;

import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.tech.timer.SafeDelay;

import org.apache.log4j.Logger;

/**
 * A safe delay (2000ms) is used between a shutdown and initialise of the
 * provider when handling error code 5.
 * 
 */
public class DspErrorHandler {

  public static DspErrorHandler getInstance() {
    return sInstance;
  }

  /**
   * Each new handler replaces the one returned by getInstance, without shutting the old one down.
   */
  public DspErrorHandler(DspProvider provider) {
    logger.info("DSP Error Handler starting.");
    this.myProvider = provider;
    sInstance = this;
    logger.info("DSP Error Handler is ready.");
  }

  public void handleErrorPacket(ErrorPacket ep) {
    if (logger.isDebugEnabled()) {
      logger.debug("ErrorPacket: \n" + ep.toString());
    }
    
    String errorMsg = new String("DSP error, code: " + ep.getErrorCode() + ", " + ep.getDescription());
    
    switch (ep.getErrorCode()) {
    case 1:
    case 2:
      logger.debug(errorMsg);
      break;

    case 3:
    case 4:
      logger.error(errorMsg);
      break;

    case 5:
      logger.error(errorMsg);
 
      //
      // Restart the provider on a separate thread.
      // 
      Thread shutdownThread = new Thread("DSP Error handler Shutdown Thread") {
        public void run () {
          myProvider.shutdown();
          
          SafeDelay delay = new SafeDelay("DSP Error Handler delay.");
          delay.delayFor(2000L);
          
          try {
            myProvider.initialise();
          } catch (TelephonyProviderException e) {
            e.printStackTrace();
          }
        }
      };
      
      shutdownThread.start();
      break;
    }
  }

  private DspProvider myProvider;
  private static DspErrorHandler sInstance = null;
  private static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.dsp");
}
