/*
 * Holds one path element's name, fixed at construction. toString wraps it in a labelled form: the
 * value "a" gives [ConfigurationPathElement (value=a)].
 */
package com.zaldetra.ao.common.configuration.path;

import com.garvatix.common.util.CheckParameter;

import net.jcip.annotations.Immutable;

/**
 * One element of a configuration path: the name it matches.
 */
@Immutable
class ConfigurationPathElement {
    private final String value;

    public ConfigurationPathElement(String value) {
	CheckParameter.notNull(value, "value");
	this.value = value;
    }

    public String getValue() {
	return value;
    }

    @Override
    public String toString() {
	return "[ConfigurationPathElement (value=" + value + ")]";
    }
}
