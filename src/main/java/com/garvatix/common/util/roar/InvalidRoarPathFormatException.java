package com.garvatix.common.util.roar;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

/**
 *  This exception is thrown when roar path format is invalid.
 */
public class InvalidRoarPathFormatException extends ROException {

  private static final String INTERIM_MESSAGE_KEY = "COMMON_INTERIM"; //$NON-NLS-1$

  /**
   * Creates a new ro exception instance.
   *
   * @param message  The exception message.
   */
  public InvalidRoarPathFormatException(Message message) {

    super(message);
  }

  /**
   * Creates a new ro exception instance.
   *
   * @param message  The exception message.
   * @param cause    The exception cause.
   */
  public InvalidRoarPathFormatException(Message message, Throwable cause) {

    super(message, cause);
  }

  /**
   * Creates a new ro exception instance.
   */
  @Deprecated
  public InvalidRoarPathFormatException() {
    super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, "")); //$NON-NLS-1$
  }

  /**
   * Creates a new ro exception instance.
   *
   * @param message  The exception message.
   */
  @Deprecated
  public InvalidRoarPathFormatException(String message) {
    super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, message));
  }

  /**
   * Creates a new ro exception instance.
   *
   * @param message  The exception message.
   * @param ex       The exception.
   */
  @Deprecated
  public InvalidRoarPathFormatException(String message, Throwable ex) {
    super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, message), ex);
  }

  /**
   * Creates a new ro exception instance.
   *
   * @param ex       The exception.
   */
  @Deprecated
  public InvalidRoarPathFormatException(Throwable ex) {
    super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""), ex);
  }
}
