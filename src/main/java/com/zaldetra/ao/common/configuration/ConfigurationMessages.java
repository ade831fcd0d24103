/*
 * Holds the text for configuration errors. Each method's @Message annotation carries English text
 * with numbered placeholders, and the number is the position of the method's parameter, so {0} is
 * the first argument. Methods ending in Summary take no arguments and give a short headline.
 * Methods ending in Detail take the location, URL, node, data or type names that explain that
 * headline.
 */
package com.zaldetra.ao.common.configuration;

import com.zaldetra.ao.i18n.Messages;
import com.zaldetra.ao.i18n.annotation.Message;

public interface ConfigurationMessages extends Messages {
	/**
	 * Headline that goes with invalidPathElementIndexDetail and missingIndexEndDetail.
	 */
	@Message("The path element was invalid.")
	public abstract String invalidConfigurationPathSummary();
	
	/**
	 * The index is taken as a String, so text that is not a number can still be quoted; {0} is
	 * that index and {1} is the whole path element.
	 */
	@Message("The path element index \"{0}\" within the element \"{1}\" was invalid.")
	public abstract String invalidPathElementIndexDetail(String index, String pathElement);
	
	@Message("The path element \"{0}\" lacks an index end.")
	public abstract String missingIndexEndDetail(String pathElement);

	/**
	 * Headline for the load details, from loadFromUrlFailedDetail through loadFromJpaFailedDetail.
	 */
	@Message("Unable to load configuration.")
	public abstract String loadFailedSummary();
	
	@Message("Unable to load configuration from the URL \"{0}\".")
	public abstract String loadFromUrlFailedDetail(String url);
	
	/**
	 * Kept apart from loadFromUrlFailedDetail so a URL that names a directory gets its own reason.
	 */
	@Message("The URL \"{0}\" resolves to a directory. Loading from directories is not supported.")
	public abstract String loadFromUrlFailedDirectoryDetail(String url);

	@Message("Unable to rollback to the previous version of the configuration file at \"{0}\". The backup file at \"{1}\" could not be located.")
	public abstract String loadFromSafeFileRollbackFailedDetail(String location, String backup);
	
	/**
	 * {0} is the configuration's location and {1} is the newFile path that the text asks the user
	 * to restore by hand.
	 */
	@Message("In the process of manipulating the configuration file at \"{0}\", an unrecoverable error occurred. The original file has been saved to \"{1}\" and it should be restored manually.")
	public abstract String loadFromSafeFileNewFileRemoveFailedDetail(String location, String newFile);

	@Message("Unable to locate a recoverable version of the configuration file at \"{0}\".")
	public abstract String loadFromSafeFileMissingFilesDetail(String location);

	@Message("Unable to read from the configuration file at \"{0}\".")
	public abstract String loadFromSafeFileReadFailedDetail(String location);
	
	/**
	 * {0} names the JPA node that was looked up and not found; loadFromJpaFailedDetail covers
	 * other errors at a node.
	 */
	@Message("Could not locate an existing JPA node at \"{0}\".")
	public abstract String loadFromJpaMissingNodeDetail(String node);
	
	@Message("Encountered an error while loading from the JPA store at \"{0}\".")
	public abstract String loadFromJpaFailedDetail(String node);

	/**
	 * Headline for the save details, from saveToUrlFailedDetail through
	 * saveToSafeFileBackupFailedDetail.
	 */
	@Message("Unable to save configuration information.")
	public abstract String saveFailedSummary();

	@Message("Unable to save configuration information to the URL \"{0}\".")
	public abstract String saveToUrlFailedDetail(String url);
	
	@Message("Unable to save configuration information to the file at \"{0}\".")
	public abstract String saveToSafeFileFailedDetail(String location);
	
	/**
	 * {0} is the location and {1} the backup, so the text shows the backup before the location
	 * even though it is the second argument.
	 */
	@Message("Unable to delete the existing backup at \"{1}\" for the configuration file at \"{0}\".")
	public abstract String saveToSafeFileDeleteBackupFailedDetail(String location, String backup);
	
	@Message("Unable to restore the configuration file at \"{0}\" from the existing backup at \"{1}\".")
	public abstract String saveToSafeFileRestoreFailedDetail(String location, String backup);
	
	@Message("Unable to create the configuration file at \"{0}\" from the temporary file at \"{1}\".")
	public abstract String saveToSafeFileManipulateFilesFailedDetail(String location, String tempLocation);

	@Message("Unable to backup the configuration file at \"{0}\" to \"{1}\".")
	public abstract String saveToSafeFileBackupFailedDetail(String location, String backup);

	/**
	 * This method and saveToSafeFileDeleteTempFailed have neither suffix; their text tells the
	 * user the leftover file can be removed later.
	 */
	@Message("Unable to remove the backup file at \"{0}\". This file should be removed during the next write attempt or it can be manually removed after server shutdown.")
	public abstract String saveToSafeFileDeleteBackupFailed(String location);

	@Message("Unable to remove the temp file at \"{0}\". This file should be manually removed after server shutdown.")
	public abstract String saveToSafeFileDeleteTempFailed(String location);

	@Message("Unable to encode configuration information.")
	public abstract String encodeFailedSummary();
	
	/**
	 * {0} receives the XML text itself, so the message grows with the input.
	 */
	@Message("Unable to encode configuration information from the XML [{0}].")
	public abstract String encodeFromXmlFailedDetail(String xml);

	@Message("Unable to decode configuration information.")
	public abstract String decodeFailedSummary();
	
	/**
	 * The byte array arrives already formatted as a String.
	 */
	@Message("Unable to decode configuration information from the byte array {0}.")
	public abstract String decodeFromByteArrayFailedDetail(String data);
	
	@Message("The encoding configuraton was invalid.")
	public abstract String encodingConfigurationInvalidSummary();
	
	@Message("The persistence strategy accepts type \"{0}\" but the incoming type was \"{1}\".")
	public abstract String persistenceStrategyTypeInvalidDetail(String expectedType, String incomingType);
	
	/**
	 * The index is an int, unlike the String index in invalidPathElementIndexDetail.
	 */
	@Message("The encoding strategy at index \"{0}\" accepts type \"{1}\" but the incoming type was \"{2}\".")
	public abstract String encodingStrategyDecodedTypeInvalidDetail(int index, String expectedType, String incomingType);
}
