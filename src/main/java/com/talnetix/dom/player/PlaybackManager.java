package com.talnetix.dom.player;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;
import com.talnetix.tech.util.TooManySessionsException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.sound.sampled.LineUnavailableException;

import org.apache.log4j.Logger;

/**
 * This is the Singleton class that delivers the ability to create playback sessions 
 * to the UI to playback a session on the the embedded PC output speakers an output 
 * streamed over the agents network connection for play over the hearset.
 * <p>
 * This singleton is responsible for not just handling local embedded sessions 
 * but also for remote streaming sessions, described by StreamingPlaybackSession. 
 * The PlaybackManager only accepts a single embedded session, 
 * which is exposed via the getEmbeddedPlaybackSession() method.
 */
public class PlaybackManager
			extends SafeTimerTask
{

	/*
	 * Re check sessions every 30 mins (in ms)
	 */
	public static final long SESSION_CHECK_RATE= 1000*60*30; 
	
	/**
	 * The instance is created when the class loads, so the session-check timer starts the first
	 * time the class is used.
	 */
	public static synchronized PlaybackManager getInstance()
	{
		return sInstance;
	}
	
	private PlaybackManager()
	{
		super("PlaybackManagerTask");
		// Instance fields such as timer and remoteSessions are set up after super() returns and
		// before this line, so the timer exists here. The first check runs at once (delay 0).
		timer.scheduleAtFixedRate( this, 0, SESSION_CHECK_RATE );
		setTimer(timer);
	}

	public EmbeddedPlaybackSession getEmbeddedPlaybackSession()
	{
		return (EmbeddedPlaybackSession.getInstance());
	}
	
	/*
	 * Check if the embedded playback session is playing
	 */
	public boolean isLocallyPlaying()
	{
		return (EmbeddedPlaybackSession.getInstance().isPlaying());
	}
	
	/**
	 * Create a remote playback session (has higher level logic than the base.MultiFilePlayer)
	 * @param  ipAddress of remote playback
	 * @param  port of remote playback
	 * @param  filePaths files to stream for playback
	 * @return key of the newly created session
	 * @exception TooManySessionsException, IOException,  LineUnavailableException 
	 */
	public synchronized String createRemotePlaybackSession (String ipAddress, int port, String[] filePaths)
			throws TooManySessionsException, IOException, LineUnavailableException
	{
		System.out.println("Creating RemotePlaybackSession "+ipAddress+":"+port);
		String key = ipAddress+port; 

		// A new request for the same address and port replaces the old session, which is closed
		// first and so does not count against the limit.
		if (remoteSessions.containsKey(key))
		{
			closeRemotePlaybackSession(key);
		}

		/*
		 * limit the number of simultaneous remote sessions to the configured maximum
		 */
		if (remoteSessions.size() >= EmbeddedDB.getInstance().getNetworkSettings().getMaxRemoteSessions())
		{
			// Example: with a maximum of 4 and 4 sessions open, a fifth request throws and the map
			// is left unchanged.
			throw new TooManySessionsException (StringUtils.printf(
									Messages.getString("PlaybackManager.Already_have_%d_sessions_1"), 
									remoteSessions.size()), remoteSessions.size());
		}
		// The session is stored only after its constructor succeeds; if it throws, nothing is
		// added.
		StreamingPlaybackSession session = new StreamingPlaybackSession (ipAddress, port, filePaths); 
		remoteSessions.put(key, session);
		return(key); 
	}
	
	/**
	 * Get a remote playback session using unique address key.
	 * @param remoteSessionKey  remote session key
	 * @return matching streaming session if any.  If null session does not exist or has been terminated.
	 */
	public synchronized StreamingPlaybackSession getRemoteSession(String remoteSessionKey)
	{
		StreamingPlaybackSession session = (StreamingPlaybackSession) remoteSessions.get(remoteSessionKey);
		return(session);
	}
	
	/**
	 * Close a remote playback session identified via unique remote address key.
	 * @param remoteSessionKey  remote session key
	 */
	public synchronized void closeRemotePlaybackSession(String remoteSessionKey)
	{
		StreamingPlaybackSession session = getRemoteSession(remoteSessionKey);
		if (session != null)
		{
			session.close();
		}
		// An unknown key is removed without effect, so closing twice does nothing.
		remoteSessions.remove(remoteSessionKey);
	}

	/**
	 * Shutdown the playback manager and all sessions
	 */
	public synchronized void shutdown()
	{
		timer.cancel();
		Collection theSessions = remoteSessions.values();
		for (Iterator iter = theSessions.iterator(); iter.hasNext();) 
		{
			StreamingPlaybackSession session = (StreamingPlaybackSession) iter.next();
			session.close();
		}
		remoteSessions.clear();
		EmbeddedPlaybackSession.getInstance().close();
	}

	/**
	 * Called every {@link #SESSION_CHECK_RATE} milliseconds to 
	 * ensure sessions are not overrunning the maximum session duration
	 */
	public synchronized void run()
	{
		// An exception ends this pass; sessions not yet checked are checked on the next tick.
		try
		{
			Collection theSessions = remoteSessions.values();
			for (Iterator iter = theSessions.iterator(); iter.hasNext();) 
			{
				StreamingPlaybackSession session = (StreamingPlaybackSession) iter.next();
				// Sessions are only checked every 30 minutes, so one may run up to 30 minutes past
				// the maximum duration before it is closed.
				if (session.getSessionAge() > EmbeddedDB.getInstance().getNetworkSettings().getMaxSessionDuration())
				{
					// remove through the iterator so the loop can go on
					session.close();
					iter.remove();
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Unexpected Exception", e );
		}
	}


	/**
	 * Test entry point: plays one file on the embedded session for about 15 seconds, then stops.
	 */
	public static void main (String[] args)
	{
		EmbeddedPlaybackSession s = getInstance().getEmbeddedPlaybackSession();
		try
		{
			s.openFiles(new String[]{"00000730.TRC"});
		}
		catch(FileNotFoundException fnfe)
		{
			 System.out.println("File not found 00000730.TRC");
			 fnfe.printStackTrace();
		}
		catch(IOException ioe)
		{
			 ioe.printStackTrace();
		}
		catch(LineUnavailableException lue)
		{
			lue.printStackTrace();
		}
		s.play();
		try
		{Thread.sleep(15000);}catch(InterruptedException ie)
		{}
		s.stop();
	}
	
	
	/*
	 * Singleton support
	 */
	private HashMap remoteSessions = new HashMap(); 
	private SafeTimer timer = new SafeTimer (false, "PlaybackMgrTimer");
	private static PlaybackManager sInstance = new PlaybackManager();
	private int tickCount = 0;

	
	private static Logger logger =
		   Logger.getLogger( "com.talnetix.dom.player" );

}
