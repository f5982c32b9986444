/*
 * Returns message text by key from the "error" resource bundle, loaded once at class
 * initialization.
 */
package com.talnetix.app.common.property;

public class Error {
    public Error() {

    }

    private static PropertyReader err = new PropertyReader("error");

    public static String getMsg(String key) {
        return err.getProperty(key);
    }

}
