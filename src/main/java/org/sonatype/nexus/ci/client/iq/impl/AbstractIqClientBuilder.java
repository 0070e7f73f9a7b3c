package org.sonatype.nexus.ci.client.iq.impl;

import com.telralix.insight.brain.client.ConfigurationClient;
import com.telralix.insight.brain.client.RestClientFactory;
import com.telralix.insight.client.utils.HttpClientUtils;
import com.telralix.insight.client.utils.PkiAuthentication;
import com.telralix.insight.client.utils.SimpleAuthentication;
import com.telralix.insight.client.utils.UserAgentUtils;

import java.util.Optional;

import org.slf4j.Logger;
import org.sonatype.nexus.ci.client.common.Authentication;
import org.sonatype.nexus.ci.client.common.CertificateAuthentication;
import org.sonatype.nexus.ci.client.common.ProxyConfig;
import org.sonatype.nexus.ci.client.common.ServerConfig;
import org.sonatype.nexus.ci.client.iq.IqClient;

/**
 * Responsible for wiring together the different components for the communication with the IQ Server
 */
public class AbstractIqClientBuilder<T extends IqClient> {

  private ServerConfig serverConfig;

  private ProxyConfig proxyConfig;

  private Optional<Logger> log = Optional.empty();

  private String userAgent;

  private final RestClientFactory restClientFactory;

  private final IqClientInstantiator<T> iqClientInstantiator;

  protected Optional<String> instanceId = Optional.empty();

  protected AbstractIqClientBuilder(IqClientInstantiator<T> iqClientInstantiator) {
    this.iqClientInstantiator = iqClientInstantiator;
    this.restClientFactory = new RestClientFactory();
  }

  /**
   * Lets the caller supply the RestClientFactory instead of having a new one created.
   */
  protected AbstractIqClientBuilder(IqClientInstantiator<T> iqClientInstantiator, RestClientFactory restClientFactory) {
    this.iqClientInstantiator = iqClientInstantiator;
    this.restClientFactory = restClientFactory;
  }

  /**
   * Sets the server configuration to use
   *
   * @param serverConfig The configuration, must not be {@code null}.
   * @return This builder for chaining, never {@code null}.
   */
  public AbstractIqClientBuilder<T> withServerConfig(final ServerConfig serverConfig) {
    this.serverConfig = serverConfig;
    return this;
  }

  /**
   * Sets the proxy configuration to use.
   *
   * @param proxyConfig The configuration, may be {@code null}.
   * @return This builder for chaining, never {@code null}.
   */
  public AbstractIqClientBuilder<T> withProxyConfig(final ProxyConfig proxyConfig) {
    this.proxyConfig = proxyConfig;
    return this;
  }

  /**
   * Sets the logger to use for progress and error messages.
   *
   * @param log The logger to use, may be {@code null}.
   * @return This builder for chaining, never {@code null}.
   */
  public AbstractIqClientBuilder<T> withLogger(final Logger log) {
    this.log = Optional.ofNullable(log);
    return this;
  }

  /**
   * Sets the User-Agent header to send to the HTTP server.
   *
   * @param userAgent The header value, may be {@code null} to use the default.
   * @return This builder for chaining, never {@code null}.
   */
  public AbstractIqClientBuilder<T> withUserAgent(final String userAgent) {
    this.userAgent = userAgent;
    return this;
  }

  /**
   * Builds the client from the parameter values of this builder.
   *
   * @return The client, never {@code null}.
   */
  public T build() {
    // These stay null when no server config was set, and are passed on as null. Failure is
    // deferred to the client's first server call instead of happening here.
    ConfigurationClient configurationClient = null;
    ReportClientFactory reportClientFactory = null;
    RestClientFactory.RestClient restClient = null;

    if (serverConfig != null) {
      HttpClientUtils.Configuration configuration = buildConfiguration(serverConfig, proxyConfig);
      restClient = buildRestClient(configuration);
      configurationClient = new ConfigurationClient(configuration);
      reportClientFactory = new ReportClientFactory(configuration);
    }
    // Each build gets a new ScannerFactory. log is never null here because it starts as
    // Optional.empty() and withLogger wraps its argument with ofNullable.
    return iqClientInstantiator
        .instantiate(configurationClient, new ScannerFactory(), restClient, reportClientFactory, log, this.instanceId);
  }

  /**
   * Certificate authentication takes precedence. When it is enabled, the server's
   * username/password authentication is ignored entirely.
   */
  HttpClientUtils.Configuration buildConfiguration(ServerConfig serverConfig, ProxyConfig proxyConfig) {
    HttpClientUtils.Configuration config = new HttpClientUtils.Configuration();
    config.setServerUrl(serverConfig.getAddress().toString());

    if (serverConfig.isCertificateAuthentication()) {
      CertificateAuthentication certificateAuthentication = serverConfig.getCertificateAuthentication();
      config.setPkiAuth(buildAuthentication(certificateAuthentication));
    } else {
      Authentication serverAuthentication = serverConfig.getAuthentication();
      // With no server authentication, no credentials are set on the configuration.
      if (serverAuthentication != null) {
        config.setServerAuth(buildAuthentication(serverAuthentication));
      }
    }

    // Proxy settings, including proxy credentials, apply only when a proxy config was given.
    if (proxyConfig != null) {
      config.setProxyHost(proxyConfig.getHost());
      config.setProxyPort(proxyConfig.getPort());
      config.setProxyExcludeHosts(proxyConfig.getNoProxyHosts());

      Authentication proxyAuthentication = proxyConfig.getAuthentication();
      if (proxyAuthentication != null) {
        config.setProxyAuth(buildAuthentication(proxyAuthentication));
      }
    }
    // A null user agent falls back to the library default, so the header is always set.
    config.setUserAgent(this.userAgent == null ? UserAgentUtils.getDefaultUserAgent() : this.userAgent);

    return config;
  }

  private com.telralix.insight.client.utils.Authentication buildAuthentication(Authentication authentication) {
    SimpleAuthentication simpleAuthentication = new SimpleAuthentication();
    simpleAuthentication.setUsername(authentication.getUsername());
    simpleAuthentication.setPassword(authentication.getPassword());

    return simpleAuthentication;
  }

  private PkiAuthentication buildAuthentication(CertificateAuthentication certificateAuthentication) {
    return new PkiAuthentication(certificateAuthentication.getKeyStore(),
        certificateAuthentication.getKeyPassword());
  }

  private RestClientFactory.RestClient buildRestClient(HttpClientUtils.Configuration configuration) {
    // The rest client takes a plain logger that may be null, so an empty Optional is unwrapped to
    // null.
    return restClientFactory.newRestCIClient(configuration, log.orElse(null));
  }

}
