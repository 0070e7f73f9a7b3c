/*
 * Coordinates given by a POM file. Only non-null is checked here; whether the file exists is not.
 */
package org.sonatype.nexus.ci.client.repository.v2;

import java.io.File;
import java.util.Objects;

public class MavenPom implements Coordinates
{
  private File pomFile;

  public MavenPom(final File pomFile) {
    Objects.requireNonNull(pomFile, "POM file is required.");
    this.pomFile = pomFile;
  }

  public File getPomFile() {
    return pomFile;
  }
}
