// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.policy;

public class PolicyEvaluationPollingResult {

  private String scanId;
  private PolicyEvaluationResult policyEvaluationResult;

  public String getScanId() {
    return scanId;
  }

  public void setScanId(final String scanId) {
    this.scanId = scanId;
  }

  public PolicyEvaluationResult getPolicyEvaluationResult() {
    return policyEvaluationResult;
  }

  public void setPolicyEvaluationResult(final PolicyEvaluationResult policyEvaluationResult) {
    this.policyEvaluationResult = policyEvaluationResult;
  }
}
