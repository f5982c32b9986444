package com.talnetix.app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.talnetix.app.remote.TRLanRI;
import com.talnetix.base.util.SimpleStringEncrypter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The recorder server for the tests that talk to it on 127.0.0.1: TRLanServer started as README starts it
 * (-Dtr.tmp.dir=tmp), in a working folder of its own that links run/'s scripts and folders and copies its files, so
 * that its temporary folder, its databases, its DVD (the folder dvd) and the stand-ins of system files that it writes
 * are the test's. Calls are given to it through the DSP card stand-in's packet file, tmp/calls.pkt.
 */
public class RecorderServerProcess
{
    public static final String BASE = "//127.0.0.1:10010/";

    private final File work;
    private Process process;
    private StringBuffer output;
    private PrintWriter commands;

    public RecorderServerProcess(File work) throws IOException
    {
        this.work = work;
        for (File f : new File("run").listFiles())
            if (Files.isSymbolicLink(f.toPath()) || f.isDirectory() && !f.getName().matches("tmp|db|dvd"))
                Files.createSymbolicLink(new File(work, f.getName()).toPath(), f.getAbsoluteFile().toPath());
            else if (f.isFile())        // the stand-ins of system files, which the server writes, are the test's own
                Files.copy(f.toPath(), new File(work, f.getName()).toPath());
        new File(work, "dvd").mkdir();
        new File(work, "tmp/xml").mkdirs();
        new File(work, "tmp/parsers").mkdirs();
        for (String name : new String[] { "xml/RemoteManagerSettings.xml", "parsers/GenericCSV.xml" })
            Files.copy(new File("run/tmp/" + name).toPath(), new File(work, "tmp/" + name).toPath());
    }

