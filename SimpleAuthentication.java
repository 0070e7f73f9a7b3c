// Stand-in for the IQ server's client library, which can't be had here: username and password (basic).
package com.telralix.insight.client.utils;

public class SimpleAuthentication extends Authentication {

  private String username;
  private String password;

  public String getUsername() {
    return username;
  }

  public void setUsername(final String username) {
    this.username = username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(final String password) {
    this.password = password;
  }
}
