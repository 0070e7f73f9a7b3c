package org.sonatype.nexus.ci.client.repository.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One repositories-item element of the server's repository list. Elements not mapped here are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RepositoriesItem
{
  private String id;

  private String name;

  private String repoType;

  private String format;

  private String repoPolicy;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getRepoType() {
    return repoType;
  }

  public String getFormat() {
    return format;
  }

  public String getRepoPolicy() {
    return repoPolicy;
  }
}
