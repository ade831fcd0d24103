package com.garvatix.common.enumeration;

/**
 * The enumerated strings for the status of actions.
 */
public enum Status
{
    /**
     * Successfully completed without warnings or errors.
     */
    SUCCESS("Successfully completed without warnings or errors."),
    
    /**
     * Successfully completed with warnings.
     */
    WARNING("Successfully completed with warnings."),
    
    /**
     * Did not complete.
     */
    ERROR("Did not complete.");
    
    private final String value;

    /** 
     * Constructor.
     * 
     * @param value The string value for the enumerated value.
     */
    private Status(String value) {
        // Checked only with assertions enabled.
        assert(value != null);
        assert(value.length() > 0);
        this.value = value;
    }

    /**
     * Get the string value for the enumerated value.
     * 
     * @return The string value.
     */
    public String getValue()
    {
        // This is a description; the persisted string comes from StatusPersistor, e.g. "success".
        return value;
    }
}
