package com.zaldetra.rba.common.management.metadata;

/**
 * Metadata common to the MBean parts: a description and a currency time limit.
 */
public abstract class AbstractMBeanMetadata
{
	private String description = "";

	private int currencyTimeLimit = -1;

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public int getCurrencyTimeLimit()
	{
		return currencyTimeLimit;
	}

	public void setCurrencyTimeLimit(int currencyTimeLimit)
	{
		this.currencyTimeLimit = currencyTimeLimit;
	}
}
