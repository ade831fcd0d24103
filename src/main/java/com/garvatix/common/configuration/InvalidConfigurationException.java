package com.garvatix.common.configuration;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

/**
 * 
 * Exception to be thrown for incorrect configuration
 * 
 */
public class InvalidConfigurationException extends ROException
{
  
  /**
   * Every deprecated constructor builds its message from this one catalog key. A plain String
   * message is passed as the key's argument, not used as the text itself.
   */
  private static final String INTERIM_MESSAGE_KEY = "COMMON_INTERIM";
  
  // -------------------------------------------------------------------------------------------------------------------
  // Construction and Initialization
  // -------------------------------------------------------------------------------------------------------------------
  
  public InvalidConfigurationException(Message message)
  {
    // This is the preferred form: the message arrives ready-built from the catalog, as in the
    // extract methods of BaseConfiguration.
    super(message);
  }
  
  public InvalidConfigurationException(Message message, Throwable cause)
  {
    super(message, cause);
  }
  
  /**
   * Basic constructor
   * 
   * @deprecated
   */
  @Deprecated
  public InvalidConfigurationException()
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
  public InvalidConfigurationException(String msg)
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
  public InvalidConfigurationException(Throwable exception)
  {
    super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY), exception);
  }
  
  /**
   * Constructor taking a chained exception and detail message
   * 
   * @param msg Detail message
   * @param exception Chained exception
   * @deprecated
   */
  @Deprecated
  public InvalidConfigurationException(String msg, Throwable exception)
  {
    super(MessageCatalog.getMessage(INTERIM_MESSAGE_KEY, msg), exception);
  }
  
}
