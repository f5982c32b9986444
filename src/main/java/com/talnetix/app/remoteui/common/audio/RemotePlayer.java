package com.talnetix.app.remoteui.common.audio;

import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.base.audio.PlaybackTimeListener;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.CmdLine;
import com.talnetix.tech.util.TooManySessionsException;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.RemoteException;

import javax.sound.sampled.LineUnavailableException;

import org.apache.log4j.PropertyConfigurator;

/**
 * Controls a remote playback session on a server and plays the audio
 * streamed back from it.
 */
public class RemotePlayer implements PlaybackTimeListener {

    /**
     * status starts as STOPPED. This class only assigns STOPPED, PLAYING and PAUSED.
     */
    public static final int STOPPED = 1;
    public static final int PLAYING = 2;
    public static final int PAUSED = 3;
    public static final int REWINDING = 4;
    public static final int FAST_FORWARDING = 5;
    public static final int FAST_FAST_FORWARDING = 6;

    /**
     * Constructor
     * @param port The port to listen to the stream on
     * @param listenAddr The address to listen to for the UDP stream
     * @param sendToAddr The address to tell the server to send to
     * @param dialup Using dial up
     */
    public RemotePlayer(int port, InetAddress listenAddr, InetAddress sendToAddr,
                        boolean dialup) {
        this.sendToAddr = sendToAddr;
        this.port = port;
        this.dialup = dialup;
        // The stream player listens on port from construction onward. The same port is sent to the
        // server when a session opens.
        streamPlayer = new PlaybackStreamPlayer("RemotePlayer",listenAddr,port);
        streamPlayer.addPlaybackTimeListener(this);
        status = STOPPED;
    }

    public void openSession(TRProfile info, String[] filenames)
            throws TooManySessionsException, TalnetixSecurityException,
            ConnectionException, IOException, LineUnavailableException {
        // The server is told to stream to sendToAddr:port. The start time is read once, here. If
        // that read fails, trLan is cleared, the error is only printed, and absoluteStartTime
        // keeps its previous value (0 before any session).
        Connection con = ConnectionManager.getConnection(info);
        trLan = con.getTRLanRI();
        sessionKey = trLan.createRemotePlaybackSession(sendToAddr.getHostAddress(), port,
                                                       filenames, con.getSecurityKey());

        try {
            absoluteStartTime = trLan.getCurrentAbsoluteTime(sessionKey);
        } catch (RemoteException re) {
            trLan = null; //On error clear ref
            re.printStackTrace(); //should rarely happen
        }
    }

    public void openSession(TRProfile info, String[] filenames, String sendToAddr)
            throws TooManySessionsException, TalnetixSecurityException,
            ConnectionException, IOException, LineUnavailableException {
        // This overload sends the given address string as-is, in place of sendToAddr.
        Connection con = ConnectionManager.getConnection(info);
        trLan = con.getTRLanRI();
        sessionKey = trLan.createRemotePlaybackSession(sendToAddr, port,
                                                       filenames, con.getSecurityKey());
        try {
            absoluteStartTime = trLan.getCurrentAbsoluteTime(sessionKey);
        } catch (RemoteException re) {
            trLan = null;  //On error clear ref
            re.printStackTrace(); //should rarely happen
        }
    }

    /**
     * This call allows the external classes to force the connection to be invalid,
     * this is useful where we catch an exception from say a button.
     */
    public void invalidateConnection() {
        this.trLan = null;
    }


    public void addPlaybackTimeListener(PlaybackTimeListener playbackTimeListener) {
        this.timeListener = playbackTimeListener;
    }

    public void openSession(String host, String pin, String user, String[] filenames)
            throws TooManySessionsException, TalnetixSecurityException,
            ConnectionException, IOException, LineUnavailableException {
        openSession(new TRProfile(host, pin, user), filenames);
        // status is reset only after the session has opened without an exception.
        status = STOPPED;
    }

    /**
     * Closes the remote playback session, if there is a connection.
     */
    public void closeSession() throws RemoteException {
        // Without a connection only the local status changes, and sessionKey is kept.
        try {
            if (trLan != null)
                trLan.closeRemotePlaybackSession(sessionKey);
            status = STOPPED;
        } catch (RemoteException re) {
            // Every remote failure in this class clears trLan. closeSession, stop and
            // jumpToAbsoluteTime check for null; the other calls need a connection from
            // openSession first. Only the message is carried into the new exception.
            trLan = null; //As we got an exception, clear ref
            throw new RemoteException(re.getMessage());
        }
    }

