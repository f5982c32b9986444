package org.brinelio.collector;

import org.w3c.dom.Element;

/**
 * Creates collectors
 */
public class CollectorFactory {
	
	private static CollectorFactory sInstance = new CollectorFactory();

	public static CollectorFactory getInstance() {
		return sInstance;
	}
		
	/**
	 * Shared by both create methods and reset to null at the start of each call, so a rejected
	 * request returns null instead of the previous collector.
	 */
	private Collector collector = null;
	
	public Collector createCollector(Element element) throws CollectorInitializeException {
		System.out.println("Creating collector " + element.getAttribute("type"));
		collector = null;
		
		// Type matching ignores case, so "serial" and "SERIAL" both select SerialPortCollector.
		if(element.getAttribute("type").equalsIgnoreCase("Serial")) {
			collector = new SerialPortCollector(element);
			
		} else if(element.getAttribute("type").equalsIgnoreCase("ServerSocket")) {
			collector = new ServerSocketCollector(element);

        } else if(element.getAttribute("type").equalsIgnoreCase("ClientSocket")) {
            collector = new ClientSocketCollector(element);

		} else if(element.getAttribute("type").equalsIgnoreCase("UDP")) {
			collector = new UDPServerCollector(element);

		} else if(element.getAttribute("type").equalsIgnoreCase("SIM")) {
			collector = new SimCollector(element);
		}
		
		return collector;
	}
	
	public Collector createCollector(CollectorSettings settings) throws CollectorInitializeException {
		collector = null;
		
		switch(settings.getCollectorType()) {
		case CollectorType.SIMULATOR:
			collector = new SimCollector(settings);
			break;
		case CollectorType.SERIAL:
			collector = new SerialPortCollector(settings);
			break;
		case CollectorType.UDP:
		    if (settings.getAddress().compareTo("0.0.0.0")==0 || settings.getPort()==0)
                return collector;
		    collector = new UDPServerCollector(settings);
			break;
        case CollectorType.TCP_CLIENT:
            if (settings.getAddress().compareTo("0.0.0.0")==0 || settings.getPort()==0)
                return collector;
            collector = new ClientSocketCollector(settings);
            break;
        case CollectorType.TCP_SERVER:
            if (settings.getAddress().compareTo("0.0.0.0")==0 || settings.getPort()==0)
                return collector;
            collector = new ServerSocketCollector(settings);
            break;
		}

		return collector;
	}

	private CollectorFactory() {		
	}

}
