/*
 * Metadata for one operation, adding nothing to AbstractMBeanMetadata.
 */
package com.zaldetra.rba.common.management.metadata;

public class MBeanOperationMetadata extends AbstractMBeanMetadata
{

}
