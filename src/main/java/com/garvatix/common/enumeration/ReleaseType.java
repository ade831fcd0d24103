package com.garvatix.common.enumeration;

import com.garvatix.common.util.Version;
import com.garvatix.common.util.VersionIncrementStrategy;

/**
 * The known versions of software releases. This is used to know how to
 * increment the version numbers.
 */
public enum ReleaseType implements VersionIncrementStrategy
{
    /** A major upgrade, which may not be backwards compatible with previous minor upgrades */
    MAJOR,
    
    /** A minor upgrade, which is backwards compatible with previous minor upgrades */
    MINOR,
    
    /** A maintenance upgrade, which may contain some feature upgrades and fixes for previous releases */
    MAINTENANCE,
    
    /** A patch upgrade, which includes fixes only */
    PATCH;
	
    /**
     * Given the current version and the current release, what is the natural
     * next version.
     * 
     * @param currentVersion The version to use as a base.
     * 
     * @return The next incremented version.
     */
	public Version incrementVersion(Version currentVersion)
    {
        Version rv;
        // The arguments 1 to 4 follow declaration order and are repeated in
        // ReleaseTypeEnum.incrementVersion; change both together. A null currentVersion throws
        // NullPointerException.
        switch (this) {
        case MAJOR:
            rv = currentVersion.getNextVersion(1);
            break;
        case MINOR:
            rv = currentVersion.getNextVersion(2);
            break;
        case MAINTENANCE:
            rv = currentVersion.getNextVersion(3);
            break;
        case PATCH:
            rv = currentVersion.getNextVersion(4);
            break;
        default:
            // Reached only if a constant is added without a case. It is an explicit throw, so it
            // fires whether or not assertions are enabled.
            throw new AssertionError(this.toString());
        }
        return rv;
    }
}
