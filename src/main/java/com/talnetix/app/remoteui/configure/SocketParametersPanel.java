/*
 * Swing panel holding a port field and an IP address field, titled according to one of three
 * socket-type constants. For the UDP and TCP-server types, the constructor prefills the address
 * with the local host's address; the TCP-client type leaves it unfilled. The values move between
 * the widgets and either the "port" and "address" attributes of a DOM Element or a CDRSettings
 * object. main shows the UDP variant in a frame on its own.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.tech.util.Messages;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Element;

public class SocketParametersPanel extends JPanel
{

  private static final long serialVersionUID = -4207925779868666124L;

  JLabel portLbl;

  JLabel addressLbl;

  IntegerField portFld;

  IPFields addressFld;
  
  /**
   * Values accepted by the constructor; any other value gets neither a titled border nor a
   * prefilled address.
   */
  public static final int SP_UDP = 0;
  public static final int SP_TCP_CLIENT = 1;
  public static final int SP_TCP_SERVER = 2;
  


  public SocketParametersPanel(int type)
  {
    super();
    this.portFld = new IntegerField(5);

    this.addressFld = new IPFields();

    FormPanel p = new FormPanel();
    p.setColumns(2);
    p.addComponentLine("SocketParametersPanel.Port", this.portFld); //$NON-NLS-1$
    p.addComponentLine("SocketParametersPanel.Address", this.addressFld); //$NON-NLS-1$
    p.finishedAddingComponents(false);
    
    add(p);    

    switch(type)
    {
      case SP_UDP:
        setBorder(BorderFactory.createTitledBorder(Messages.getString("SocketParametersPanel.UDPServerParameters"))); //$NON-NLS-1$
        try
        {
          // getLocalHost throws UnknownHostException when the local host name cannot be resolved;
          // the stack trace is then printed and the address field keeps its initial contents.
          addressFld.setAddress(InetAddress.getLocalHost().getHostAddress());
        }
        catch (UnknownHostException e)
        {
          e.printStackTrace();
        }
        break;
      case SP_TCP_CLIENT:
        setBorder(BorderFactory.createTitledBorder(Messages.getString("SocketParametersPanel.ClientSocketParameters"))); //$NON-NLS-1$
        break;
      case SP_TCP_SERVER:
        setBorder(BorderFactory.createTitledBorder(Messages.getString("SocketParametersPanel.ServerSocketParameters"))); //$NON-NLS-1$
        try
        {
          addressFld.setAddress(InetAddress.getLocalHost().getHostAddress());
        }
        catch (UnknownHostException e)
        {
          e.printStackTrace();
        }
        break;        
    }
  }
  
  /**
   * Enables or disables only the two input fields; super.setEnabled is not called, so the panel's
   * own enabled state does not change.
   */
  public void setEnabled(boolean enable)
  {
    portFld.setEnabled(enable);
    addressFld.setEnabled(enable);
  }

  public void saveSettings(Element element)
  {
    // The port is stored as the field's raw text, with no integer conversion here.
    element.setAttribute("port", this.portFld.getText());  //$NON-NLS-1$
    element.setAttribute("address", this.addressFld.getAddress());  //$NON-NLS-1$
  }

  public void loadSettings(Element element)
  {
    this.portFld.setText(element.getAttribute("port")); //$NON-NLS-1$
    this.addressFld.setAddress(element.getAttribute("address")); //$NON-NLS-1$
  }
  public void updateSettingsFromWidgets(CDRSettings settings)
  {
    // Unlike saveSettings, this reads the port through getIntValue and sets it as an int.
    settings.setPort(this.portFld.getIntValue());
    settings.setAddress(this.addressFld.getAddress());
  }
  public void loadSettings(CDRSettings cdrSettings)
  {
    // The int port is turned back into text for the field.
    this.portFld.setText(Integer.toString(cdrSettings.getPort()));
    this.addressFld.setAddress(cdrSettings.getAddress());
  }


  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    frame.getContentPane().add(new SocketParametersPanel(SocketParametersPanel.SP_UDP));
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

}
