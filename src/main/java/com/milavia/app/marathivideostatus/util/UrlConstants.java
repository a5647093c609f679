/*
 * Holds static URL strings. shareInfoUrl is built from baseUrl once, when the class loads, so
 * later changes to baseUrl do not reach it.
 */
package com.milavia.app.marathivideostatus.util;

public class UrlConstants {
  public static String baseUrl = "http://v16.musical.ly";
  public static String defaultImageUrl =
      "https://images.pexels.com/photos/1958782/pexels-photo-1958782.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=650&w=940";

  private static String shareInfoUrl = baseUrl + "/rest/v2/musicals/shareInfo?key=";
}
