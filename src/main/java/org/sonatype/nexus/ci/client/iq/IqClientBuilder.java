/*
 * Concrete IqClient builder whose create method supplies DefaultIqClient's constructor as the
 * instantiator for the parent builder; the constructors are package-private, so create is the
 * entry point from other packages.
 */
package org.sonatype.nexus.ci.client.iq;

import com.telralix.insight.brain.client.RestClientFactory;

import java.util.Optional;

import org.sonatype.nexus.ci.client.iq.impl.AbstractIqClientBuilder;
import org.sonatype.nexus.ci.client.iq.impl.DefaultIqClient;
import org.sonatype.nexus.ci.client.iq.impl.IqClientInstantiator;

public class IqClientBuilder
    extends AbstractIqClientBuilder<IqClient>
{

  IqClientBuilder(final IqClientInstantiator<IqClient> iqClientInstantiator) {
    super(iqClientInstantiator);
  }

  IqClientBuilder(final IqClientInstantiator<IqClient> iqClientInstantiator, final RestClientFactory restClientFactory) {
    super(iqClientInstantiator, restClientFactory);
  }

  public AbstractIqClientBuilder<IqClient> withInstanceId(final String instanceId) {
    // Optional.of throws NullPointerException on a null id; returning this allows chaining, but
    // under the parent builder type.
    this.instanceId = Optional.of(instanceId);
    return this;
  }

  /**
   * @return a new instance of {@link IqClientBuilder}.
   */
  public static IqClientBuilder create() {
    return new IqClientBuilder(DefaultIqClient::new);
  }
}
