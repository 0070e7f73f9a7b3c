/*
 * Checked exception for repository manager failures that can carry an optional response status and
 * response message; each constructor fixes both fields once, and the two getters report them.
 */
package org.sonatype.nexus.ci.client.exception;

import java.io.Serializable;
import java.util.Optional;

public class RepositoryManagerException
    extends Exception
    implements Serializable
{
  private static final long serialVersionUID = 5688474593455306151L;

  /**
   * Kept as plain values, which serialize, and handed out as Optionals; null when not given.
   */
  private final Integer responseStatus;
  private final String responseMessage;

  /**
   * The message-only and message-with-cause forms leave both fields null, so both getters return
   * Optional.empty.
   */
  public RepositoryManagerException(final String message) {
    super(message);
    this.responseStatus = null;
    this.responseMessage = null;
  }

  public RepositoryManagerException(final String message, final Throwable throwable) {
    super(message, throwable);
    this.responseStatus = null;
    this.responseMessage = null;
  }

  /**
   * The int is boxed on assignment, so any value passed here, zero included, makes the status
   * present; for example, status 404 without a message gives Optional[404] and an empty message.
   */
  public RepositoryManagerException(final String message, final int responseStatus) {
    super(message);
    this.responseStatus = responseStatus;
    this.responseMessage = null;
  }

  public RepositoryManagerException(final String message, final int responseStatus, final String responseMessage) {
    super(message);
    this.responseStatus = responseStatus;
    this.responseMessage = responseMessage;
  }

  public RepositoryManagerException(final String message, final Throwable throwable, final int responseStatus) {
    super(message, throwable);
    this.responseStatus = responseStatus;
    this.responseMessage = null;
  }

  public RepositoryManagerException(final String message, final Throwable throwable, final int responseStatus, final String responseMessage) {
    super(message, throwable);
    this.responseStatus = responseStatus;
    this.responseMessage = responseMessage;
  }

  public Optional<Integer> getResponseStatus() {
    return Optional.ofNullable(responseStatus);
  }

  public Optional<String> getResponseMessage() {
    return Optional.ofNullable(responseMessage);
  }
}
