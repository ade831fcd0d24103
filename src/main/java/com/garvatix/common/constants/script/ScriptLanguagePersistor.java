/*
 * Singleton persistor that hands its base class a fixed mapping from each ScriptLanguage constant
 * to its stored name, "Jython" or "Perl"; the EnumMap is built fresh for the private constructor.
 */
package com.garvatix.common.constants.script;

import com.garvatix.common.enumeration.AbstractPersistor;

import java.util.EnumMap;
import java.util.Map;

public class ScriptLanguagePersistor extends AbstractPersistor<ScriptLanguage> {
	public static final ScriptLanguagePersistor INSTANCE = new ScriptLanguagePersistor();
	
	private static Map<ScriptLanguage, String> getSerializationMap() {
		Map<ScriptLanguage, String> rv = new EnumMap<ScriptLanguage, String>(ScriptLanguage.class);
		rv.put(ScriptLanguage.JYTHON, "Jython");
		rv.put(ScriptLanguage.PERL, "Perl");
		return rv;
	}
	
	private ScriptLanguagePersistor() {
		super(getSerializationMap());
	}
}
