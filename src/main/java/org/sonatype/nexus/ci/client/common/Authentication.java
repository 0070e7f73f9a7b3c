/*
 * Holds a username and password that are fixed once built; the constructor rejects null for
 * either.
 */
package org.sonatype.nexus.ci.client.common;

import java.util.Objects;

/**
 * Username and password credentials, for a server or a proxy.
 */
public class Authentication {

    private final String username;
    private final String password;

    public Authentication(final String username, final String password) {
        // Null fails fast with a NullPointerException carrying the message for that field; empty
        // strings are accepted.
        Objects.requireNonNull(username, "Username must not be null");
        Objects.requireNonNull(password, "Password must not be null");
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
