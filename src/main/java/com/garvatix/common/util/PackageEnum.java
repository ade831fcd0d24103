package com.garvatix.common.util;

import com.garvatix.common.enumeration.BaseEnum;
import com.garvatix.common.enumeration.InvalidEnumTypeException;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.net.URL;
import java.util.HashMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

/**
 * A fixed set of named packages. Each constant registers itself in keyMap under its name, and
 * lookups, deserialization and version discovery all go through that registry.
 */
public final class PackageEnum extends BaseEnum {

    private static final long serialVersionUID = 1L;

    private final static Logger LOGGER = Logger.getLogger(PackageEnum.class);

    private final static String PACKAGE_ENUM_MARKER_CLASSNAME = "PackageEnumMarker";

    /**
     * Must stay declared above the constants. Static fields initialize in source order, and each
     * constructor writes into this map, which would still be null otherwise.
     */
    private static HashMap<String, PackageEnum> keyMap = new HashMap<String, PackageEnum>();

    public static final PackageEnum COMMON = new PackageEnum("Common",
                                                            "com.garvatix.common");
    public static final PackageEnum FOUNDATION = new PackageEnum(
                                                                 "Foundation",
                                                                 "com.garvatix.foundation");
    public static final PackageEnum API = new PackageEnum("API", "com.garvatix.api");
    public static final PackageEnum DEVSTUDIO = new PackageEnum(
                                                                "DevStudio",
                                                                "com.garvatix.ui.studio");

    private final String fullyQualifiedPackageName;

    protected PackageEnum(String aName, String aFullyQualifiedPackageName)
            throws InvalidEnumTypeException {
        super(aName);
        CheckParameter.notNull(aFullyQualifiedPackageName, "aFullyQualifiedPackageName");
        // Registered under the name, e.g. "Common", not under the package string. A second
        // constant with the same name would replace the first in the map.
        keyMap.put(aName, this);

        this.fullyQualifiedPackageName = aFullyQualifiedPackageName;
    }

    @Override
    protected String getResourceName() {
        return ("PackageEnum.properties");
    }

    /**
     * The <code>toString</code> method.
     * 
     * @return a <code>String</code> value
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[PackageEnum Name=\"");
        buffer.append(getKey());
        buffer.append("\",Description=\"");
        buffer.append(getValue());
        buffer.append("\"]");

        return buffer.toString();
    }

    /**
     * The argument is matched against constructor names such as "API", not against
     * "com.garvatix.api". An unknown name throws rather than returning null.
     */
    public static PackageEnum fromPackageName(String aPackageName)
            throws InvalidEnumTypeException {
        if (!keyMap.containsKey(aPackageName)) {
            throw new InvalidEnumTypeException(MessageCatalog.getMessage("ENUM_INVALID_KEY",
                                                                         aPackageName));
        }
        return keyMap.get(aPackageName);
    }

    public String getName() {
        return getKey();
    }

    public String getDescription() {
        return getValue();
    }

    /**
     * Reads Implementation-Version from the manifest of the JAR holding the package's marker
     * class. Falls back to Version.UNKNOWN when no JAR is found, the JAR has no manifest, the
     * attribute is absent, or an IOException occurs. The JAR is closed afterwards.
     */
    public static Version getVersion(PackageEnum aPackage) {
        Version result = Version.UNKNOWN;
        try (JarFile jarFile = getLocalJarFile(aPackage)) {
            Manifest manifest = jarFile == null ? null : jarFile.getManifest();
            if (manifest != null) {
                String versionString = manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VERSION);
                result = versionString == null
                        ? Version.UNKNOWN
                        : Version.fromString(versionString);
            }
        } catch (IOException ex) {
            // Swallow exception
        }
        LOGGER.debug("Version  for package " + aPackage + ": " + result);
        return result;
    }

    /**
     * Workaround used to get access to the local JAR file for the specified package. This class looks for a
     * <code>PackageEnumMarker</code> class in the specified package. It returns the JAR that the package
     * <code>PackageEnumMarker</code> class is located in.
     * 
     * @param aPackage the package to look up
     * @return the JAR file, or <code>null</code> if it cannot be determined
     */
    private static JarFile getLocalJarFile(PackageEnum aPackage) {
        try {
            // The package must contain a class named PackageEnumMarker. If it cannot be loaded,
            // the outer catch logs the failure and returns null.
            URL location = Class.forName(aPackage.fullyQualifiedPackageName + "."
                                         + PACKAGE_ENUM_MARKER_CLASSNAME).getProtectionDomain().getCodeSource().getLocation();
            // Only a local file location can be opened as a JarFile. Other URL schemes and class
            // directories yield null.
            if (location.getProtocol().equals("file")) {
                File file = Files.fromUrl(location);
                if (! file.isDirectory()) {
                    JarFile rv;
                    try {
                        rv = new JarFile(file);
                    } catch (Throwable e) {
                        LOGGER.error("Failed to open JAR file: " + file);
                        // Rethrown to the outer catch, which logs again with the stack trace and
                        // returns null.
                        throw e;
                    }
                    LOGGER.debug("JAR file for package " + aPackage + ": " + rv.getName());
                    return rv;
                } else {
                    LOGGER.warn("Found directory instead of JAR when trying to get JAR file for package " + aPackage + ": "
                                + location);
                    return null;
                }
            } else {
                LOGGER.warn("Did not find a file URL when trying to get JAR file for package " + aPackage + ": " + location);
                return null;
            }
        } catch (Throwable e) {
            LOGGER.error("Unable to get JAR file for package: " + aPackage, e);
            return null;
        }
    }
    
    /**
     * Swaps a deserialized copy for the registered constant, so identity comparisons keep working.
     * An unknown name fails deserialization with InvalidObjectException.
     */
    private Object readResolve() throws ObjectStreamException {
        try {
            return fromPackageName(getKey());
        } catch (InvalidEnumTypeException e) {
            throw (InvalidObjectException) new InvalidObjectException(e.getSummary()).initCause(e);
        }
    }
}
