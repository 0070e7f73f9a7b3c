/*
 * Uploads assets whose coordinates come from a POM file. Each asset is sent as its own multipart
 * POST carrying the repository id, hasPom set to true, the POM file and then the asset file, with
 * no group, artifact or version fields.
 */
package org.sonatype.nexus.ci.client.repository.v2.impl;

import java.net.URI;
import java.util.Collection;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.sonatype.nexus.ci.client.exception.RepositoryManagerException;
import org.sonatype.nexus.ci.client.repository.v2.ComponentUploadStrategy;
import org.sonatype.nexus.ci.client.repository.v2.MavenAsset;
import org.sonatype.nexus.ci.client.repository.v2.MavenPom;

public class MavenPomUploader extends AbstractMavenUploader
    implements ComponentUploadStrategy<MavenPom, MavenAsset>
{
  private final HttpClient httpClient;

  private final URI baseUri;

  public MavenPomUploader(final URI baseUri, final HttpClient httpClient) {
    Objects.requireNonNull(baseUri, "BaseURI is required");
    Objects.requireNonNull(httpClient, "HttpClient is required");

    this.baseUri = baseUri;
    this.httpClient = httpClient;
  }

  /**
   * An empty collection sends no request. A failed asset stops the loop, and earlier assets stay
   * uploaded because nothing here undoes them.
   */
  @Override
  public void uploadComponent(final String repositoryId,
                              final MavenPom coordinates,
                              final Collection<MavenAsset> files)
      throws RepositoryManagerException
  {
    for (MavenAsset asset : files) {
      uploadAsset(repositoryId, coordinates, asset);
    }
  }

  private void uploadAsset(final String repositoryId, final MavenPom coordinates, final MavenAsset asset)
      throws RepositoryManagerException
  {
    // A new part is built for each asset because each request body is assembled separately.
    FileBody pomFileBody = new FileBody(coordinates.getPomFile());

    // Both file parts share the name file, so only their order, POM first and artifact last, tells
    // them apart in the request.
    MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create()
        .addPart("r", new StringBody(repositoryId, ContentType.TEXT_PLAIN))
        .addPart("hasPom", new StringBody("true", ContentType.TEXT_PLAIN))
        .addPart("file", pomFileBody);

    // Null classifier or extension parts are left out. An asset with extension jar and no
    // classifier gives the parts r, hasPom, file, e, file.
    if (asset.getClassifier() != null) {
      entityBuilder.addPart("c", new StringBody(asset.getClassifier(), ContentType.TEXT_PLAIN));
    }

    if (asset.getExtension() != null) {
      entityBuilder.addPart("e", new StringBody(asset.getExtension(), ContentType.TEXT_PLAIN));
    }

    FileBody artifactFileBody = new FileBody(asset.getFile());
    entityBuilder.addPart("file", artifactFileBody);

    HttpEntity requestEntity = entityBuilder.build();
    // Succeeds only if the server answers 201 Created.
    processHttpPost(httpClient, buildHttpPost(baseUri, requestEntity));
  }
}
