/*
 * Immutable value that holds a Maven group, artifact, version and packaging as one kind of
 * Coordinates. The constructor rejects a null part with a NullPointerException that names that
 * part, and the fields are final with no setters, so no getter returns null.
 */
package org.sonatype.nexus.ci.client.repository.v2;

import java.util.Objects;

/**
 * Maven coordinates given as group, artifact, version and packaging.
 */
public class GAV implements Coordinates
{
  private final String groupId;

  private final String artifactId;

  private final String version;

  private final String packaging;

  /**
   * Only null is rejected here: an empty string passes all four checks and is stored as given.
   */
  public GAV(final String groupId, final String artifactId, final String version, final String packaging) {
    Objects.requireNonNull(groupId, "Group ID is required.");
    Objects.requireNonNull(artifactId, "Artifact ID is required.");
    Objects.requireNonNull(version, "Version is required.");
    Objects.requireNonNull(packaging, "Packaging is required.");

    this.groupId = groupId;
    this.artifactId = artifactId;
    this.version = version;
    this.packaging = packaging;
  }

  public String getGroupId() {
    return groupId;
  }

  public String getArtifactId() {
    return artifactId;
  }

  public String getVersion() {
    return version;
  }

  public String getPackaging() {
    return packaging;
  }
}
