/*
 * Immutable server address plus at most one kind of credentials. The three public constructors
 * each fill one variant, and all of them go through one private constructor that requires the
 * address.
 */
package org.sonatype.nexus.ci.client.common;

import java.net.URI;
import java.util.Objects;

/**
 * Server address with its credentials: none, username and password, or a client certificate.
 */
public class ServerConfig {

    private final URI address;
    private final Authentication authentication;
    private final CertificateAuthentication certificateAuthentication;

    public ServerConfig(final URI address) {
        this(address, null, null);
    }

    public ServerConfig(final URI address, final Authentication authentication) {
        this(address, authentication, null);
    }

    public ServerConfig(final URI address, final CertificateAuthentication certificateAuthentication) {
        this(address, null, certificateAuthentication);
    }

    /**
     * Private so callers can't set both a username-and-password and a certificate; through the
     * public constructors one of the two is always null.
     */
    private ServerConfig(final URI address, final Authentication authentication,
                         final CertificateAuthentication certificateAuthentication) {
        Objects.requireNonNull(address, "Address must not be null");
        this.address = address;
        this.authentication = authentication;
        this.certificateAuthentication = certificateAuthentication;
    }

    public URI getAddress() {
        return address;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public CertificateAuthentication getCertificateAuthentication() {
        return certificateAuthentication;
    }

    /**
     * Builders use this to decide whether to load a client certificate; it is false for both the
     * no-credentials and the username-and-password variants.
     */
    public boolean isCertificateAuthentication() {
        return certificateAuthentication != null;
    }
}
