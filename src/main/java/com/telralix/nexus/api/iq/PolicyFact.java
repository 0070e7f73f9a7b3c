package com.telralix.nexus.api.iq;

import java.io.Serializable;
import java.util.List;

/**
 * The fact that triggered a policy alert, with the components it concerns.
 */
public class PolicyFact implements Serializable {

  private static final long serialVersionUID = -6339514128406251866L;

  private final List<ComponentFact> componentFacts;

  public PolicyFact(final List<ComponentFact> componentFacts) {
    this.componentFacts = componentFacts;
  }

  public List<ComponentFact> getComponentFacts() {
    return componentFacts;
  }
}
