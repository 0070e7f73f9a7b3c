/*
 * Factory callback that the builder uses to create its concrete client; the configuration client,
 * REST client and report factory are all null when the builder has no server config.
 */
package org.sonatype.nexus.ci.client.iq.impl;

import com.telralix.insight.brain.client.ConfigurationClient;
import com.telralix.insight.brain.client.RestClientFactory;

import java.util.Optional;

import org.slf4j.Logger;
import org.sonatype.nexus.ci.client.iq.IqClient;

public interface IqClientInstantiator<T extends IqClient> {

  T instantiate(final ConfigurationClient configurationClient, final ScannerFactory scannerFactory,
                final RestClientFactory.RestClient restClient, final ReportClientFactory reportClientFactory,
                final Optional<Logger> log, final Optional<String> instanceId);

}
