/*
 * Builds the default configurations and hands each the evaluator it holds at that moment.
 */
package com.zaldetra.ao.common.configuration;

import com.zaldetra.ao.common.configuration.path.ConfigurationPathEvaluator;
import com.zaldetra.ao.common.configuration.path.DefaultConfigurationPathEvaluator;
import com.garvatix.common.util.CheckParameter;

class DefaultConfigurationFactory implements ConfigurationFactory {
	/**
	 * Static, so setting it through any instance changes it for every instance; configurations
	 * made earlier keep the evaluator they were given.
	 */
	private static ConfigurationPathEvaluator evaluator = new DefaultConfigurationPathEvaluator();
	
	@Override
	public ConfigurationPathEvaluator getConfigurationPathEvaluator() {
		return evaluator;
	}
	
	@Override
	public void setConfigurationPathEvaluator(ConfigurationPathEvaluator evaluator) {
		CheckParameter.notNull(evaluator, "evaluator");
		DefaultConfigurationFactory.evaluator = evaluator;
	}
	
	@Override
	public Configuration createCompositeConfiguration(String name) {
		return new DefaultCompositeConfiguration(name, evaluator);
	}
	
	@Override
	public Configuration createItemConfiguration() {
		return new DefaultItemConfiguration(evaluator);
	}
	
	@Override
	public String toString() {
		return "[" + DefaultConfigurationFactory.class.getSimpleName() + " (evaluator=" + evaluator.toString() + ")]";
	}
}
