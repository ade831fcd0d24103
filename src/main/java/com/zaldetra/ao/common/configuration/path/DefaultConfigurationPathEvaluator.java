package com.zaldetra.ao.common.configuration.path;

import com.zaldetra.ao.common.configuration.Configuration;
import com.zaldetra.ao.common.configuration.ConfigurationItem;
import com.zaldetra.ao.common.configuration.ConfigurationMessages;
import com.zaldetra.ao.i18n.MessageFactory;
import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The core, default implementation of  <code>ConfigurationPathEvaluator</code>.
 * The default configuration path evaluator...
 * <ul>
 *  <li>Allows the treatment of the name of a configuration item as unit of merit.</li>
 *  <li>Allows the distinction  in identical configuration item names using their index.</li>
 *  <ul>
 *   <li>E.g. "Name[0], "Name[1]", etc for the first, second, etc configuration item(s) named "Name".</li>
 *  </ul>
 * </ul>
 */
public class DefaultConfigurationPathEvaluator implements ConfigurationPathEvaluator {
    private static final ConfigurationMessages MESSAGES = MessageFactory.create(ConfigurationMessages.class);
    
    /**
     * Default tokens; each can be replaced by a setter and may be longer than one character, since
     * token lengths are used throughout.
     */
    private static final String DEFAULT_ELEMENT_DELIMITER = ".";
    private static final String DEFAULT_INDEX_START = "[";
    private static final String DEFAULT_INDEX_END = "]";
    private static final String DEFAULT_ESCAPE = "\\";
    
