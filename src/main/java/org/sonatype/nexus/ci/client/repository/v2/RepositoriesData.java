/*
 * Middle level of the repository list XML, holding the item list that RepositoryInfoTranslator
 * walks.
 */
package org.sonatype.nexus.ci.client.repository.v2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class RepositoriesData
{
  /**
   * With wrapping off, each repositories-item element becomes one list entry directly under data,
   * with no enclosing list element.
   */
  @JsonProperty("repositories-item")
  @JacksonXmlElementWrapper(useWrapping = false)
  private List<RepositoriesItem> repositories;

  /**
   * Starts empty so that a response without items gives an empty list, not null.
   */
  public RepositoriesData() {
    this.repositories = new ArrayList<>();
  }

  public List<RepositoriesItem> getRepositories() {
    return repositories;
  }

  public void setRepositories(final List<RepositoriesItem> repositories) {
    this.repositories = repositories;
  }
}
