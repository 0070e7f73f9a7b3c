package org.sonatype.nexus.ci.client.iq.impl;

import java.util.Optional;

import org.slf4j.Logger;

/**
 * Hands out scanners that log through the given logger.
 */
public class ScannerFactory {

  public Scanner getScanner(final Optional<Logger> log) {
    return new Scanner(log);
  }
}
