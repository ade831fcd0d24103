package com.garvatix.common.constants.script;

/**
 * String keys for script requests and their parameters. Readers and writers match them as exact
 * strings, so a changed value changes what every caller looks up under that key.
 */
public class ScriptConstants {
	
	/**
	 * Script type key
	 */
    public static final String SCRIPT_TYPE_KEY = "script-type";
    
    /**
     * Script request key
     */
    public static final String SCRIPT_REQUEST_KEY = "script-request";
    
    /**
     * Script key
     */
    public static final String SCRIPT_KEY = "script";
    
    /**
     * Script path key
     */
    public static final String SCRIPT_PATH_KEY = "script-path";
    
    /**
     * Script parameters key
     */
    public static final String PARAMETERS_KEY = "parameters";
    
    /**
     * Script return value key
     */
    public static final String RETURN_VALUES_KEY = "return-values";
    
    /**
     * Key indicating the value of something
     */
    public static final String VALUE_KEY = "value";
    
    /**
     * Key indicating the type of something
     */
    public static final String TYPE_KEY = "type";
    
    /**
     * Key indicating the type of array type Script Parameter
     */
	public static final String ARRAY_TYPE = "array";
	
	/**
	 * Key indicating the type of scalar type Script Parameter
	 */
	public static final String SCALAR_TYPE = "scalar";
	
	/**
	 * Key indicating the type of map type Script Parameter
	 */
	public static final String MAP_TYPE = "map";
	
	/**
	 * Key indicating the key of map type Script Parameter
	 */
	public static final String KEY_KEY = "key";
	
	/**
	 * Perl Script Path Key
	 */
	public static final String PERL_PATH = "perl-path";
}
