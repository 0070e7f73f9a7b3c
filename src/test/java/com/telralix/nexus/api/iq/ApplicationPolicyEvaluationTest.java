/*
 * Tests how ApplicationPolicyEvaluation turns the action type ids on its policy alerts into the
 * failure, warning and notification flags and into the list of component purls. Three helpers
 * assemble the inputs. The first makes a maven fact in group g at version 1, the second wraps a
 * trigger and its actions in an alert, and the third builds an evaluation whose counts are all
 * zero around those alerts.
 */
package com.telralix.nexus.api.iq;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ApplicationPolicyEvaluationTest
{
  private static ComponentFact maven(final String artifactId) {
    final Map<String, String> coordinates = new HashMap<>();
    coordinates.put("groupId", "g");
    coordinates.put("artifactId", artifactId);
    coordinates.put("version", "1");
    return new ComponentFact(new ComponentIdentifier("maven", coordinates), "hash");
  }

  private static PolicyAlert alert(final PolicyFact trigger, final String... actionTypeIds) {
    final Action[] actions = new Action[actionTypeIds.length];
    for (int i = 0; i < actionTypeIds.length; i++) {
      actions[i] = new Action(actionTypeIds[i]);
    }
    return new PolicyAlert(trigger, Arrays.asList(actions));
  }

  private static ApplicationPolicyEvaluation evaluation(final PolicyAlert... alerts) {
    // The nine counts are zero because these tests read only the alert-derived results. The two
    // trailing nulls are passed through as they stand.
    return new ApplicationPolicyEvaluation(0, 0, 0, 0, 0, 0, 0, 0, 0, Arrays.asList(alerts), null, null);
  }

  @Test
  void actionsDecideFailuresWarningsAndNotifications() {
    final PolicyFact fact = new PolicyFact(Collections.singletonList(maven("a")));
    final ApplicationPolicyEvaluation failing = evaluation(alert(fact, "fail"));
    assertTrue(failing.hasFailures());
    assertFalse(failing.hasWarnings());
    assertFalse(failing.hasNotifications());

    final ApplicationPolicyEvaluation warningAndNotifying = evaluation(alert(fact, "warn"), alert(fact, "notify"));
    assertFalse(warningAndNotifying.hasFailures());
    assertTrue(warningAndNotifying.hasWarnings());
    assertTrue(warningAndNotifying.hasNotifications());

    // The id "other" sets none of the three flags and adds no purl, so only the recognised action
    // ids count.
    final ApplicationPolicyEvaluation other = evaluation(alert(fact, "other"));
    assertFalse(other.hasFailures() || other.hasWarnings() || other.hasNotifications());
    assertTrue(other.getComponentsWithPolicyActions().isEmpty());
  }

  @Test
  void componentsWithPolicyActionsGiveAPurlPerMatchingAction() {
    final List<ComponentFact> noPurl = Collections.singletonList(
        new ComponentFact(new ComponentIdentifier("maven", new HashMap<String, String>()), "hash"));
    // This mixes one productive alert with alerts that must add nothing: a null trigger, an empty
    // component list, a fact whose empty coordinates give no purl, a null action list, and a
    // notify alert.
    final ApplicationPolicyEvaluation evaluation = evaluation(
        alert(new PolicyFact(Arrays.asList(maven("a"), maven("ignored"))), "fail", "warn", "other"),
        alert(null, "fail"),
        alert(new PolicyFact(Collections.<ComponentFact>emptyList()), "fail"),
        alert(new PolicyFact(noPurl), "fail"),
        new PolicyAlert(new PolicyFact(Collections.singletonList(maven("b"))), null),
        alert(new PolicyFact(Collections.singletonList(maven("c"))), "notify"));

    // The first alert carries fail, warn and other, so it yields pkg:maven/g/a@1 twice, once for
    // each matching action, and nothing for "other". Its second component "ignored" is absent from
    // the list. Only c is added from the remaining alerts.
    assertEquals(Arrays.asList("pkg:maven/g/a@1", "pkg:maven/g/a@1", "pkg:maven/g/c@1"),
        evaluation.getComponentsWithPolicyActions());
  }
}
