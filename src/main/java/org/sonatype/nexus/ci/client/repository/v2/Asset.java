package org.sonatype.nexus.ci.client.repository.v2;

/**
 * Represents an asset to upload.
 *
 */
public interface Asset {}
