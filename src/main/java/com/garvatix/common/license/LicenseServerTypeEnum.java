package com.garvatix.common.license;

import com.garvatix.common.enumeration.BaseEnum;

/**
 * Although this enum uses an indirection via a resource file, the set of keys
 * used to lookup the values in the resource file should be considered public
 * and not changed. Them being in a resource file is simply to allow the class
 * name for a particular type to change.
 * 
 * 
 */
public final class LicenseServerTypeEnum extends BaseEnum {

    /**
     * Each key, such as "default", is looked up in the resource file. getValue returns the mapped
     * class name that LicenseServerFactory loads.
     */
    public static final LicenseServerTypeEnum DEFAULT = new LicenseServerTypeEnum(
            "default");

    public static final LicenseServerTypeEnum GRID = new LicenseServerTypeEnum(
            "grid");

    public static final LicenseServerTypeEnum PLUGIN = new LicenseServerTypeEnum(
            "plugin");

    public static final LicenseServerTypeEnum VIEW = new LicenseServerTypeEnum(
            "view");

    public static final LicenseServerTypeEnum COMPONENT = new LicenseServerTypeEnum(
            "component");

    /**
     * Constructor
     * 
     * @param key
     */
    protected LicenseServerTypeEnum(String key) {
        super(key);
    }

    /**
     * Returns name of resource file holding factory type and class name
     * mappings
     */
    @Override
    protected String getResourceName() {
        // Renaming this resource breaks the lookup for every type key at once.
        return "LicenseServerType.properties";
    }

    /**
     * Return formatted representation of this enum.
     * 
     * @return <code>String</code> representation of this enum.
     */
    @Override
    public String toString() {
        // For example, DEFAULT renders as [LicenseServerTypeEnum Type="default",ClassName="..."],
        // with the class name taken from the resource file.
        StringBuffer buf = new StringBuffer();
        buf.append("[LicenseServerTypeEnum Type=\"");
        buf.append(getKey());
        buf.append("\",ClassName=\"");
        buf.append(getValue());
        buf.append("\"]");
        return buf.toString();
    }
}
