// Stand-in for the IQ server's client library, which can't be had here: the kind of scan sent.
package com.telralix.insight.scan.model;

public enum ClientScanType {
  SONATYPE
}
