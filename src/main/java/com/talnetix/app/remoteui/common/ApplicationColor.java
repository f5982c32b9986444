/*
 * Holds an application background colour that stays null until assigned, and a fixed white
 * background for trees.
 */
package com.talnetix.app.remoteui.common;

import java.awt.Color;

/**
 * Colors used throughout the application.
 */
public class ApplicationColor
{

  public static Color appColor = null;

  public static Color getBackground()
  {
    return appColor;
  }

  public static Color getTreeBackground()
  {
    return Color.white;
  }
}
