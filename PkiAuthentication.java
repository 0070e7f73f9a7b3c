// Stand-in for the IQ server's client library, which can't be had here: a client key store for SSL.
package com.telralix.insight.client.utils;

import java.security.KeyStore;

public class PkiAuthentication extends Authentication {

  private final KeyStore keyStore;
  private final char[] keyPassword;

  public PkiAuthentication(final KeyStore keyStore, final char[] keyPassword) {
    this.keyStore = keyStore;
    this.keyPassword = keyPassword;
  }

  public KeyStore getKeyStore() {
    return keyStore;
  }

  public char[] getKeyPassword() {
    return keyPassword;
  }
}
