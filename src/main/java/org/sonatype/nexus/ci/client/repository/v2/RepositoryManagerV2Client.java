/*
 * Version-independent client contract: list the server's repositories, or upload one component
 * made of coordinates plus asset files.
 */
package org.sonatype.nexus.ci.client.repository.v2;

import java.util.Collection;
import java.util.List;

import org.sonatype.nexus.ci.client.exception.RepositoryManagerException;

public interface RepositoryManagerV2Client
{
  List<RepositoryInfo> getRepositoryList() throws RepositoryManagerException;

  /**
   * In DefaultRepositoryManagerV2Client, the runtime type of the coordinates picks the upload
   * strategy.
   */
  void uploadComponent(String repositoryId,
                       Coordinates coordinates,
                       Collection<Asset> files) throws RepositoryManagerException;
}
