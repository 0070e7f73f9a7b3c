package org.sonatype.nexus.ci.iq.callflow.endpoints;

import java.util.List;

/**
 * Strategy for applying entry points to a list.
 */
public interface EntrypointStrategy
{
  /**
   * Returns nothing, so any effect must come from changing the given list.
   */
  void applyTo(List<CharSequence> entrypointTemplate);
}
