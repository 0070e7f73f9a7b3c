// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.signature;

import java.util.List;

public class ComponentWithSignaturesList {

  private List<ComponentWithSignatures> components;

  public List<ComponentWithSignatures> getComponents() {
    return components;
  }

  public void setComponents(final List<ComponentWithSignatures> components) {
    this.components = components;
  }
}
