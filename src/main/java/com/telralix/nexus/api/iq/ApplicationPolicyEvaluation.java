/*
 * Holds the outcome of one application policy evaluation. The component and violation counts and
 * the policy alerts go to the parent result, and this class adds the composition report and
 * priorities links, fixed at construction. It also adds a scan id and a reachability purl list,
 * which stay null until their setters are called. The three has-checks and the purl collector all
 * read the inherited alert list, walk each alert's actions and match the action type ids "fail",
 * "warn" and "notify".
 */
package com.telralix.nexus.api.iq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.sonatype.nexus.ci.util.ComponentUtils;

public class ApplicationPolicyEvaluation extends PolicyEvaluationResult implements Serializable {

  private static final long serialVersionUID = -2325945279783644170L;

  private final String applicationCompositionReportUrl;
  private final String applicationPrioritiesUrl;
  /**
   * Unlike the two links, these are mutable and the constructor does not set them, so they read as
   * null until they are filled in after construction.
   */
  private String scanId;
  private List<String> reachabilityAnalysisComponentPurls;

  public ApplicationPolicyEvaluation(
      final int affectedComponentCount,
      final int criticalComponentCount,
      final int severeComponentCount,
      final int moderateComponentCount,
      final int criticalPolicyViolationCount,
      final int severePolicyViolationCount,
      final int moderatePolicyViolationCount,
      final int legacyViolationCount,
      final int totalComponentCount,
      final List<PolicyAlert> policyAlerts,
      final String applicationCompositionReportUrl,
      final String applicationPrioritiesUrl) {
    super(
        affectedComponentCount,
        criticalComponentCount,
        severeComponentCount,
        moderateComponentCount,
        criticalPolicyViolationCount,
        severePolicyViolationCount,
        moderatePolicyViolationCount,
        legacyViolationCount,
        totalComponentCount,
        policyAlerts
    );
    this.applicationCompositionReportUrl = applicationCompositionReportUrl;
    this.applicationPrioritiesUrl = applicationPrioritiesUrl;
  }

  public String getApplicationCompositionReportUrl() {
    return applicationCompositionReportUrl;
  }

  public String getApplicationPrioritiesUrl() {
    return applicationPrioritiesUrl;
  }

  @Override
  public boolean hasFailures() {
    return hasActionOfType("fail");
  }

  @Override
  public boolean hasWarnings() {
    return hasActionOfType("warn");
  }

  @Override
  public boolean hasNotifications() {
    return hasActionOfType("notify");
  }

  /**
   * Returns true at the first action on any alert whose type id equals this one exactly, so
   * hasFailures is true when one alert among many carries a fail action; with no alerts it returns
   * false.
   */
  private boolean hasActionOfType(final String actionTypeId) {
    for (PolicyAlert policyAlert : this.getPolicyAlerts()) {
      for (Action action : policyAlert.getActions()) {
        if (actionTypeId.equals(action.getActionTypeId())) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * This will indicate what components have Policy actions (FAIL, WARN, NOTIFY).
   * @return list of component purls that have any Policy Actions attached to them
   */
  public List<String> getComponentsWithPolicyActions() {
    // A purl is added once per qualifying action, not once per component, so an alert with both a
    // fail and a notify action adds its purl twice, and two alerts on one component also add it
    // twice.
    List<String> purls = new ArrayList<>();
    final List<PolicyAlert> policyAlerts = this.getPolicyAlerts();
    // A null or empty alert list yields an empty list, never null.
    if (policyAlerts != null && !policyAlerts.isEmpty()) {
      //go over each alert that was kicked off by this policy evaluation
      for (PolicyAlert policyAlert : policyAlerts) {
        // Alerts with a null action list are skipped, and among the rest, actions other than fail,
        // warn or notify add nothing.
        final List<? extends Action> actions = policyAlert.getActions();
        if (actions == null) {
          continue;
        }
        //for each action that is applied to this policy alert
        for (Action action : actions) {
          //only worry about alerts with actions
          if (Arrays.asList("fail", "warn", "notify").contains(action.getActionTypeId())) {
            //get the policyfact that triggered this alert
            final PolicyFact trigger = policyAlert.getTrigger();
            if (trigger == null) {
              continue;
            }
            //get component Fact List for trigger
            final List<ComponentFact> componentFacts = trigger.getComponentFacts();
            if (componentFacts == null || componentFacts.isEmpty()) {
              continue;
            }
            //just grab the first one, we only care about getting the purl
            String purl = ComponentUtils.getPurl(componentFacts.get(0));
            // Only a non-null, non-empty purl is kept; comparing to the empty string while
            // ignoring case is the same as an emptiness check.
            if (purl != null && !purl.equalsIgnoreCase("")) {
              purls.add(purl);
            }
          }
        }
      }
    }
    return purls;
  }

  public void setScanId(String scanId) {
    this.scanId = scanId;
  }

  public String getScanId() {
    return this.scanId;
  }

  public void setReachabilityAnalysisComponentPurls(List<String> reachabilityAnalysisComponentPurls) {
    this.reachabilityAnalysisComponentPurls = reachabilityAnalysisComponentPurls;
  }

  public List<String> getReachabilityAnalysisComponentPurls() {
    return this.reachabilityAnalysisComponentPurls;
  }
}
