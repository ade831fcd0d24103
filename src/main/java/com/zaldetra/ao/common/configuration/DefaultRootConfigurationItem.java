package com.zaldetra.ao.common.configuration;

/**
 * Root items are items that exist only to store top level items directly in the configuration.
 * Root items cannot change their name, cannot have a parent, and are always of type ROOT.
 */
class DefaultRootConfigurationItem extends DefaultGroupConfigurationItem {

	//*********************************************************************************************
	//CONSTANTS -------------------------------------------------------------------------------- *
	//*********************************************************************************************
	
	private static final String ROOT_NAME = "ROOT";
	
	
	
	
	//*********************************************************************************************
	//CONSTRUCTORS ----------------------------------------------------------------------------- *
	//*********************************************************************************************
	
	public DefaultRootConfigurationItem(final Configuration configuration) {
		// The name is fixed to ROOT_NAME here because setName always throws.
		super(configuration, ROOT_NAME);
	}
	
	
	
	
	//*********************************************************************************************
	//OVERRIDDEN METHODS ----------------------------------------------------------------------- *
	//*********************************************************************************************
	
	@Override
	public void setName(String name) {
		throw new UnsupportedOperationException("ROOT items do not support name changes.");
	}
	
	/**
	 * Because this returns ROOT and not GROUP, checks for GROUP, such as the one in adoptItem, do
	 * not match root items.
	 */
	@Override
	public ConfigurationItemType getType() {
		//ROOT items can have both GROUP and VALUE type items, we use the ROOT enumerated type because
		//they cannot change type; all ROOT items are of this type
		return ConfigurationItemType.ROOT;
	}
	
	/**
	 * This also makes addChildImpl throw for a root before the root is changed, so a root can
	 * never be placed under another item.
	 */
	@Override
	protected void setParent(final ConfigurationItem parent) {
		//Root items never have parents, so we prevent any other class or type from calling this method
		throw new UnsupportedOperationException("ROOT items cannot have a parent.");
	}
	
	
	
	
	//*********************************************************************************************
	//STANDARD METHODS -------------------------------------------------------------------------- *
	//*********************************************************************************************

	@Override
	public String toString() {
		return "[DefaultRootConfiguration]";
	}


}
