package com.zaldetra.ao.common.configuration.path;

import com.zaldetra.ao.common.configuration.Configuration;
import com.zaldetra.ao.common.configuration.ConfigurationItem;

import java.util.List;

/**
 * An evaluator for retrieving configurations and/or configuration items using a configuration path.
 * <p>
 *  Implementations of this interface must be thread-safe.
 */
public interface ConfigurationPathEvaluator {  
    /**
     * Evaluates the given path against a configuration for turining configuration items.
     * @param configuration A non <code>null</code> configuration.
     * @param path A non <code>null</code> path pointing to items within the configuration .
     * @return The non <code>null</code> collection of configuration items pointed to by the given path. The list may be empty.
     * @throws InvalidPathFormatException If the given path contains element(s) which are not valid path elements.
     */
    public List<ConfigurationItem> evaluateForItems(Configuration configuration, String path) throws InvalidPathFormatException;
    
    /**
     * Evaluates the current path against a configuration returning configurations.
     * @param configuration The configuration from which the path will pick out the sub-configuration.
     * @return A non <code>null</code> collection of configurations pointed to by the path. The collection will be empty
     * if no sub-configuration can be found in this instance's path relative to the given configuration.  
     * @throws InvalidPathFormatException If the given path contains element(s) which are not valid path elements.
     */
    public List<Configuration> evaluateForConfigurations(Configuration configuration, String path) throws InvalidPathFormatException;
    
    /**
     * Evaluates the path against a configuration item returning configuration items.
     * @param item A non <code>null</code> configuration item.
     * @return A non <code>null</code> collection of configuration items or an empty collection.
     * @throws InvalidPathFormatException If the given path contains element(s) which are not valid path elements.
     */
    public List<ConfigurationItem> evaluateForItems(ConfigurationItem item, String path) throws InvalidPathFormatException;    
}
