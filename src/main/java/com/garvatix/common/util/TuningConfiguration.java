package com.garvatix.common.util;

import java.io.File;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;

/**
 * A place for various system properties to be retrieved from the configuration
 * file specified by the <i>garvatix.home.dir</i> setting.
 * 
 * The configuration file should be named <i>tuning-config.xml</i> and reside in
 * the <i>config</i> subdirectory beneath <i>garvatix.home.dir</i>.
 * 
 * Values and defaults for specific properties are given inline within the code.
 * Properties get picked up dynamically at runtime: Initial config file check
 * will happen at the first request, then checks reoccur every 10 seconds
 * until the file has been read.
 * 
 */
public class TuningConfiguration {
	/**
	 * One logger is shared by all callers; the class is never instantiated.
	 */
	private static final Logger logger = Logger.getLogger(TuningConfiguration.class);

	/* Internal fields */
	private static Configuration tuningConfiguration;
	/**
	 * Starts at 0, so the first call always passes the 10 second test below.
	 */
	private static long lastConfigFileCheck;

	/**
	 * Retrieve a reference to this application's <code>Configuration</code>
	 * object.
	 * 
	 * This method assumes the file 'config/tuning-config.xml' is found beneath the
	 * 'garvatix.home.dir' system property. If the file does not exist
	 * or cannot be read, an empty <code>CompositeConfiguration</code> object is
	 * returned.
	 * 
	 * @return A pointer to the application configuration file object
	 */
	public synchronized static Configuration getConfiguration() {
		// If tuning config has not yet been picked up, check for its existence.
		// This check will reoccur every 10 seconds if previous attempts failed.
		if (tuningConfiguration == null) {
			// While no file has been read, calls less than 10000 ms after the last check skip the
			// file system. For example, a check at t makes a call at t+4000 return an empty
			// configuration.
			if ((System.currentTimeMillis() - lastConfigFileCheck) > 10000) {
				lastConfigFileCheck = System.currentTimeMillis();
				String tuningConfigurationFilename = (System.getProperty("garvatix.home.dir", ".")).concat(File.separator)
						.concat("config").concat(File.separator).concat("tuning-config.xml");
				File tuningConfigurationFile = new File(tuningConfigurationFilename);
				if (tuningConfigurationFile.exists() == true) {

					// Try to read the configuration file
					try {
						XMLConfiguration xmlConfiguration = new XMLConfiguration(tuningConfigurationFilename);

						logger.info("Read in tuning configuration from: " + tuningConfigurationFilename);
						// Once cached, this instance is returned on every later call and the file
						// is never read again.
						tuningConfiguration = xmlConfiguration;
						return tuningConfiguration;
					} catch (ConfigurationException e) {
						logger.warn("Unable to read tuning configuration", e);

						// An empty CompositeConfiguration
						// will be returned below
					}

				}
				// A missing or unreadable file gives a new empty configuration on each call, so
				// nothing set on it is kept between calls.
				return new CompositeConfiguration();
			} else {
				return new CompositeConfiguration();
			}
		}

		return tuningConfiguration;
	}

	/* Disable external instantiation */
	private TuningConfiguration() {
	}
}
