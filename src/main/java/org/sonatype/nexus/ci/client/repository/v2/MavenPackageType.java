/*
 * Holds string constants for Maven packaging names and a helper that lists them together.
 */
package org.sonatype.nexus.ci.client.repository.v2;

import java.util.Arrays;
import java.util.List;

public class MavenPackageType
{
  public static final String POM = "pom";

  public static final String JAR = "jar";

  public static final String WAR = "war";

  public static final String EAR = "ear";

  public static final String RAR = "rar";

  public static final String PAR = "par";

  public static final String MAVEN_ARCHETYPE = "maven-archetype";

  public static final String MAVEN_PLUGIN = "maven-plugin";

  /**
   * Builds a new fixed-size list of the eight constants on each call. Callers may replace entries,
   * but add or remove throws UnsupportedOperationException.
   */
  public static List<String> getCorePackageTypes() {
    return Arrays.asList(POM, JAR, WAR, EAR, RAR, PAR, MAVEN_ARCHETYPE, MAVEN_PLUGIN);
  }
}
