// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.policy;

public class ComponentFact {

  private ComponentIdentifier componentIdentifier;
  private String hash;

  public ComponentIdentifier getComponentIdentifier() {
    return componentIdentifier;
  }

  public void setComponentIdentifier(final ComponentIdentifier componentIdentifier) {
    this.componentIdentifier = componentIdentifier;
  }

  public String getHash() {
    return hash;
  }

  public void setHash(final String hash) {
    this.hash = hash;
  }
}
