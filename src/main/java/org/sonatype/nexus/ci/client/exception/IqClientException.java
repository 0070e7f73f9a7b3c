package org.sonatype.nexus.ci.client.exception;

/**
 * Thrown when the Sonatype IQ client encounters an issue with contacting the Sonatype IQ server.
 */
public class IqClientException
    extends Exception
{
  private static final long serialVersionUID = -6052347002753197225L;

  /**
   * For failures that have no underlying cause.
   */
  public IqClientException(final String message) {
    super(message);
  }

  /**
   * Keeps the cause so getCause can reach the root failure.
   */
  public IqClientException(final String message, final Throwable throwable) {
    super(message, throwable);
  }
}