    /**
     * Read on every parse, so a setter call changes how all later paths are split.
     */
    private String elementDelimiter = DEFAULT_ELEMENT_DELIMITER;
    private String indexStart = DEFAULT_INDEX_START;
    private String indexEnd = DEFAULT_INDEX_END;
    private String escape = DEFAULT_ESCAPE;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<ConfigurationItem> evaluateForItems(Configuration configuration, String path) {
	CheckParameter.notNull(configuration, "configuration");
	CheckParameter.notNull(path, "path");
	
	List<ConfigurationItem> result = new ArrayList<ConfigurationItem>();
	ConfigurationPath configPath = buildConfigurationPath(path);
	evaluateForItemsImpl(configuration, configPath, result);
	
	return result;
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<Configuration> evaluateForConfigurations(Configuration configuration, String path) {
	CheckParameter.notNull(configuration, "configuration");
	CheckParameter.notNull(path, "path");
	
	List<Configuration> result = new ArrayList<Configuration>();
	ConfigurationPath configPath = buildConfigurationPath(path);
	evaluateForConfigurationsImpl(configuration, configPath, result);
	
	return result;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<ConfigurationItem> evaluateForItems(ConfigurationItem item, String path) {
	CheckParameter.notNull(item, "item");
	CheckParameter.notNull(path, "path");
	
	List<ConfigurationItem> result = new ArrayList<ConfigurationItem>();
	ConfigurationPath configPath = buildConfigurationPath(path);
	evaluateForItemsImpl(item, configPath, result);
	
	return result;
    }
    
    /* Converts a string to a <code>ConfigurationPath</code> instance. The conversion is lenient to allow for any type of name strings. */
    private ConfigurationPath buildConfigurationPath(String path) {
	List<ConfigurationPathElement> elements = new ArrayList<ConfigurationPathElement>(); 
	
        int lastIndex = 0;
        int currentIndex = 0;        
        // Example with defaults: "a.b[1].c" gives a, b[1] and c; "a\.b" stays one element, named
        // "a.b" once processElement drops the escape token.
        for (currentIndex = path.indexOf(elementDelimiter); currentIndex != -1; currentIndex = path.indexOf(elementDelimiter, currentIndex + elementDelimiter.length())) {
            // Determine if the element delimiter is escaped. If it is the path evaluator ignores the current element delimiter.
            if (!path.startsWith(escape, currentIndex - escape.length())) {
                // Here we have an unescaped element delimiter. The current part of the path string defines an element.
                elements.add(processElement(path.substring(lastIndex, currentIndex)));
                // Consecutive delimiters, as in "a..b", produce an empty element between them.
                lastIndex = currentIndex + elementDelimiter.length();
            }
        }
        // The part after the last unescaped element delimiter is the final element.
        if (lastIndex < path.length()) {
            elements.add(processElement(path.substring(lastIndex)));
        }
        
        return new ConfigurationPath(elements);
    }    
    
    /* Process the raw string representation of an element. The method is slightly lenient in that it will not choke when it finds
     * indexing characters, but throw an exception if the actual index cannot be parsed as an integer. */
    private ConfigurationPathElement processElement(String element) {
	ConfigurationPathElement result = null;
	// An escaped element delimiter is part of the name.
	element = element.replace(escape + elementDelimiter, elementDelimiter);
	
	// Is there a element index specified in our path?
	int startIndex = element.indexOf(indexStart);	
	if (startIndex != -1) {
	    // Index start token found, however it could be escaped.
 	    int currentIndex = 0;
 	    
 	    // Catch the first index start token that is not escaped.
 	    startIndex = -1;
 	    // Only the first unescaped start token counts; any later start tokens become part of the
 	    // index text.
 	    for (currentIndex = element.indexOf(indexStart); currentIndex != -1; currentIndex = element.indexOf(indexStart, currentIndex + indexStart.length())) {
 		if (!element.startsWith(escape, currentIndex - escape.length())) {
 		    // Not an escaped index start token - just break since the index stop cannot be before the start!
 		    startIndex = currentIndex;
 		    break;
 		}
 	    }
 	    
 	    if (startIndex != -1) {
 		// Here we have an unescaped index start token. Now get the index end token.
 		int endIndex = -1;
 		// The end token is looked for only after the start token.
 		for (currentIndex = element.indexOf(indexEnd, startIndex + indexStart.length()); currentIndex != -1; currentIndex = element.indexOf(indexEnd, currentIndex + indexEnd.length())) {
 		    if (!element.startsWith(escape, currentIndex - escape.length())) { 
 			// Got an non-escaped end index token. We can safely break-out of the loop here.
 			endIndex = currentIndex;
 			break;
 		    }
 		}
 		  		
 		if (endIndex != -1) {
 		    // We have both a start and end token. It is safe, then, to parse that piece as the index.
 		    String elementValue = element.substring(0, startIndex); 
 		    String elementIndexValue = element.substring(startIndex + indexStart.length(), endIndex);
 		    try {
 			// "-1" parses, so a negative index gets past this catch and reaches the nonNegative
 			// check in the element constructor instead.
 			int elementIndex = Integer.parseInt(elementIndexValue);
 			result = new IndexedConfigurationPathElement(elementValue, elementIndex);
 		    } catch (NumberFormatException e) {
 			// Non-numeric index text such as "Name[x]" is reported as InvalidPathFormatException
 			// with the NumberFormatException as cause.
 			Message message = new Message(
 				MESSAGES.invalidConfigurationPathSummary(), 
 				MESSAGES.invalidPathElementIndexDetail(elementIndexValue, element)
 			);
 			
 			throw new InvalidPathFormatException(message, e);
 		    }
 		} else {
 		    // There is an index start token but not an index end token.
                     Message message = new Message(
                             MESSAGES.invalidConfigurationPathSummary(),
                             MESSAGES.missingIndexEndDetail(element));

                    // An unescaped start token without an unescaped end token, as in "Name[2", is
                    // a format error rather than a plain name.
                    throw new InvalidPathFormatException(message);
 		}
 	    } else {
 		// The index start token is escaped. Escaped indices are not currently supported.
 		result = new ConfigurationPathElement(element);
 	    }
	} else {
	    // Not indexing in this one.
	    result = new ConfigurationPathElement(element);
	}
	
	return result;
    }
    
    /**
    * Evaluates a configuration path against a configuration item.
    * @param item The configuration item.
    * @param path The path relative to the given configuration item.
    * @param result Items found during the evaluation are added to the end of the list.
    */
    private void evaluateForItemsImpl(ConfigurationItem item, ConfigurationPath path, List<ConfigurationItem> result) {
        // Every path element selects children by name, and by index where it has one; an index
        // beyond the number of same-named children selects none.
        switch (item.getType()) {
            case ROOT:
            case GROUP:
                int size = path.getSize();
                if (size > 0) {
                    ConfigurationPathElement element = path.getElement(0);
                    List<ConfigurationItem> childItems = item.getChildItems(element.getValue());
                    if (element instanceof IndexedConfigurationPathElement) {
                        int index = ((IndexedConfigurationPathElement) element).getIndex();
                        childItems = index < childItems.size() ? childItems.subList(index, index + 1)
                                : new ArrayList<ConfigurationItem>();
                    }
                    if (size > 1) {
                        // More elements left in the path.
                        for (ConfigurationItem childItem : childItems) {
                            // Command the child item to process the rest of the path.
                            // We don't add to the result list here since addition can only occur at the level where evaluation is 
                            // to stop. 
                            evaluateForItemsImpl(childItem, path.getSubPath(1,size), result);
                        }
                    } else {
                        result.addAll(childItems);
                    }
                }
            // GROUP falls through to here, so both types end at this break; a VALUE item is never
            // searched further.
            case VALUE:
                break;
            default:
                // Any other type is rejected with an empty message.
                throw new IllegalArgumentException("");
        }
    }
    
    /**
    * Evaluates a configuration path against a configuration.
    * @param configuration The configuration.
    * @param path The path relative to the given configuration.
    * @param result Items found during the evaluation are added to the end of the list.
    */
    private void evaluateForItemsImpl(Configuration configuration, ConfigurationPath path, List<ConfigurationItem> result) {
        switch (configuration.getType()) {
            case ITEM:
                int size = path.getSize();
                // In a longer path the first element names this configuration and the rest goes to
                // the root item. Example: "a.x" on the configuration named "a", and "x", both
                // return the root item's children named "x".
                if (size > 1) {
                    // More elements left in the path. Pass the buck to the root item (if there is one).
                    if (namesConfiguration(path, configuration)) {
                        ConfigurationItem rootItem = configuration.getRootItem();
                        evaluateForItemsImpl(rootItem, path.getSubPath(1, size), result);
                    }
                } else if (size == 1) {
                    // Here we have an index of sorts. It might simply be a name with no index.
                    ConfigurationPathElement element = path.getElement(0);
                    if (element instanceof IndexedConfigurationPathElement) {
                        ConfigurationItem rootItem = configuration.getRootItem();
                        List<ConfigurationItem> childItems = rootItem.getChildItems(element.getValue());
                        result.add(childItems.get(((IndexedConfigurationPathElement) element).getIndex()));
                    } else {
                        ConfigurationItem rootItem = configuration.getRootItem();
                        result.addAll(rootItem.getChildItems(element.getValue()));
                    }
                }
                break;
            // A composite named by the first element forwards the rest of the path; with a single
            // element it adds nothing, so a one-element path finds no items here.
            case COMPOSITE:
                size = path.getSize();
                if (size > 1 && namesConfiguration(path, configuration)) {
                    // More elements left in the path.
                    for (Configuration child : configuration.getChildConfigurations()) {
                        // Command the child item to process the rest of the path.
                        // We don't add to the result list here since addition can only occur at the level where evaluation is 
                        // to stop. 
                        evaluateForItemsImpl(child, path.getSubPath(1,size), result);
                    }    
                }
                break;
            default:
                throw new IllegalArgumentException("");
        }
    }

    /**
    * Evaluates a configuration path against a configuration.
    * @param configuration The configuration.
    * @param path The path relative to the given configuration.
    * @param result Configurations found during the evaluation are added to the end of the list.
    */
    private void evaluateForConfigurationsImpl(Configuration configuration, ConfigurationPath path, List<Configuration> result) {
    switch (configuration.getType()) {
        case ITEM:
            // ITEM configurations contribute nothing to a configuration search, at any path
            // length.
            break;
        case COMPOSITE:
            int size = path.getSize();
            // The first of several elements names this configuration; the last one selects
            // children by name, and an empty path adds nothing.
            if (size > 1 && namesConfiguration(path, configuration)) {
                // More elements left in the path.
                for (Configuration child : configuration.getChildConfigurations()) {
                    // Command the child item to process the rest of the path.
                    // We don't add to the result list here since addition can only occur at the level where evaluation is 
                    // to stop. 
                    evaluateForConfigurationsImpl(child, path.getSubPath(1,size), result);
                }    
            } else if (size == 1) {
                // Here we have an index of sorts. It might simply be a name with no index.
                ConfigurationPathElement element = path.getElement(0);
                if (element instanceof IndexedConfigurationPathElement) {
                    List<Configuration> children = configuration.getChildConfigurations(element.getValue());
                    // Same index rule as for items: an index past the matching children throws
                    // IndexOutOfBoundsException.
                    result.add(children.get(((IndexedConfigurationPathElement) element).getIndex()));
                } else {
                    result.addAll(configuration.getChildConfigurations(element.getValue()));
                }   
            }
            break;
        default:
            throw new IllegalArgumentException("");
    }
}

    /* In a path of several elements the first one names the configuration it is evaluated against. */
    private static boolean namesConfiguration(ConfigurationPath path, Configuration configuration) {
        return path.getElement(0).getValue().equals(configuration.getName());
    }

    /**
     * Retrieves the token used to delimit path elements. The default is ".".
     * @return The non <code>null</code> token used for delimiting path elements. 
     */
    public String getElementDelimiter() {
	return elementDelimiter;
    }

    /**
     * Sets the token used to delimit path elements.
     * @param delimiter A non <code>null</code> token to use for delimiting path elements.
     */
    public void setElementDelimiter(String delimiter) {
	CheckParameter.notNull(delimiter, "delimiter");
	elementDelimiter = delimiter;
    }

    /**
     * Retrieves the token used to denote the start of an index value in a path element. 
     * The default is "[".
     * @return A non <code>null</code> token used for delimiting index start character(s). 
     */
    public String getIndexStart() {
        return this.indexStart;
    }

    /**
     * Sets the token used to denote the start of an index value in a path element.
     * @param indexStart A non <code>null</code> token to use for delimiting index start.
     */
    public void setIndexStart(String indexStart) {
        CheckParameter.notNull(indexStart, "indexStart");
        this.indexStart = indexStart;
    }

    /**
     * Retrieves the token used to denote the end of an index value in a path element. 
     * The default is "]".
     * @return A non <code>null</code> token used for delimiting index end character(s). 
     */
    public String getIndexEnd() {
        return this.indexEnd;
    }

    /**
     * Sets the token used to denote the end of an index value in a path element.
     * @param indexEnd A non <code>null</code> token to use for delimiting index end.
     */
    public void setIndexEnd(String indexEnd) {
        CheckParameter.notNull(indexEnd, "indexEnd");
        this.indexEnd = indexEnd;
    }

    /**
     * Retrieves the escape token. The default is "\".
     * @return A non <code>null</code> escape token.
     */
    public String getEscape() {
        return this.escape;
    }

    /**
     * Sets the escape token that will be used by this evaluator. 
     * Specify the escape token without the index delimiter or path element delimiter.
     * @param escape A non <code>null</code> token to use when escaping.
     */
    public void setEscape(String escape) {
        CheckParameter.notNull(escape, "escape");
        this.escape = escape;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "[DefaultConfigurationPathEvaluator (elementDelimiter=" + elementDelimiter 
        + ",indexStart=" + indexStart 
        + ",indexEnd=" + indexEnd  
        + ",escape=" + escape + ")]";
    }
}
