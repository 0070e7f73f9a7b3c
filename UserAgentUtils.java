// Stand-in for the IQ server's client library, which can't be had here: the default User-Agent.
package com.telralix.insight.client.utils;

public final class UserAgentUtils {

  private UserAgentUtils() {
  }

  public static String getDefaultUserAgent() {
    return "iq-client/1.0 (Java " + System.getProperty("java.version") + ")";
  }
}
