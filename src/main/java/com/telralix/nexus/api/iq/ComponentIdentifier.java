package com.telralix.nexus.api.iq;

import java.io.Serializable;
import java.util.Map;

/**
 * Format of a component, such as "maven", and its coordinates in that format, such as groupId,
 * artifactId and version.
 */
public class ComponentIdentifier implements Serializable {

  private static final long serialVersionUID = -1251391520914245335L;

  private final String format;
  private final Map<String, String> coordinates;

  public ComponentIdentifier(final String format, final Map<String, String> coordinates) {
    this.format = format;
    this.coordinates = coordinates;
  }

  public String getFormat() {
    return format;
  }

  public Map<String, String> getCoordinates() {
    return coordinates;
  }
}
