/*
 * Immutable, validated view of one repository that callers of the client receive instead of the
 * XML-bound item.
 */
package org.sonatype.nexus.ci.client.repository.v2;

import java.util.Objects;

public class RepositoryInfo
{
  private final String id;

  private final String name;

  private final String repositoryType;

  private final String repositoryPolicy;

  private final String format;

  /**
   * The parameter order puts format before repositoryPolicy, unlike the field order. Id, name,
   * type and format are required and throw a NullPointerException with the given message when
   * null. Policy is the only value that may be null.
   */
  public RepositoryInfo(final String id,
                        final String name,
                        final String repositoryType,
                        final String format,
                        final String repositoryPolicy)
  {
    Objects.requireNonNull(id, "Repository ID is required.");
    Objects.requireNonNull(name, "Repository name is required.");
    Objects.requireNonNull(repositoryType, "Repository Type is required.");
    Objects.requireNonNull(format, "Repository Format is required.");

    this.id = id;
    this.name = name;
    this.repositoryType = repositoryType;
    this.repositoryPolicy = repositoryPolicy;
    this.format = format;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getRepositoryType() {
    return repositoryType;
  }

  public String getRepositoryPolicy() {
    return repositoryPolicy;
  }

  public String getFormat() {
    return format;
  }
}
