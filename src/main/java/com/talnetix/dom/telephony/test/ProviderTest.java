package com.talnetix.dom.telephony.test;

import com.talnetix.dom.telephony.CallEventListener;
import com.talnetix.dom.telephony.MediaSink;
import com.talnetix.dom.telephony.StatusEventListener;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;

import java.util.ListIterator;

import org.apache.log4j.Logger;

/**
 * Text mode of the provider test application (-txt): logs the call and
 * status events of every provider and records the media of all channels
 * with the example media sink, as the "Start Recording" of ProviderTestGUI
 * does for all channels.
 */
class ProviderTest implements CallEventListener, StatusEventListener
{
	public ProviderTest()
	{
		ListIterator litr = TelephonyProviderManager.getInstance().getProviders().listIterator();
		while (litr.hasNext())
		{
			TelephonyProvider p = (TelephonyProvider)litr.next();
			p.addCallEventListener(this);
			p.addStatusEventListener(this);
		}
		exampleRecorder = new MediaSinkExample("R");
	}

	public void startRecording()
	{
		ListIterator litr = TelephonyProviderManager.getInstance().getProviders().listIterator();
		while (litr.hasNext())
		{
			TelephonyProvider p = (TelephonyProvider)litr.next();
			try
			{
				p.startRecording(exampleRecorder);
				logger.info("-->> startMediaRecording: (all channels) ");
			}
			catch (TelephonyProviderException tpe)
			{
				tpe.printStackTrace();
			}
		}
	}

	public void stopRecording()
	{
		ListIterator litr = TelephonyProviderManager.getInstance().getProviders().listIterator();
		while (litr.hasNext())
		{
			TelephonyProvider p = (TelephonyProvider)litr.next();
			try
			{
				p.stopRecording(exampleRecorder);
				logger.info("-->> stopMediaRecording: (all channels) ");
			}
			catch (TelephonyProviderException tpe)
			{
				tpe.printStackTrace();
			}
		}
	}

	public void handleNewCall(long time, int channel)
	{
		logger.info("<<-- handleNewCall: time " + time + ", channel " + channel);
	}

	public void handleCallType(long time, int channel, short callType)
	{
		logger.info("<<-- handleCallType: time " + time + ", channel " + channel + ", type " + callType);
	}

	public void handleCallComplete(long time, int channel)
	{
		logger.info("<<-- handleCallComplete: time " + time + ", channel " + channel);
	}

	public void handleCLI(long time, int channel, String rawFromCli, String rawToCli, String mapFromCli, String mapToCli, int callType)
	{
		logger.info("<<-- handleCLI: time " + time + ", channel " + channel +
				", raw CLIs: " + rawFromCli + "->" + rawToCli +
				", map CLIs: " + mapFromCli + "->" + mapToCli +
				", classification " + callType);
	}

	public void handleDTMF(long time, int channel, String digits)
	{
		logger.info("<<-- handleDTMF: time " + time + ", channel " + channel + ", digits " + digits);
	}

	public void handleChannelFailure(int channel)
	{
		logger.warn("<<-- handleChannelFailure: channel " + channel);
	}

	public void handleChannelRecovery(int channel)
	{
		logger.info("<<-- handleChannelRecovery: channel " + channel);
	}

	public void handleProviderFailure(TelephonyProvider provider, String description)
	{
		logger.warn("<<-- handleProviderFailure: " + provider.getClass().getName() + ", " + description);
	}

	public void handleProviderRecovery(TelephonyProvider provider)
	{
		logger.info("<<-- handleProviderRecovery: " + provider.getClass().getName());
	}

	private MediaSink exampleRecorder;

	private static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.test");
}
