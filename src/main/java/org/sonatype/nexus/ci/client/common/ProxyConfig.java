/*
 * Holds a proxy host and port, optional credentials and a list of hosts to bypass, all in final
 * fields; the shorter constructors chain to the four-argument one and pass null for the parts they
 * omit.
 */
package org.sonatype.nexus.ci.client.common;

import java.util.List;
import java.util.Objects;

public class ProxyConfig {

    private final String host;
    private final int port;
    private final Authentication authentication;
    private final List<String> noProxyHosts;

    public ProxyConfig(final String host, final int port) {
        this(host, port, null);
    }

    public ProxyConfig(final String host, final int port, final Authentication authentication) {
        this(host, port, authentication, null);
    }

    public ProxyConfig(final String host, final int port, final Authentication authentication, final List<String> noProxyHosts) {
        // Only the host is checked, and a null host throws NullPointerException with this message;
        // port is stored unchecked, and authentication and noProxyHosts may be null.
        Objects.requireNonNull(host, "Host must not be null");
        this.host = host;
        this.port = port;
        this.authentication = authentication;
        this.noProxyHosts = noProxyHosts;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public List<String> getNoProxyHosts() {
        return noProxyHosts;
    }
}
