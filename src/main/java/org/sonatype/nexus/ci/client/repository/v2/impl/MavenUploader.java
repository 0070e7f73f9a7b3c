/*
 * Uploads assets whose coordinates come from a GAV object. Each asset becomes its own multipart
 * POST with hasPom set to false, the group, artifact, version and packaging as text parts, and the
 * asset file last.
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
import org.sonatype.nexus.ci.client.repository.v2.GAV;
import org.sonatype.nexus.ci.client.repository.v2.MavenAsset;

public class MavenUploader extends AbstractMavenUploader
    implements ComponentUploadStrategy<GAV, MavenAsset>
{
  private final HttpClient httpClient;

  private final URI baseUri;

  public MavenUploader(final URI baseUri, final HttpClient httpClient) {
    Objects.requireNonNull(baseUri, "BaseURI is required");
    Objects.requireNonNull(httpClient, "HttpClient is required");

    this.baseUri = baseUri;
    this.httpClient = httpClient;
  }

  /**
   * The same GAV is sent with every asset, so the assets of one call differ only in file,
   * classifier and extension.
   */
  @Override
  public void uploadComponent(final String repositoryId,
                              final GAV coordinates,
                              final Collection<MavenAsset> files)
      throws RepositoryManagerException
  {
    // An empty collection sends no request. A failed asset stops the loop, and earlier uploads
    // stay in place.
    for (MavenAsset asset : files) {
      uploadAsset(repositoryId, coordinates, asset);
    }
  }

  private void uploadAsset(final String repositoryId, final GAV coordinates, final MavenAsset asset)
      throws RepositoryManagerException
  {

    // Packaging goes in p for every asset, whatever extension that asset carries.
    MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create()
        .addPart("r", new StringBody(repositoryId, ContentType.TEXT_PLAIN))
        .addPart("hasPom", new StringBody("false", ContentType.TEXT_PLAIN))
        .addPart("g", new StringBody(coordinates.getGroupId(), ContentType.TEXT_PLAIN))
        .addPart("a", new StringBody(coordinates.getArtifactId(), ContentType.TEXT_PLAIN))
        .addPart("v", new StringBody(coordinates.getVersion(), ContentType.TEXT_PLAIN))
        .addPart("p", new StringBody(coordinates.getPackaging(), ContentType.TEXT_PLAIN));

    // For group com.example, artifact app, version 1.0, packaging jar and an asset with classifier
    // sources but no extension, the parts are r, hasPom, g, a, v, p, c, file.
    if (asset.getClassifier() != null) {
      entityBuilder.addPart("c", new StringBody(asset.getClassifier(), ContentType.TEXT_PLAIN));
    }

    if (asset.getExtension() != null) {
      entityBuilder.addPart("e", new StringBody(asset.getExtension(), ContentType.TEXT_PLAIN));
    }

    // The file part comes after all text parts.
    FileBody artifactFileBody = new FileBody(asset.getFile());
    entityBuilder.addPart("file", artifactFileBody);

    HttpEntity requestEntity = entityBuilder.build();
    // Succeeds only if the server answers 201 Created.
    processHttpPost(httpClient, buildHttpPost(baseUri, requestEntity));
  }
}
