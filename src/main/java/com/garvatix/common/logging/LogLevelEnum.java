package com.garvatix.common.logging;

import com.garvatix.common.enumeration.BaseEnum;
import com.garvatix.common.enumeration.InvalidEnumTypeException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;

import java.util.HashMap;
import java.util.Map;

/**
 * LogLevelEnum is a subtype of BaseEnum and specifies the log levels defined by the underlying logging api
 * (currently log4j is supported)
 * 
 *         <b>See also</b>
 *         {@link BaseEnum}
 * 
 */
@Deprecated
public final class LogLevelEnum extends BaseEnum {

    /**
     * Must stay above the constants. Static fields initialize in textual order and each
     * constructor registers itself here, so a map declared later would still be null.
     */
    private static Map<String, LogLevelEnum> logLevelMap = new HashMap<String, LogLevelEnum>();

    // This is in reverse priority order (DEBUG is lowest, OFF is highest)
    public static final LogLevelEnum DEBUG = new LogLevelEnum("debug");

    public static final LogLevelEnum INFO = new LogLevelEnum("info");

    public static final LogLevelEnum WARN = new LogLevelEnum("warn");

    public static final LogLevelEnum ERROR = new LogLevelEnum("error");

    public static final LogLevelEnum OFF = new LogLevelEnum("off");

    /**
     * Constructor
     * 
     * @param name
     */
    private LogLevelEnum(String name) {
        super(name);
        // Registration makes getInstance("debug") return DEBUG. A duplicate name would replace the
        // earlier entry.
        logLevelMap.put(name, this);
    }

    /**
     * Returns the name of the resource holding the key value mappings
     */
    @Override
    protected String getResourceName() {
        return "LogLevelEnum.properties";
    }

    /**
     * returns an Instance of this class given a name
     * 
     * @param name
     * @return the instance registered under the given name
     */
    public static LogLevelEnum getInstance(String name) {
        // Unknown names, null included, throw. The exception must be unchecked, since getInstance
        // declares nothing.
        if (!logLevelMap.containsKey(name)) {
            Message message = MessageCatalog.getMessage("INVALID_LOG_LEVEL_ENUM_TYPE",
                                    name);
            throw new InvalidEnumTypeException(message);
        }
        return logLevelMap.get(name);
    }

    /**
     * @see LogLevelPersistor#valueOf(String)
     */
    public LogLevel toLogLevel() {
        // Relies on each key equalling the lower-case LogLevel name, so "warn" maps to
        // LogLevel.WARN.
        return LogLevelPersistor.INSTANCE.valueOf(getKey());
    }
    
    /**
     * @see LogLevelPersistor#toString(Enum)
     */
    public static LogLevelEnum fromLogLevel(LogLevel logLevel) {
        // Inverse of toLogLevel: LogLevel.WARN gives "warn", which then resolves to WARN here.
        return getInstance(LogLevelPersistor.INSTANCE.toString(logLevel));
    }

}
