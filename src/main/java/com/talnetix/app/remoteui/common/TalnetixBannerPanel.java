/*
 * Builds a panel with a heading strip from PanelFactory in the north and optional content in the
 * centre. The shorter constructors delegate to the four-argument one with a null description, and
 * content can also be supplied later.
 */
package com.talnetix.app.remoteui.common;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class TalnetixBannerPanel extends JPanel
{
  

  public TalnetixBannerPanel(String icon, String heading)
  {
    this(icon, heading, null, null);
  }
  
  public TalnetixBannerPanel(String icon, String heading, JPanel content)
  {
    this(icon, heading, null, content);
  }

  public TalnetixBannerPanel(String icon, String heading, String description, JPanel content)
  {
    setLayout(new java.awt.BorderLayout());
    
    add(PanelFactory.getLabelPanel(icon, heading, description), BorderLayout.NORTH);

    // A null content leaves the centre empty until setContent is called.
    if(content != null)
    {
      add(content, BorderLayout.CENTER);
    }
  }
  
  
  /**
   * BorderLayout lays out only the component most recently added at CENTER.
   */
  public void setContent(JPanel content) {
    add(content, BorderLayout.CENTER);
  }
}
