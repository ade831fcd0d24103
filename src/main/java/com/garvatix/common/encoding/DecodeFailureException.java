/*
 * Failure raised when decoding fails, carrying a catalog Message and, optionally, the underlying
 * cause such as an IOException.
 */
package com.garvatix.common.encoding;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;

public class DecodeFailureException extends ROException
{

  public DecodeFailureException(Message message)
  {
    super(message);
  }

  public DecodeFailureException(Message message, Throwable cause)
  {
    super(message, cause);
  }

}
