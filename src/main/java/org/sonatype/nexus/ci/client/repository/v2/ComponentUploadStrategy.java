/*
 * Generic contract for uploading one component: T fixes the coordinates type and U the asset type
 * each implementation accepts.
 */
package org.sonatype.nexus.ci.client.repository.v2;

import java.util.Collection;

import org.sonatype.nexus.ci.client.exception.RepositoryManagerException;

public interface ComponentUploadStrategy<T extends Coordinates, U extends Asset>
{
    void uploadComponent(String repositoryId, T coordinates, Collection<U> assets) throws RepositoryManagerException;
}
