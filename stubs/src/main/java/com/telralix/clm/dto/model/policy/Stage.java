// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.policy;

public class Stage {

  private String stageTypeId;
  private String stageName;

  public String getStageTypeId() {
    return stageTypeId;
  }

  public void setStageTypeId(final String stageTypeId) {
    this.stageTypeId = stageTypeId;
  }

  public String getStageName() {
    return stageName;
  }

  public void setStageName(final String stageName) {
    this.stageName = stageName;
  }
}
