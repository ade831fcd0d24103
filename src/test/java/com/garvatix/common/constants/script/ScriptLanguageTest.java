/*
 * Checks the order of the script languages' display names, the adapter class string of each
 * language and that the persistor round-trips a constant to the same instance.
 */
package com.garvatix.common.constants.script;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ScriptLanguageTest {
    @Test
    public void listsLanguagesAndTheirAdapters() {
        // The display strings are expected in this order: Jython, then Perl.
        assertArrayEquals(new String[] {"Jython", "Perl"}, ScriptLanguage.toDisplayStrings());
        assertEquals("com.garvatix.adapter.script.JythonScript", ScriptLanguage.JYTHON.getScriptAdapterString());
        // PERL's adapter string must equal the script class of the matching ScriptLanguageEnum
        // constant.
        assertEquals(ScriptLanguageEnum.PERL.getScriptClass(), ScriptLanguage.PERL.getScriptAdapterString());
        // Converting PERL to text and back must give the very same constant, so assertSame is
        // used.
        assertSame(ScriptLanguage.PERL, ScriptLanguagePersistor.INSTANCE.valueOf(ScriptLanguagePersistor.INSTANCE.toString(ScriptLanguage.PERL)));
    }
}
