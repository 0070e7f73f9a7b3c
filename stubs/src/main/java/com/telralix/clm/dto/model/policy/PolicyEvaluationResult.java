// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.policy;

import java.util.List;

public class PolicyEvaluationResult {

  private int affectedComponentCount;
  private int criticalComponentCount;
  private int severeComponentCount;
  private int moderateComponentCount;
  private int criticalPolicyViolationCount;
  private int severePolicyViolationCount;
  private int moderatePolicyViolationCount;
  private int grandfatheredPolicyViolationCount;
  private int totalComponentCount;
  private List<PolicyAlert> alerts;

  public int getAffectedComponentCount() {
    return affectedComponentCount;
  }

  public void setAffectedComponentCount(final int affectedComponentCount) {
    this.affectedComponentCount = affectedComponentCount;
  }

  public int getCriticalComponentCount() {
    return criticalComponentCount;
  }

  public void setCriticalComponentCount(final int criticalComponentCount) {
    this.criticalComponentCount = criticalComponentCount;
  }

  public int getSevereComponentCount() {
    return severeComponentCount;
  }

  public void setSevereComponentCount(final int severeComponentCount) {
    this.severeComponentCount = severeComponentCount;
  }

  public int getModerateComponentCount() {
    return moderateComponentCount;
  }

  public void setModerateComponentCount(final int moderateComponentCount) {
    this.moderateComponentCount = moderateComponentCount;
  }

  public int getCriticalPolicyViolationCount() {
    return criticalPolicyViolationCount;
  }

  public void setCriticalPolicyViolationCount(final int criticalPolicyViolationCount) {
    this.criticalPolicyViolationCount = criticalPolicyViolationCount;
  }

  public int getSeverePolicyViolationCount() {
    return severePolicyViolationCount;
  }

  public void setSeverePolicyViolationCount(final int severePolicyViolationCount) {
    this.severePolicyViolationCount = severePolicyViolationCount;
  }

  public int getModeratePolicyViolationCount() {
    return moderatePolicyViolationCount;
  }

  public void setModeratePolicyViolationCount(final int moderatePolicyViolationCount) {
    this.moderatePolicyViolationCount = moderatePolicyViolationCount;
  }

  public int getGrandfatheredPolicyViolationCount() {
    return grandfatheredPolicyViolationCount;
  }

  public void setGrandfatheredPolicyViolationCount(final int grandfatheredPolicyViolationCount) {
    this.grandfatheredPolicyViolationCount = grandfatheredPolicyViolationCount;
  }

  public int getTotalComponentCount() {
    return totalComponentCount;
  }

  public void setTotalComponentCount(final int totalComponentCount) {
    this.totalComponentCount = totalComponentCount;
  }

  public List<PolicyAlert> getAlerts() {
    return alerts;
  }

  public void setAlerts(final List<PolicyAlert> alerts) {
    this.alerts = alerts;
  }
}
