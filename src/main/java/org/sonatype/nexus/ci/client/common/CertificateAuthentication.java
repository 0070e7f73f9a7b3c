package org.sonatype.nexus.ci.client.common;

import java.security.KeyStore;
import java.util.Objects;

/**
 * Client certificate credentials: the key store holding the certificate and its key, and the
 * password of that key.
 */
public class CertificateAuthentication {

    private final KeyStore keyStore;
    private final char[] keyPassword;

    public CertificateAuthentication(final KeyStore keyStore, final char[] keyPassword) {
        Objects.requireNonNull(keyStore, "Key store must not be null");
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
