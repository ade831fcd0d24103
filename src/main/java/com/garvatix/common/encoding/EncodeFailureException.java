/*
 * Failure raised when an encoding engine cannot be created or encoding fails, carrying a catalog
 * Message and an optional cause.
 */
package com.garvatix.common.encoding;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;

public class EncodeFailureException  extends ROException
{

  public EncodeFailureException(Message message)
  {
    super(message);
  }

  public EncodeFailureException(Message message, Throwable cause)
  {
    super(message, cause);
  }

}
