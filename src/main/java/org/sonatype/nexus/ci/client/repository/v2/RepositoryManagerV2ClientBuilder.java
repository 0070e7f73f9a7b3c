/*
 * Builder for the repository client. It reuses an HttpClient that was set, or builds one from the
 * server and proxy settings, then wires in the XML response handler and the item translator.
 */
package org.sonatype.nexus.ci.client.repository.v2;

import java.util.Objects;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.sonatype.nexus.ci.client.exception.RepositoryManagerException;
import org.sonatype.nexus.ci.client.repository.AbstractRepositoryManagerClientBuilder;
import org.sonatype.nexus.ci.client.repository.v2.impl.DefaultRepositoryManagerV2Client;
import org.sonatype.nexus.ci.client.repository.v2.impl.DefaultResponseHandler;
import org.sonatype.nexus.ci.client.repository.v2.impl.RepositoryInfoTranslator;

public class RepositoryManagerV2ClientBuilder
    extends AbstractRepositoryManagerClientBuilder<RepositoryManagerV2ClientBuilder>
{
  /**
   * Protected so that callers go through create() while subclasses can still extend the builder.
   */
  protected RepositoryManagerV2ClientBuilder() {
    // default constructor cannot be directly called
  }

  public static RepositoryManagerV2ClientBuilder create() {
    return new RepositoryManagerV2ClientBuilder();
  }

  /**
   * Lets the generic base class return this concrete builder type from its chained methods.
   */
  @Override
  protected RepositoryManagerV2ClientBuilder getThis() {
    return this;
  }

  /**
   * serverConfig is always read for its address below, so it must be set even when an HttpClient
   * is supplied. Without an HttpClient, a null serverConfig throws the NullPointerException with
   * this message.
   */
  public RepositoryManagerV2Client build() throws RepositoryManagerException {
    // In case we do not have an HttpClient use predefined options
    HttpClient client = httpClient;
    if (client == null) {
      Objects.requireNonNull(serverConfig, "Nexus server configuration is required");

      client = buildHttpClient(serverConfig, proxyConfig);
    }

    ResponseHandler<Repositories> repositoryInfoResponseHandler = new DefaultResponseHandler();
    RepositoryInfoTranslator repositoryInfoTranslator = new RepositoryInfoTranslator();
    return new DefaultRepositoryManagerV2Client(
        serverConfig.getAddress(),
        client,
        repositoryInfoResponseHandler,
        repositoryInfoTranslator
    );
  }
}
