/*
 * Shared fluent setters and HTTP client construction for the repository manager client builders.
 * Subclasses return themselves from getThis so chained calls keep the subclass type. They pass the
 * collected server and proxy settings to buildHttpClient when they build. Server credentials
 * become either a preset Authorization header or a client-certificate SSL context. A proxy, with
 * optional credentials, is added unless the server's host is listed as exempt.
 */
package org.sonatype.nexus.ci.client.repository;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpHeaders;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicHeader;
import org.apache.http.ssl.SSLContexts;
import org.sonatype.nexus.ci.client.common.Authentication;
import org.sonatype.nexus.ci.client.common.CertificateAuthentication;
import org.sonatype.nexus.ci.client.common.ProxyConfig;
import org.sonatype.nexus.ci.client.common.ServerConfig;
import org.sonatype.nexus.ci.client.exception.RepositoryManagerException;

/**
 * Common settings of the repository manager client builders.
 */
public abstract class AbstractRepositoryManagerClientBuilder<T>
{
  protected ServerConfig serverConfig;

  protected ProxyConfig proxyConfig;

  protected HttpClient httpClient;

  public T withServerConfig(final ServerConfig serverConfig) {
    this.serverConfig = serverConfig;
    return getThis();
  }

  public T withProxyConfig(final ProxyConfig proxyConfig) {
    this.proxyConfig = proxyConfig;
    return getThis();
  }

  /**
   * A client given here is used as is; server credentials and proxy settings are then not applied.
   */
  public T withHttpClient(final HttpClient httpClient) {
    this.httpClient = httpClient;
    return getThis();
  }

  /**
   * Each subclass returns this, typed as itself, so withServerConfig and the other setters can be
   * chained with subclass-only methods.
   */
  protected abstract T getThis();

  /**
   * Sends the server's username and password preemptively as basic credentials, or presents the
   * certificate key store, and goes through the proxy unless the server host is a no-proxy host.
   */
  protected HttpClient buildHttpClient(final ServerConfig serverConfig, final ProxyConfig proxyConfig)
      throws RepositoryManagerException
  {
    HttpClientBuilder builder = HttpClientBuilder.create();

    Authentication authentication = serverConfig.getAuthentication();
    if (authentication != null) {
      String token = authentication.getUsername() + ":" + authentication.getPassword();
      // A default header goes on every request without waiting for a challenge; for example user
      // ci and password pw give the token ci:pw and the header value Basic Y2k6cHc=.
      builder.setDefaultHeaders(Collections.singletonList(new BasicHeader(HttpHeaders.AUTHORIZATION,
          "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)))));
    }

    // Username-and-password and certificate are not exclusive in this method, but ServerConfig's
    // constructors never set both.
    if (serverConfig.isCertificateAuthentication()) {
      CertificateAuthentication certificate = serverConfig.getCertificateAuthentication();
      try {
        builder.setSSLContext(SSLContexts.custom()
            .loadKeyMaterial(certificate.getKeyStore(), certificate.getKeyPassword())
            .build());
      }
      catch (GeneralSecurityException e) {
        // Key store and key failures are rethrown as a RepositoryManagerException, with the cause
        // kept.
        throw new RepositoryManagerException("Unable to use the client certificate", e);
      }
    }

    // A null proxy config means a direct connection; otherwise the proxy is skipped only when the
    // server host is exempt.
    if (proxyConfig != null && !isNoProxyHost(serverConfig.getAddress().getHost(), proxyConfig.getNoProxyHosts())) {
      builder.setProxy(new HttpHost(proxyConfig.getHost(), proxyConfig.getPort()));

      Authentication proxyAuthentication = proxyConfig.getAuthentication();
      if (proxyAuthentication != null) {
        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        // Credentials are scoped to the proxy's host and port, and are set only when a proxy is
        // actually used.
        credentialsProvider.setCredentials(new AuthScope(proxyConfig.getHost(), proxyConfig.getPort()),
            new UsernamePasswordCredentials(proxyAuthentication.getUsername(), proxyAuthentication.getPassword()));
        builder.setDefaultCredentialsProvider(credentialsProvider);
      }
    }

    return builder.build();
  }

  /**
   * Matching is whole-host and case-insensitive with no wildcards: host Build matches an entry
   * build, but not build.local or *.local. A null host or a null list means no exemption.
   */
  private static boolean isNoProxyHost(final String host, final List<String> noProxyHosts) {
    if (host == null || noProxyHosts == null) {
      return false;
    }
    for (String noProxyHost : noProxyHosts) {
      if (host.equalsIgnoreCase(noProxyHost)) {
        return true;
      }
    }
    return false;
  }
}
