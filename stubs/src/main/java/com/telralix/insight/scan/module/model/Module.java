// Stand-in for the IQ server's client library, which can't be had here: one module of a build, as read from its index file.
package com.telralix.insight.scan.module.model;

public class Module {

  public static final String CURRENT_FORMAT_VERSION = "1";

  private String formatVersion = CURRENT_FORMAT_VERSION;
  private String id;
  private String pathname;

  public String getFormatVersion() {
    return formatVersion;
  }

  public void setFormatVersion(final String formatVersion) {
    this.formatVersion = formatVersion;
  }

  public String getId() {
    return id;
  }

  public void setId(final String id) {
    this.id = id;
  }

  public String getPathname() {
    return pathname;
  }

  public void setPathname(final String pathname) {
    this.pathname = pathname;
  }
}
