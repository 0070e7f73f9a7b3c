/*
 * Maps the XML-bound repository items to RepositoryInfo objects, keeping the order of the list.
 */
package org.sonatype.nexus.ci.client.repository.v2.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.sonatype.nexus.ci.client.repository.v2.Repositories;
import org.sonatype.nexus.ci.client.repository.v2.RepositoriesItem;
import org.sonatype.nexus.ci.client.repository.v2.RepositoryInfo;

public class RepositoryInfoTranslator
{
  public RepositoryInfo translateRepositoriesItem(final RepositoriesItem repositoriesItem) {
    Objects.requireNonNull(repositoriesItem, "RepositoriesItem must not be null");

    // repoType maps to repositoryType, and format is passed before repoPolicy to match the
    // constructor. A null id, name, type or format fails with a NullPointerException from
    // RepositoryInfo.
    return new RepositoryInfo(
        repositoriesItem.getId(),
        repositoriesItem.getName(),
        repositoriesItem.getRepoType(),
        repositoriesItem.getFormat(),
        repositoriesItem.getRepoPolicy()
    );
  }

  public List<RepositoryInfo> translateRepositories(final Repositories repositories) {
    List<RepositoryInfo> repositoryInfos = new ArrayList<>();

    // A null data object or item list throws a NullPointerException. An empty list gives an empty
    // result.
    for (RepositoriesItem repositoriesItem : repositories.getData().getRepositories()) {
      repositoryInfos.add(translateRepositoriesItem(repositoriesItem));
    }

    return repositoryInfos;
  }
}
