package com.garvatix.common.xml.soap.wsdl;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;

/**
 * An exception used to indicate a general failure occurred while attempting to
 * retrieve and process the specified WSDL.
 * 
 */
public class WsdlException extends ROException {

    /**
     * Construct an instance of this class
     * 
     * @param cause
     *            the original exception
     */
    public WsdlException(Throwable cause) {
        // Every cause gets the same fixed message, so the details of the failure live only in the
        // wrapped cause.
        super(new Message("A failure occurred while attempting to retrieve and process the specified WSDL.", ""), cause);
    }
}