    /**
     * README's command of the recorder server, or of the front panel, in the working folder: the recorder's time zone
     * is that of its clock file, mount finds the DVD in its fstab, and the -D settings name the files of the folder.
     */
    public ProcessBuilder javaCommand(String... main) throws IOException
    {
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            Stream.of("target/classes", "target/test-classes", "target/lib/*").map(p -> new File(p).getAbsolutePath())
                .collect(Collectors.joining(":")),
            "-Djava.library.path=" + new File("target/native").getAbsolutePath(), "-Djava.security.policy=java.policy",
            "-Dtr.tmp.dir=tmp", "-Ddspcard.packets=tmp/calls.pkt", "-Ddvd.mountpoint=dvd", "-Dclock.config=clock",
            "-Dnetwork.config=network", "-Dethernet.config=ifcfg-", "-Ddns.config=resolv.conf", "-Dntp.config=ntp.conf",
            "-Dsteptickers.config=step-tickers", "-Dhosts.config=hosts", "-Dfstab.config=fstab");
        pb.command().addAll(Arrays.asList(main));
        pb.directory(work);
        pb.environment().put("TZ", zone());
        pb.environment().put("LIBMOUNT_FSTAB", "fstab");
        return pb;
    }

    /** Starts the server and waits until it is ready for its typed commands. */
    public void start() throws Exception
    {
        ProcessBuilder pb = javaCommand("com.talnetix.app.server.TRLanServer");
        pb.redirectErrorStream(true);
        process = pb.start();
        output = new StringBuffer();
        commands = new PrintWriter(process.getOutputStream(), true);
        final InputStreamReader in = new InputStreamReader(process.getInputStream());
        final StringBuffer out = output;
        new Thread() {
            public void run() {
                try {
                    for (int c; (c = in.read()) >= 0; )
                        out.append((char) c);
                } catch (IOException e) {
                }
            }
        }.start();
        waitFor("Recorder Application is ready.");
        waitFor("RecorderApp> ");
    }

    /** The zone of the ZONE line of the server's clock file (-Dclock.config). */
    public String zone() throws IOException
    {
        for (String line : Files.readAllLines(new File(work, "clock").toPath()))
            if (line.startsWith("ZONE="))
                return line.substring(5).replace("\"", "");
        return null;
    }

    public void waitFor(String expected) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 60000;
        while (output.indexOf(expected) < 0) {
            if (System.currentTimeMillis() > end || !process.isAlive() && output.indexOf(expected) < 0)
                fail("no \"" + expected + "\" in:\n" + output);
            Thread.sleep(100);
        }
    }

    /** A command typed on the server's standard input (CmdLine). */
    public void command(String line)
    {
        commands.println(line);
    }

    public boolean isAlive()
    {
        return process != null && process.isAlive();
    }

    /** Waits for the server to end, as a shutdown or restart asked over RMI ends it, and checks its exit status. */
    public void waitForExit() throws InterruptedException
    {
        assertEquals("server exit status", 0, process.waitFor());
    }

    /** Ends the server with CmdLine's shutdown. */
    public void shutdown() throws InterruptedException
    {
        command("shutdown");
        waitForExit();
    }

    /** An administrator's key: a logon with the PIN 0000 over TRLAN. */
    public static String adminKey() throws Exception
    {
        TRLanRI trLan = (TRLanRI) Naming.lookup(BASE + "TRLAN");
        return trLan.logon(SimpleStringEncrypter.getInstance().encrypt("0000"), "test").toString();
    }

    /** A call of the given length on the DSP card stand-in of this server (see the other call). */
    public void call(int channel, long length) throws IOException
    {
        call(new File(work, "tmp/calls.pkt"), channel, length);
    }

    /** Ends a call held open on a channel of this server. */
    public void hangUp(int channel) throws IOException
    {
        hangUp(new File(work, "tmp/calls.pkt"), channel);
    }

    /**
     * A call of the given length, appended to the DSP card stand-in's packet file (-Ddspcard.packets): trigger on, end
     * of ringing, audio packets of 300 ms, then, unless the call is held open (length 0 and below), trigger off.
     */
    public static void call(File packets, int channel, long length) throws IOException
    {
        long t = System.currentTimeMillis();
        byte index = (byte) (channel - 1);
        OutputStream out = new FileOutputStream(packets, true);
        packet(out, 1, t, new byte[] { 1, index });
        packet(out, 8, t + 10, new byte[] { 0, index });
        for (int i = 0; i < Math.max(length, 3000) / 300; i++) {
            byte[] audio = new byte[2 + 300];
            audio[0] = 1;
            audio[1] = index;
            for (int j = 2; j < audio.length; j++)
                audio[j] = (byte) (i * 7 + j);
            packet(out, 4, t + 300 * i, audio);
        }
        if (length > 0)
            packet(out, 1, t + length, new byte[] { 0, index });
        out.close();
    }

    /** The caller's number on the channel, as the DSP card hands it over before an incoming call's trigger. */
    public void cli(int channel, String number) throws IOException
    {
        byte[] payload = new byte[2 + number.length()];
        payload[0] = (byte) (channel - 1);
        payload[1] = (byte) number.length();
        System.arraycopy(number.getBytes("US-ASCII"), 0, payload, 2, number.length());
        OutputStream out = new FileOutputStream(new File(work, "tmp/calls.pkt"), true);
        packet(out, 2, System.currentTimeMillis(), payload);
        out.close();
    }

    /** Ends a call held open on the channel: trigger off. */
    public static void hangUp(File packets, int channel) throws IOException
    {
        OutputStream out = new FileOutputStream(packets, true);
        packet(out, 1, System.currentTimeMillis(), new byte[] { 0, (byte) (channel - 1) });
        out.close();
    }

    /** The recordings under /var/calls, where the server records. */
    public static Set<Path> trcFiles() throws IOException
    {
        Set<Path> files = new HashSet<Path>();
        if (new File("/var/calls").isDirectory())
            try (Stream<Path> all = Files.walk(Paths.get("/var/calls"))) {
                all.filter(p -> p.toString().endsWith(".TRC")).forEach(files::add);
            }
        return files;
    }

    /** A packet as the DSP card hands it over: type, payload length and time stamp (little endian), payload. */
    private static void packet(OutputStream out, int type, long time, byte[] payload) throws IOException
    {
        ByteBuffer header = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN);
        header.put((byte) type).putShort((short) payload.length).putLong(time);
        out.write(header.array());
        out.write(payload);
    }
}
