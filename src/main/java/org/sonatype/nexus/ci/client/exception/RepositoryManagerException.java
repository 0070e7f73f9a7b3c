package org.sonatype.nexus.ci.client.exception;

import java.io.Serializable;
import java.util.Optional;

/**
 * Can carry a response status and a response message along with the usual message and cause.
 */
public class RepositoryManagerException
    extends Exception
    implements Serializable
{
  private static final long serialVersionUID = 5688474593455306151L;

  /**
   * These fields are transient, so after deserialization they are null rather than empty
   * Optionals, and the getters may then return null.
   */
  private final transient Optional<Integer> responseStatus;
  private final transient Optional<String> responseMessage;

  public RepositoryManagerException(final String message) {
    super(message);
    this.responseStatus = Optional.empty();
    this.responseMessage = Optional.empty();
  }

  public RepositoryManagerException(final String message, final Throwable throwable) {
    super(message, throwable);
    this.responseStatus = Optional.empty();
    this.responseMessage = Optional.empty();
  }

  /**
   * Every constructor that takes responseStatus sets it to a present Optional, including zero.
   */
  public RepositoryManagerException(final String message, final int responseStatus) {
    super(message);
    this.responseStatus = Optional.of(responseStatus);
    this.responseMessage = Optional.empty();
  }

  public RepositoryManagerException(final String message, final int responseStatus, final String responseMessage) {
    super(message);
    this.responseStatus = Optional.of(responseStatus);
    // A null responseMessage becomes an empty Optional.
    this.responseMessage = Optional.ofNullable(responseMessage);
  }

  public RepositoryManagerException(final String message, final Throwable throwable, final int responseStatus) {
    super(message, throwable);
    this.responseStatus = Optional.of(responseStatus);
    this.responseMessage = Optional.empty();
  }

  public RepositoryManagerException(final String message, final Throwable throwable, final int responseStatus, final String responseMessage) {
    super(message, throwable);
    this.responseStatus = Optional.of(responseStatus);
    this.responseMessage = Optional.ofNullable(responseMessage);
  }

  public Optional<Integer> getResponseStatus() {
    return responseStatus;
  }

  public Optional<String> getResponseMessage() {
    return responseMessage;
  }
}
