package com.garvatix.common.configuration;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

/**
 * 
 * Exception used to identify that a list item was not listed within the items list configuration.
 * 
 */
public class ListItemNotFoundException extends ROException
{
  
  /**
   * Every deprecated constructor builds its message from this one catalog key. A plain String
   * message is passed as the key's argument, not used as the text itself.
   */
  private static final String INTERIM_MESSAGE_KEY = "COMMON_INTERIM";
  
  // -------------------------------------------------------------------------------------------------------------------
  // Construction and Initialization
  // -------------------------------------------------------------------------------------------------------------------
  
  public ListItemNotFoundException(Message message)
  {
    // This is the preferred form: the message arrives ready-built from the catalog.
    super(message);
  }
  
  public ListItemNotFoundException(Message message, Throwable cause)
  {
    super(message, cause);
  }
  
  /**
   * Basic constructor
   * 
   * @deprecated
   */
  @Deprecated
  public ListItemNotFoundException()
  {
    super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY));
  }
  
  /**
   * Constructor taking a detail message
   * 
   * @param msg Detailed message
   * @deprecated
   */
  @Deprecated
  public ListItemNotFoundException(String msg)
  {
    super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, msg));
  }
  
  /**
   * Constructor taking a chained exception
   * 
   * @param exception Chained exception
   * @deprecated
   */
  @Deprecated
  public ListItemNotFoundException(Throwable exception)
  {
    // Unlike the no-argument form, an empty argument is passed, so the catalog message is built
    // with one argument, just as in the String constructors.
    super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, ""), exception);
  }
  
  /**
   * Constructor taking a chained exception and detail message
   * 
   * @param msg Detail message
   * @param exception Chained exception
   * @deprecated
   */
  @Deprecated
  public ListItemNotFoundException(String msg, Throwable exception)
  {
    super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, msg), exception);
  }
  
}
