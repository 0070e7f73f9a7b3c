package com.telralix.nexus.api.iq;

import java.io.Serializable;

/**
 * An action of a policy alert, such as "fail", "warn" or "notify".
 */
public class Action implements Serializable {

  private static final long serialVersionUID = 2581957447314046713L;

  private final String actionTypeId;

  public Action(final String actionTypeId) {
    this.actionTypeId = actionTypeId;
  }

  public String getActionTypeId() {
    return actionTypeId;
  }
}
