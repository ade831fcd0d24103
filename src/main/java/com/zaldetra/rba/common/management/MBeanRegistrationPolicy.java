package com.zaldetra.rba.common.management;

/**
 * What a registration does when an MBean is already registered under the name.
 */
public enum MBeanRegistrationPolicy
{
    FAIL_ON_EXISTING, IGNORE_EXISTING, REPLACE_EXISTING
}
