/*
 * Checks that the no-argument factory call yields a server that licenses "designer" at version
 * 2.0, and that asking for the GRID type fails with InvalidLicenseServerTypeException whose detail
 * starts with a fixed explanatory sentence.
 */
package com.garvatix.common.license;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvatix.common.util.Version;

import org.junit.Test;

public class LicenseServerFactoryTest {
    @Test
    public void manufacturesTheConfiguredServerAndRefusesMissingOnes() throws Exception {
        assertTrue(LicenseServerFactory.manufacture().isLicensed("designer", Version.fromString("2.0")));
        try {
            LicenseServerFactory.manufacture(LicenseServerTypeEnum.GRID);
            fail();
        } catch (InvalidLicenseServerTypeException e) {
            assertTrue(e.getDetail(), e.getDetail().startsWith("No license server could be created for"));
        }
    }
}