    /**
     * Finished with the player, so closes down the stream player.
     */
    public void finishedWithPlayer() {
        streamPlayer.close();
    }

    public int getStatus() {
        return status;
    }

    public boolean isPlaying() {
        return status == PLAYING;
    }

    /**
     * Start the remote player from it's current position
     */
    public void play() throws RemoteException {
        try {
            // A repeated play() does nothing. play(long) has no such check, so it always seeks.
            if (status == PLAYING) {
                System.out.println("Already playing so don't do anything");
                return; //We are already playing so don't do anything
            }
            // Local audio starts before the remote play, because PlaybackStreamPlayer drops
            // packets while paused.
            streamPlayer.startAudio();
            trLan.play(sessionKey);
            status = PLAYING;
        } catch (RemoteException re) {
            trLan = null; //As we got an exception, clear ref
            throw new RemoteException(re.getMessage());
        }
    }

    /**
     * Start the remote player from an absolute time
     */
    public void play(long timeMillis) throws RemoteException {
        try {
            streamPlayer.startAudio();
            trLan.play(sessionKey, timeMillis);
            status = PLAYING;
        } catch (RemoteException re) {
            trLan = null; //As we got an exception, clear ref
            throw new RemoteException(re.getMessage());
        }
    }

    public void stop() throws RemoteException {
        try {
            // Audio stops locally and status becomes STOPPED even with no connection or a failing
            // remote stop.
            streamPlayer.stopAudio();
            status = STOPPED;
            if (trLan != null)
                trLan.stop(sessionKey);
        } catch (RemoteException re) {
            trLan = null; //As we got an exception, clear ref
            throw new RemoteException(re.getMessage());
        }
    }

    public void pause() throws RemoteException {
        try {
            // Local audio stops first. If the remote pause fails, audio stays stopped but status
            // is unchanged.
            streamPlayer.stopAudio();
            trLan.pause(sessionKey);
            status = PAUSED;
        } catch (RemoteException re) {
            trLan = null; //As we got an exception, clear ref
            throw new RemoteException(re.getMessage());
        }
    }

    public void jumpToAbsoluteTime(long time) throws RemoteException {
        try {
            if (trLan != null)
                trLan.jumpToAbsoluteTime(sessionKey, time);
        } catch (RemoteException re) {
            trLan = null; //As we got an exception, clear ref
            throw new RemoteException(re.getMessage());
        }
    }

    public long getCurrentAbsoluteTime() throws RemoteException {
        try {
            return trLan.getCurrentAbsoluteTime(sessionKey);
        } catch (RemoteException re) {
            trLan = null; //As we got an exception, clear ref
            throw new RemoteException(re.getMessage());
        }
    }

    /**
     * The start time is read when the session is opened, and may not be 00:00:000.
     */
    public long getStartTime() throws RemoteException {
        // This returns the value cached by openSession and makes no remote call.
        return absoluteStartTime;
    }

    public long getLength() throws RemoteException {
        try {
            return trLan.getLength(sessionKey);
        } catch (RemoteException re) {
            trLan = null; //As we got an exception, clear ref
            throw new RemoteException(re.getMessage());
        }
    }

    /**
     * This is called from the stream player's receive path.
     */
    public void currentPlaybackTime(long milliSecs) {
        if (timeListener != null)
            timeListener.currentPlaybackTime(milliSecs);
    }

    public void handleEndOfFile() {
        // Status is set before notifying, so the listener already sees STOPPED.
        status = STOPPED;
        if (timeListener != null)
            timeListener.handleEndOfFile();
    }

    private TRLanRI trLan;
    private String sessionKey;
    private InetAddress sendToAddr;
    private PlaybackStreamPlayer streamPlayer;
    private int port;
    private boolean dialup;
    private int status;
    private long absoluteStartTime;

    private PlaybackTimeListener timeListener;

	/**
	 * Local command line test
	 *
	 * @param args Ignored
	 */
	public static void main(String[] args) throws Exception {
        // Logging is configured from log.properties in the working directory, and CmdLine then
        // drives the player.
        PropertyConfigurator.configure("log.properties");

        RemotePlayer player = new RemotePlayer(10002,InetAddress.getLocalHost(),InetAddress.getLocalHost(),false);

        //Connect to the device
        player.openSession(new TRProfile("192.168.0.06", "0000", "user"), new String[]{"00000730.TRC"});
        //Start command line
        new CmdLine(player);
	}

}
