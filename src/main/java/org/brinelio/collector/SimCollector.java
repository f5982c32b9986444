package org.brinelio.collector;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Simulates a CDR source by reading the lines of a text file and handing
 * them to the listener one by one, one line per interval. The file is the
 * "file" attribute of the collector element, or the port name of the
 * collector settings; the interval the "interval" attribute in milliseconds
 * (default 1000).
 */
public class SimCollector extends Thread implements Collector {

	private static Logger logger  = Logger.getLogger("org.brinelio.collector");

	private String fileName;
	private long interval;
	private CollectorListener listener;
	private boolean running;
	private boolean shouldStop = false;

	public SimCollector(CollectorSettings settings) throws CollectorInitializeException {
		init(settings.getComPort(), 1000);
	}

	public SimCollector(Element element) throws CollectorInitializeException {
		String intervalStr = element.getAttribute("interval");
		try {
			long interval = 1000;
			if (intervalStr != null && !intervalStr.equals(""))
				interval = Long.parseLong(intervalStr);
			init(element.getAttribute("file"), interval);
		} catch(NumberFormatException e) {
			throw new CollectorInitializeException("Invalid interval");
		}
	}

	public void init(String fileName, long interval) throws CollectorInitializeException {
		if (fileName == null || fileName.equals(""))
			throw new CollectorInitializeException("No simulation file");
		this.fileName = fileName;
		this.interval = interval;
		running = true;
		this.setName("SimCollector:read");
		this.start();
	}

	public void run() {
		BufferedReader rd = null;
		try {
			rd = new BufferedReader(new FileReader(fileName));
			String line;
			while(!shouldStop && (line = rd.readLine()) != null) {
				sleep(interval);
				if(listener != null && !shouldStop) {
					listener.handleLine(line);
				}
			}
		} catch (IOException e) {
			logger.log(Level.INFO, "Cannot read simulation file " + fileName, e);
			if(listener != null) {
				listener.handleCollectorFailure(e.getMessage());
			}
		} catch (InterruptedException e) {
			// closed
		} finally {
			try {
				if(rd != null)
					rd.close();
			} catch (IOException e1) {
				// failures while closing are ignored
			}
			running = false;
		}
	}

	public void addListener(CollectorListener listener) {
		this.listener = listener;
	}

	public boolean isRunning() {
		return running;
	}

	public void close() {
		shouldStop = true;
		this.interrupt();
	}
}
