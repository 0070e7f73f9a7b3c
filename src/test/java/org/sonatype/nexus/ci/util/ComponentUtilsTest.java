/*
 * Tests ComponentUtils.getPurl on a maven fact that carries both optional qualifiers and on facts
 * that cannot become a purl.
 */
package org.sonatype.nexus.ci.util;

import com.telralix.nexus.api.iq.ComponentFact;
import com.telralix.nexus.api.iq.ComponentIdentifier;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ComponentUtilsTest
{
  @Test
  void mavenFactWithClassifierAndExtension() {
    final Map<String, String> coordinates = new HashMap<>();
    coordinates.put("groupId", "org.example");
    coordinates.put("artifactId", "lib");
    coordinates.put("version", "1.2");
    coordinates.put("classifier", "sources");
    coordinates.put("extension", "jar");

    // The extension coordinate is renamed to the type qualifier, and the qualifiers come out in
    // key order, classifier before type.
    assertEquals("pkg:maven/org.example/lib@1.2?classifier=sources&type=jar",
        ComponentUtils.getPurl(new ComponentFact(new ComponentIdentifier("maven", coordinates), "hash")));
  }

  @Test
  void factsThatCannotBeExpressedGiveNull() {
    final Map<String, String> noArtifactId = new HashMap<>();
    noArtifactId.put("groupId", "org.example");

    // A fact without an identifier returns null before any purl is built.
    assertNull(ComponentUtils.getPurl(new ComponentFact(null, "hash")));
    // Without an artifactId the purl has no name, so PackageURL throws
    // MalformedPackageURLException, which getPurl turns into null.
    assertNull(ComponentUtils.getPurl(new ComponentFact(new ComponentIdentifier("maven", noArtifactId), "hash")));
  }
}
