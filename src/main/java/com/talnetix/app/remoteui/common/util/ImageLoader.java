package com.talnetix.app.remoteui.common.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * 
 * Loads TRLan images for usage throughout UI */

public class ImageLoader {
    static Class aClassReference;

    public ImageLoader() {
    }

    public static ImageIcon getIcon(String name) {
        URL url;
        // The class is looked up on the first call only, then reused.
        if (aClassReference == null) {
            // Image names resolve under images/ relative to this class's package.
            aClassReference = classForName("com.talnetix.app.remoteui.TRLanFrame");
            url = aClassReference.getResource("images/" + name);
        } else {
          url = aClassReference.getResource("images/" + name);
        }
        
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Image im = toolkit.getImage(url);
        return new ImageIcon(im);
    }
    
  /**
   * Returns a Class with the specified name. We catch and re-throw 
   * a ClassNotFoundException as a NoClassDefFoundError.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // Rethrown unchecked so callers need no catch block; the original exception stays as the
      // cause.
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
}
