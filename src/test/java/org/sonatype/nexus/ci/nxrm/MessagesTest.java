/*
 * Applies the shared message check to this package's Messages class, which is expected to expose
 * 20 accessors.
 */
package org.sonatype.nexus.ci.nxrm;

import org.junit.jupiter.api.Test;

import static org.sonatype.nexus.ci.iq.MessagesTest.assertEveryMessageResolves;

class MessagesTest {
  @Test
  void everyMessageResolvesWithItsArgumentsFilledIn() throws Exception {
    assertEveryMessageResolves(Messages.class, 20);
  }
}
