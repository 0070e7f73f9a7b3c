package org.sonatype.nexus.ci.client.repository.v2;

/**
 * Represents the coordinates of a component.
 *
 */
public interface Coordinates {}
