// Stand-in for the IQ server's client DTOs, which can't be had here: a plain Jackson bean.
package com.telralix.clm.dto.model.policy;

import java.util.List;

public class PolicyAlert {

  private PolicyFact trigger;
  private List<Action> actions;

  public PolicyFact getTrigger() {
    return trigger;
  }

  public void setTrigger(final PolicyFact trigger) {
    this.trigger = trigger;
  }

  public List<Action> getActions() {
    return actions;
  }

  public void setActions(final List<Action> actions) {
    this.actions = actions;
  }
}
