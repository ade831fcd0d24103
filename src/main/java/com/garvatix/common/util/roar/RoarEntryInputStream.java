package com.garvatix.common.util.roar;

import java.io.IOException;

/**
 *  Interface for reading entries from a stream.
 *  
 */
public interface RoarEntryInputStream {

  /**
   *  Retrieves the next entry in this input stream; null if no more entries.
   *  
   *  @return  A roar entry.
   *  
   *  @throws IOException   if there is the stream is closed or another I/O 
   *                        error occurs.
   *  @throws RoarException if there is a problem reading the stream.
   */
  RoarEntry getNextEntry() throws IOException, RoarException;
    
  /**
   *  Closes the input stream.
   *  
   *  @throws IOException  if there is the stream is closed or another I/O 
   *                       error occurs.
   */
  void close() throws IOException;
} // public interface RoarEntryInputStream
