/*
 * Abstract, immutable base holding the component and violation counts and the alerts of one
 * evaluation, all fixed at construction by a subclass. Counts are split two ways: components by
 * severity, and policy violations by severity. There is also a separate legacy count and the total
 * number of components. Whether the result fails, warns or notifies is left to each subclass to
 * decide.
 */
package com.telralix.nexus.api.iq;

import java.io.Serializable;
import java.util.List;

/**
 * Counts and policy alerts of one policy evaluation.
 */
public abstract class PolicyEvaluationResult implements Serializable {

  private static final long serialVersionUID = 4203419538286207417L;

  private final int affectedComponentCount;
  private final int criticalComponentCount;
  private final int severeComponentCount;
  private final int moderateComponentCount;
  private final int criticalPolicyViolationCount;
  private final int severePolicyViolationCount;
  private final int moderatePolicyViolationCount;
  private final int legacyViolationCount;
  private final int totalComponentCount;
  /**
   * Kept as the very list passed in, so the getter hands callers that same list and any change to
   * it shows up here.
   */
  private final List<PolicyAlert> policyAlerts;

  /**
   * Protected so that only subclasses build results; no count is checked, so negatives or an
   * affected count above the total are stored as given.
   */
  protected PolicyEvaluationResult(
      final int affectedComponentCount,
      final int criticalComponentCount,
      final int severeComponentCount,
      final int moderateComponentCount,
      final int criticalPolicyViolationCount,
      final int severePolicyViolationCount,
      final int moderatePolicyViolationCount,
      final int legacyViolationCount,
      final int totalComponentCount,
      final List<PolicyAlert> policyAlerts) {
    this.affectedComponentCount = affectedComponentCount;
    this.criticalComponentCount = criticalComponentCount;
    this.severeComponentCount = severeComponentCount;
    this.moderateComponentCount = moderateComponentCount;
    this.criticalPolicyViolationCount = criticalPolicyViolationCount;
    this.severePolicyViolationCount = severePolicyViolationCount;
    this.moderatePolicyViolationCount = moderatePolicyViolationCount;
    this.legacyViolationCount = legacyViolationCount;
    this.totalComponentCount = totalComponentCount;
    this.policyAlerts = policyAlerts;
  }

  public int getAffectedComponentCount() {
    return affectedComponentCount;
  }

  public int getCriticalComponentCount() {
    return criticalComponentCount;
  }

  public int getSevereComponentCount() {
    return severeComponentCount;
  }

  public int getModerateComponentCount() {
    return moderateComponentCount;
  }

  public int getCriticalPolicyViolationCount() {
    return criticalPolicyViolationCount;
  }

  public int getSeverePolicyViolationCount() {
    return severePolicyViolationCount;
  }

  public int getModeratePolicyViolationCount() {
    return moderatePolicyViolationCount;
  }

  public int getLegacyViolationCount() {
    return legacyViolationCount;
  }

  public int getTotalComponentCount() {
    return totalComponentCount;
  }

  public List<PolicyAlert> getPolicyAlerts() {
    return policyAlerts;
  }

  /**
   * Each subclass defines what counts as a failure, a warning or a notification; the base class
   * holds no rule for them.
   */
  public abstract boolean hasFailures();

  public abstract boolean hasWarnings();

  public abstract boolean hasNotifications();
}
