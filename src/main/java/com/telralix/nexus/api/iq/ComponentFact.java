package com.telralix.nexus.api.iq;

import java.io.Serializable;

/**
 * A component named in a policy fact: its identifier, which may be null for an unknown
 * component, and its hash.
 */
public class ComponentFact implements Serializable {

  private static final long serialVersionUID = 1394838187335460137L;

  private final ComponentIdentifier componentIdentifier;
  private final String hash;

  public ComponentFact(final ComponentIdentifier componentIdentifier, final String hash) {
    this.componentIdentifier = componentIdentifier;
    this.hash = hash;
  }

  public ComponentIdentifier getComponentIdentifier() {
    return componentIdentifier;
  }

  public String getHash() {
    return hash;
  }
}
