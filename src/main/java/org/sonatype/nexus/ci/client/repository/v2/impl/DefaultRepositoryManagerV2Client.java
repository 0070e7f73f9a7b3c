/*
 * Default HTTP implementation of the repository client. It stores a normalized base URI and one
 * HttpClient. Listing repositories sends an XML GET, has the response handler parse it into
 * Repositories, and maps that with the translator. Uploads pick an uploader from the runtime type
 * of the coordinates, building a new one per call that shares this client's base URI and
 * HttpClient.
 */
package org.sonatype.nexus.ci.client.repository.v2.impl;

import java.io.IOException;
import java.net.URI;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.sonatype.nexus.ci.client.exception.RepositoryManagerException;
import org.sonatype.nexus.ci.client.repository.v2.Asset;
import org.sonatype.nexus.ci.client.repository.v2.ComponentUploadStrategy;
import org.sonatype.nexus.ci.client.repository.v2.Coordinates;
import org.sonatype.nexus.ci.client.repository.v2.GAV;
import org.sonatype.nexus.ci.client.repository.v2.MavenPom;
import org.sonatype.nexus.ci.client.repository.v2.Repositories;
import org.sonatype.nexus.ci.client.repository.v2.RepositoryInfo;
import org.sonatype.nexus.ci.client.repository.v2.RepositoryManagerV2Client;

public class DefaultRepositoryManagerV2Client
    implements RepositoryManagerV2Client
{
  /**
   * Relative path resolved against the normalized base URI.
   */
  public static final String REPOSITORIES_PATH = "service/local/repositories";

  private final URI baseUri;

  private final HttpClient nexusClient;

  private final ResponseHandler<Repositories> responseHandler;

  private final RepositoryInfoTranslator repositoryInfoTranslator;

  public DefaultRepositoryManagerV2Client(final URI baseUri,
                                          final HttpClient nexusClient,
                                          final ResponseHandler<Repositories> responseHandler,
                                          final RepositoryInfoTranslator repositoryInfoTranslator)
  {
    // All four arguments are required, and a null one throws a NullPointerException with the
    // matching message.
    Objects.requireNonNull(baseUri, "Base URI is required");
    Objects.requireNonNull(nexusClient, "HttpClient is required");
    Objects.requireNonNull(responseHandler, "ResponseHandler is required");
    Objects.requireNonNull(repositoryInfoTranslator, "RepositoryInfoTranslator is required");
    // resolve() replaces the last path segment of a base without a trailing slash, such as /nexus.
    this.baseUri = baseUri.getPath().endsWith("/") ? baseUri : URI.create(baseUri + "/");
    this.nexusClient = nexusClient;
    this.responseHandler = responseHandler;
    this.repositoryInfoTranslator = repositoryInfoTranslator;
  }

  @Override
  public List<RepositoryInfo> getRepositoryList() throws RepositoryManagerException {
    HttpGet getRequest = new HttpGet(baseUri.resolve(REPOSITORIES_PATH));
    // The handler only parses XML, so XML is requested.
    getRequest.addHeader("Accept", "application/xml");

    try {
      // Error statuses and parse failures from the handler are IOExceptions and are wrapped below.
      // Exceptions thrown by the translator are not wrapped.
      Repositories repositories = nexusClient.execute(getRequest, responseHandler);
      return repositoryInfoTranslator.translateRepositories(repositories);
    } catch (IOException e) {
      throw new RepositoryManagerException("Could not retrieve list of repositories", e);
    }
  }

  @Override
  public void uploadComponent(final String repositoryId,
                              final Coordinates coordinates,
                              final Collection<Asset> files) throws RepositoryManagerException {
    // The call is untyped, so every asset must be a MavenAsset: both uploaders iterate the assets
    // as MavenAsset, and any other type fails there with a ClassCastException.
    ComponentUploadStrategy strategy = resolveUploadStrategy(coordinates);

    strategy.uploadComponent(repositoryId, coordinates, files);
  }

  private ComponentUploadStrategy resolveUploadStrategy(final Coordinates coordinates)
      throws RepositoryManagerException
  {
    // MavenPom is tested first. Null coordinates match neither test and end in the exception
    // below.
    if (coordinates instanceof MavenPom) {
      return new MavenPomUploader(baseUri, nexusClient);
    }
    if (coordinates instanceof GAV) {
      return new MavenUploader(baseUri, nexusClient);
    }

    throw new RepositoryManagerException("Unknown type of coordinates");
  }

  public HttpClient getNexusClient() {
    return nexusClient;
  }

  /**
   * Returns the normalized URI, which ends in a slash, and may differ from the URI passed in.
   */
  public URI getBaseUri() {
    return baseUri;
  }
}
