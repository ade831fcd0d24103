package com.zaldetra.ao.common.configuration.persistence;

import com.zaldetra.ao.common.configuration.Configuration;
import com.zaldetra.ao.common.util.EncodingStrategy;
import com.garvatix.common.xml.XML;

/**
 * Encodes a configuration to XML and decodes it back.
 */
public interface ConfigurationXmlEncodingStrategy extends EncodingStrategy<Configuration, XML>
{
}
