package com.garvatix.common.license;

import com.garvatix.common.util.MessageCatalog;

import java.lang.reflect.Method;

/**
 * LicenseServerFactory constructs ILicenseServers using LicenseServerTypeEnum
 * It uses java.lang.reflect.Method to call "getInstance()" from LicenseServer
 * classes
 * 
 */
public final class LicenseServerFactory {

    public LicenseServerFactory() {
    }

    /**
     * Constructs and returns an ILicenseServer instance based on default
     * LicenseServerTypeEnum value
     * 
     * @return ILicenseServer instance
     * 
     * @throws InvalidLicenseServerTypeException
     *             if a valid instance could not be constructed
     */
    public static ILicenseServer manufacture()
            throws InvalidLicenseServerTypeException {
        return manufacture(LicenseServerTypeEnum.DEFAULT);
    }

    /**
     * Constructs and returns an ILicenseServer instance based on specified
     * LicenseServerTypeEnum value
     * 
     * @param licenseServerType
     *            Represent the type of LicenseServer implementation that need
     *            to be loaded
     * @return ILicenseServer instance
     * 
     * @throws InvalidLicenseServerTypeException
     *             if a valid instance could not be constructed
     */
    public static ILicenseServer manufacture(
            LicenseServerTypeEnum licenseServerType)
            throws InvalidLicenseServerTypeException {

        ILicenseServer server = null;

        // A returned object that is not an ILicenseServer throws ClassCastException, which passes
        // through unwrapped.
        try {
            // The class name is the value mapped to the type's key. The thread context class
            // loader decides which implementations can be found.
            Class<?> c = Thread.currentThread().getContextClassLoader()
                    .loadClass(licenseServerType.getValue());

            // getDeclaredMethod finds only the no-argument method declared on that class itself,
            // whether public or not. invoke(null) works only for a static method. A protected
            // getInstance is reachable here only because this factory shares its package.
            Method m = c.getDeclaredMethod("getInstance"); // This is a Static
                                                           // Method
            server = (ILicenseServer) m.invoke(null);
            return server;

        } catch (RuntimeException e) {
            // Runtime exceptions are rethrown unwrapped
            throw e;
        } catch (Exception e) {
            // InvocationTargetException wraps even a runtime exception thrown inside getInstance,
            // so that exception arrives here wrapped rather than being rethrown above.
            throw new InvalidLicenseServerTypeException(MessageCatalog.getMessage("LIC_INVALID_SERVER_IMPL",
                                                           licenseServerType
                                                                   .toString()),
                    e);
        }
    }

}
