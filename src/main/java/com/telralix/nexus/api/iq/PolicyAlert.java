package com.telralix.nexus.api.iq;

import java.io.Serializable;
import java.util.List;

/**
 * A policy alert: the fact that triggered it and the actions taken for it.
 */
public class PolicyAlert implements Serializable {

  private static final long serialVersionUID = -3717284683941213357L;

  private final PolicyFact trigger;
  private final List<? extends Action> actions;

  public PolicyAlert(final PolicyFact trigger, final List<? extends Action> actions) {
    this.trigger = trigger;
    this.actions = actions;
  }

  public PolicyFact getTrigger() {
    return trigger;
  }

  public List<? extends Action> getActions() {
    return actions;
  }
}
