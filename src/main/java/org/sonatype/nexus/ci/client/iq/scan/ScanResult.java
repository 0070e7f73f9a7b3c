package org.sonatype.nexus.ci.client.iq.scan;

import java.io.File;

/**
 * A finished scan: its content and the JSON file it was written to.
 */
public class ScanResult {

  private final Scan scan;

  private final File scanFile;

  public ScanResult(final Scan scan, final File scanFile) {
    this.scan = scan;
    this.scanFile = scanFile;
  }

  public Scan getScan() {
    return scan;
  }

  public File getScanFile() {
    return scanFile;
  }
}
