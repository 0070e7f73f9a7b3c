// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.policy;

import java.util.List;

public class PolicyFact {

  private String policyId;
  private String policyName;
  private int threatLevel;
  private List<ComponentFact> componentFacts;

  public String getPolicyId() {
    return policyId;
  }

  public void setPolicyId(final String policyId) {
    this.policyId = policyId;
  }

  public String getPolicyName() {
    return policyName;
  }

  public void setPolicyName(final String policyName) {
    this.policyName = policyName;
  }

  public int getThreatLevel() {
    return threatLevel;
  }

  public void setThreatLevel(final int threatLevel) {
    this.threatLevel = threatLevel;
  }

  public List<ComponentFact> getComponentFacts() {
    return componentFacts;
  }

  public void setComponentFacts(final List<ComponentFact> componentFacts) {
    this.componentFacts = componentFacts;
  }
}
