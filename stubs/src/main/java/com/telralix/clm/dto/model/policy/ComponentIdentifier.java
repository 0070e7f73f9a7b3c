// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.policy;

import java.util.Map;

public class ComponentIdentifier {

  private String format;
  private Map<String, String> coordinates;

  public String getFormat() {
    return format;
  }

  public void setFormat(final String format) {
    this.format = format;
  }

  public Map<String, String> getCoordinates() {
    return coordinates;
  }

  public void setCoordinates(final Map<String, String> coordinates) {
    this.coordinates = coordinates;
  }
}
