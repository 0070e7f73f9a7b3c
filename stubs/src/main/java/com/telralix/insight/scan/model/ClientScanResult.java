// Stand-in for the IQ server's client library, which can't be had here: a scan file ready to send.
package com.telralix.insight.scan.model;

import java.io.File;

public class ClientScanResult {

  private final File scanFile;
  private final boolean thirdPartyScan;

  public ClientScanResult(final File scanFile, final boolean thirdPartyScan) {
    this.scanFile = scanFile;
    this.thirdPartyScan = thirdPartyScan;
  }

  public File getScanFile() {
    return scanFile;
  }

  public boolean isThirdPartyScan() {
    return thirdPartyScan;
  }
}
