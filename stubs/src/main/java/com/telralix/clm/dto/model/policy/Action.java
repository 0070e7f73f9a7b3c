// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.policy;

public class Action {

  private String actionTypeId;

  public String getActionTypeId() {
    return actionTypeId;
  }

  public void setActionTypeId(final String actionTypeId) {
    this.actionTypeId = actionTypeId;
  }
}
