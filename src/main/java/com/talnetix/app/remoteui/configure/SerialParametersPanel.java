/*
 * Builds a Swing form for serial-port settings: a titled group of five combo boxes (port, baud
 * rate, data bits, parity, stop bits) beside a titled group of two flow-control check boxes, both
 * laid out through FormPanel. The constructor creates every widget, so it must finish before any
 * load or save method runs. Settings move in two ways: as string attributes on a DOM Element
 * (loadSettings/saveSettings), or through a CDRSettings object
 * (loadSettings/updateSettingsFromWidgets), where parity is the combo index and 1.5 stop bits is
 * encoded as 3. setEnabled walks nested panels so the inner widgets follow the requested state.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SerialParametersPanel  extends FormPanel {
    
	private static final long serialVersionUID = 2100657292652907153L;
	
	JLabel portLbl, baudRateLbl, dataBitsLbl, parityLbl, stopBitsLbl;
	/**
	 * Assigned by getCommsParamsPanel during construction and read by every load and save method.
	 */
	JComboBox portBox, baudRateBox, dataBitsBox, parityBox, stopBitsBox;
	
	JLabel rtsCtsLbl, xonXoffLbl;
	JCheckBox rtsCtsBox, xonXoffBox;

	/**
	 * Demo entry point: fills a DOM element with sample attributes, loads it into a new panel and
	 * shows it in a frame. The dtrdsr attribute has no widget and is not read.
	 */
	public static void main(String[] args) throws ParserConfigurationException {
			
		JFrame frame = new JFrame();
		SerialParametersPanel panel = new SerialParametersPanel();
			
		DocumentBuilderFactory factory =
		DocumentBuilderFactory.newInstance();

	    DocumentBuilder builder = factory.newDocumentBuilder();
	    Document document = builder.newDocument();
		Element root = document.createElement("serialStuff");
		root.setAttribute("port", "COM3");
		root.setAttribute("baud", "1200");
		root.setAttribute("dataBits", "8");
		root.setAttribute("stopBits", "2");
		root.setAttribute("parity", "odd");
		root.setAttribute("dtrdsr", "true");
		root.setAttribute("rtscts", "false");
		root.setAttribute("xonxoff", "true");
		panel.loadSettings(root);
			
		frame.getContentPane().add(panel);
		
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);

	}

    /**
     * Enables or disables all components, descending into nested panels.
     */
    public void doSetEnabled(JPanel panel, boolean enable) {
        // Only JPanel children are descended into, and they are not disabled themselves; any other
        // component, including a non-JPanel container, gets setEnabled on itself alone.
        Component[] components = panel.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JPanel) {
                doSetEnabled((JPanel)components[i], enable);
            } else {
                components[i].setEnabled(enable);
            }
        }
    }
    
    /**
     * The panel's own enabled flag is left as it was; only the widgets nested inside it are
     * toggled.
     */
    public void setEnabled(boolean enable) {
        doSetEnabled(this, enable);
    }
    
	   private JPanel getCommsParamsPanel() {
	        
	        // A non-editable JComboBox ignores setSelectedItem for a value not in its list, so the
	        // demo's "COM3" leaves the first device still selected.
	        portBox = new  JComboBox(new String[]{"/dev/ttyS0", "/dev/ttyS1", "/dev/ttyS2", "/dev/ttyS3"});
	        
	      
			baudRateBox = new JComboBox(
					new String[]{"110",
							     "300",
							     "1200",
							     "2400",
							     "4800",
							     "9600",
							     "19200",
							     "38400",
							     "57600",
							     "115200",
							     "230400"}
					);
	        
	        dataBitsBox = new JComboBox(new String[]{"5", "6", "7", "8"});
	        // The order here is the stored parity value, because CDRSettings holds the combo
	        // index: none=0, odd=1, even=2, mark=3, space=4. Reordering these strings changes what
	        // saved values mean.
	        parityBox = new JComboBox(new String[]{"none", "odd", "even", "mark", "space"});
	        // "1.5" cannot be parsed as an int; the CDRSettings methods map it to and from 3.
	        stopBitsBox = new JComboBox(new String[]{"1","1.5", "2"});
	        
	        FormPanel p = new FormPanel ();
	        p.setColumns (2);
	        p.addComponentLine ("SerialParamatersPanel.Port", portBox);
	        p.addComponentLine ("SerialParametersPanel.BaudRate", baudRateBox);
	        p.addComponentLine ("SerialParametersPanel.DataBits", dataBitsBox);
	        p.addComponentLine ("SerialParamatersPanel.Parity", parityBox);
	        p.addComponentLine ("SerialParamatersPanel.StopBits", stopBitsBox);
	        p.finishedAddingComponents (false);
	        p.setPreferredSize(new Dimension(80,80));

	        JPanel p2 = new JPanel(new BorderLayout());
	        p2.add(p, BorderLayout.CENTER);
	        p2.setBorder(BorderFactory.createTitledBorder(
	                Messages.getString("SerialParamatersPanel.CommsParameters"))); //$NON-NLS-1$
	        return p2;
	    }  
	   
	   private JPanel getFlowControlPanel() {
	        
	        FormPanel p = new FormPanel ();
	        p.setColumns (2);
	        // The 30-pixel bottom gap, together with placing the form at SOUTH, pushes the check
	        // boxes toward the bottom of the titled group.
	        p.setBorder(BorderFactory.createEmptyBorder(0,0,30,0));
	        
	        rtsCtsBox = new JCheckBox();
	        xonXoffBox = new JCheckBox();
	          
	        p.addComponentLine ("SerialParamatersPanel.RTXCTS", rtsCtsBox);
	        p.addComponentLine ("SerialParamatersPanel.XONXOFF", xonXoffBox);
	        p.finishedAddingComponents (false);	        
	              
	        JPanel outside = new JPanel();
	        outside.setBorder(BorderFactory.createTitledBorder(
	                Messages.getString("SerialParamatersPanel.FlowControl"))); //$NON-NLS-1$
	        outside.setLayout(new BorderLayout());
	        outside.add(p, BorderLayout.SOUTH);
	        
	        return outside;
	    } 
	   
	   /**
	    * getAttribute returns an empty string for a missing attribute, which matches no combo
	    * entry, so that combo keeps its current selection. Each check box is cleared first and set
	    * only when its attribute equals "true" ignoring case, so a missing or other value reads as
	    * unchecked.
	    */
	   public void loadSettings(Element element) {
		   portBox.setSelectedItem(element.getAttribute("port"));
		   baudRateBox.setSelectedItem(element.getAttribute("baud"));
		   dataBitsBox.setSelectedItem(element.getAttribute("dataBits"));
		   parityBox.setSelectedItem(element.getAttribute("parity"));
		   stopBitsBox.setSelectedItem(element.getAttribute("stopBits"));
		   
		   rtsCtsBox.setSelected(false);
		   if (element.hasAttribute("rtscts")) {
		       String rtscts = element.getAttribute("rtscts");
		       if (rtscts != null && rtscts.equalsIgnoreCase("true")) {
		           rtsCtsBox.setSelected(true);
		       }
		   }
		   
		   xonXoffBox.setSelected(false);
		   if (element.hasAttribute("xonxoff")) {
		       String rtscts = element.getAttribute("xonxoff");
		       if (rtscts != null && rtscts.equalsIgnoreCase("true")) {
		           xonXoffBox.setSelected(true);
		       }
		   }
	   }
	   
	   /**
	    * Flow-control attributes are written only for checked boxes; an unchecked box writes
	    * nothing, which loadSettings reads back as false.
	    */
	   public void saveSettings(Element element) {
		   element.setAttribute("port",(String) portBox.getSelectedItem());
		   element.setAttribute("baud", (String) baudRateBox.getSelectedItem());
		   element.setAttribute("dataBits", (String) dataBitsBox.getSelectedItem());
		   element.setAttribute("parity", (String) parityBox.getSelectedItem());
		   element.setAttribute("stopBits", (String) stopBitsBox.getSelectedItem());
		   if (rtsCtsBox.isSelected())
		       element.setAttribute("rtscts", "true");
		   if (xonXoffBox.isSelected())
		       element.setAttribute("xonxoff", "true");
	   }
	   
	    /**
	     * initGUI must run here, because the load and save methods dereference the widgets it
	     * creates.
	     */
	    public SerialParametersPanel () {
	        super();
	        initGUI();
	  }	   
	    
	    private void initGUI() {
	        // Add comms parameters panel on left of outside JPanel
	        addComponentLine(getCommsParamsPanel(), getFlowControlPanel());
	        setColumns(2);
	        finishedAddingComponents(true);
	    }
	    
	    /**
	     * Numbers are turned into strings to match combo items, so a baud rate of 9600 selects
	     * "9600"; a value not listed leaves the selection unchanged. setSelectedIndex throws
	     * IllegalArgumentException if the parity is below -1 or beyond the five entries.
	     */
	    public void loadSettings(CDRSettings cdrSettings) {
	        portBox.setSelectedItem(cdrSettings.getComPort());
	        baudRateBox.setSelectedItem(Integer.toString(cdrSettings.getBaudRate()));
	        dataBitsBox.setSelectedItem(Integer.toString(cdrSettings.getDataBits()));
	        parityBox.setSelectedIndex(cdrSettings.getParity());
	        // 1.5 stop bits are stored as 3
	        if (cdrSettings.getStopBits() == 3) {
	            stopBitsBox.setSelectedItem("1.5");
	        } else {
	            stopBitsBox.setSelectedItem(Integer.toString(cdrSettings.getStopBits()));
	        }
	        rtsCtsBox.setSelected(cdrSettings.isRtscts());
	        xonXoffBox.setSelected(cdrSettings.isXonxoff());
	    }
	    
	    /**
	     * Every combo has entries and none is editable, so each selection is one of the listed
	     * strings; parseInt turns "115200" into 115200.
	     */
	    public void updateSettingsFromWidgets(CDRSettings settings) {

	        settings.setComPort((String) portBox.getSelectedItem());
	        settings.setBaudRate(Integer.parseInt((String) baudRateBox.getSelectedItem()));
	        settings.setDataBits(Integer.parseInt((String) dataBitsBox.getSelectedItem()));
	        settings.setParity(parityBox.getSelectedIndex());
	        /**
	         * Note that parity values are defined to be indices
	         * in the combobox.
	         */
	        if(((String) stopBitsBox.getSelectedItem()).equals("1.5"))
	        {
	        	// Stores 1.5 stop bits as 3, the same encoding loadSettings(CDRSettings) turns
	        	// back into "1.5".
	        	settings.setStopBits(3);
	        }
	        else
	        {
	        // Only "1" or "2" reach this line, giving 1 or 2.
	        settings.setStopBits(Integer.parseInt((String) stopBitsBox.getSelectedItem()));
	        }
	        settings.setRtscts(rtsCtsBox.isSelected());
	        settings.setXonxoff(xonXoffBox.isSelected());	 
	        
	    }

}
