package com.garvatix.common.enumeration;

import com.garvatix.common.util.VersionIncrementStrategy;

/**
 * Base class for ReleaseTypeEnum types.
 * 
 * This class has been deprecated; use the enumerated type {@link ReleaseType} instead.
 */
@Deprecated
public abstract class AbstractReleaseTypeEnum
    extends BaseEnum
    implements VersionIncrementStrategy
{
	/**
	 * The key must appear in the subclass's properties resource, or BaseEnum throws
	 * InvalidEnumTypeException.
	 */
	protected AbstractReleaseTypeEnum(String key)
	{
		super(key);
	}
}
