/*
 * Root object that the repository list XML binds to. It starts with an empty RepositoriesData, so
 * getData is non-null unless null is set.
 */
package org.sonatype.nexus.ci.client.repository.v2;

public class Repositories
{
  private RepositoriesData data;

  public Repositories() {
    this.data = new RepositoriesData();
  }

  public RepositoriesData getData() {
    return data;
  }

  public void setData(final RepositoriesData data) {
    this.data = data;
  }
}
