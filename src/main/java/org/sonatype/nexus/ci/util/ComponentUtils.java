package org.sonatype.nexus.ci.util;

import com.github.packageurl.MalformedPackageURLException;
import com.github.packageurl.PackageURL;
import com.telralix.nexus.api.iq.ComponentFact;
import com.telralix.nexus.api.iq.ComponentIdentifier;

import java.util.Map;
import java.util.TreeMap;

public class ComponentUtils
{
  private ComponentUtils() {
  }

  /**
   * The package URL of the fact's component, such as pkg:maven/group/artifact@version. A maven
   * classifier and extension become the classifier and type qualifiers. Other formats take the
   * name and version coordinates.
   *
   * @return the purl, or {@code null} when the fact has no identifier or its coordinates form no
   * valid purl.
   */
  public static String getPurl(final ComponentFact componentFact) {
    final ComponentIdentifier identifier = componentFact.getComponentIdentifier();
    if (identifier == null || identifier.getFormat() == null || identifier.getCoordinates() == null) {
      return null;
    }
    final Map<String, String> coordinates = identifier.getCoordinates();
    try {
      if ("maven".equals(identifier.getFormat())) {
        final TreeMap<String, String> qualifiers = new TreeMap<>();
        putIfSet(qualifiers, "classifier", coordinates.get("classifier"));
        putIfSet(qualifiers, "type", coordinates.get("extension"));
        return new PackageURL("maven", coordinates.get("groupId"), coordinates.get("artifactId"),
            coordinates.get("version"), qualifiers.isEmpty() ? null : qualifiers, null).canonicalize();
      }
      return new PackageURL(identifier.getFormat(), null, coordinates.get("name"), coordinates.get("version"), null,
          null).canonicalize();
    }
    catch (MalformedPackageURLException e) {
      return null;
    }
  }

  private static void putIfSet(final TreeMap<String, String> qualifiers, final String key, final String value) {
    if (value != null && !value.isEmpty()) {
      qualifiers.put(key, value);
    }
  }
}
