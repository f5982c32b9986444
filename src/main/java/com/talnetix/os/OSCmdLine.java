/*
 * Starts a CmdLine session over the SystemInfo singleton from main.
 */
package com.talnetix.os;

import com.talnetix.tech.util.CmdLine;

import java.io.IOException;

public class OSCmdLine {

    public static void main(String[] args) throws IOException {
        new CmdLine(SystemInfo.getInstance());
    }

}
