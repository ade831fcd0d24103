/*
 * Checks that the enumerations resolve constants from keys, values and language names, and that
 * string persistors map enum constants to strings and back. Unknown lookups must throw
 * InvalidEnumTypeException, and a persistor must refuse an enum whose constant names collide.
 */
package com.garvatix.common.enumeration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.garvatix.common.constants.script.ScriptLanguageEnum;
import com.garvatix.common.util.RegexTypeEnum;

import org.junit.Test;

public class EnumsTest {
    /**
     * A and a differ only in case, so lower-casing maps both to "a" and
     * LowerCasePersistor.newInstance must reject the class.
     */
    enum Clash { A, a }

    /**
     * LOW has a constant-specific body, so its runtime class is an anonymous subclass of Shown and
     * its toString differs from its name; the identity persistor must still return the same
     * constant.
     */
    enum Shown {
        LOW {
            @Override
            public String toString() {
                return "low level";
            }
        }
    }

    @Test
    public void propertiesBackedEnumsLoadTheirValues() {
        assertEquals("Currently running", StateEnum.RUNNING.getValue());
        assertEquals("Did not complete.", StatusEnum.ERROR.getValue());
        assertSame(RegexTypeEnum.MODIFY, RegexTypeEnum.fromKey("modify"));
        assertSame(RegexTypeEnum.EVALUATE, RegexTypeEnum.fromValue(RegexTypeEnum.EVALUATE.getValue()));
        assertEquals("com.garvatix.adapter.script.PerlScript", ScriptLanguageEnum.fromLanguage("Perl").getScriptClass());
        try {
            ScriptLanguageEnum.fromLanguage("Cobol");
            fail();
        } catch (InvalidEnumTypeException expected) {
        }
    }

    @Test
    public void persistorsMapBothWaysAndRefuseDuplicates() {
        assertEquals("warning", StatusPersistor.INSTANCE.toString(Status.WARNING));
        assertSame(Status.ERROR, StatusPersistor.INSTANCE.valueOf("error"));
        assertSame(State.PAUSED, StatePersistor.INSTANCE.valueOf(StatePersistor.INSTANCE.toString(State.PAUSED)));
        assertEquals("MINOR", IdentityPersistor.newInstance(ReleaseType.class).toString(ReleaseType.MINOR));
        IdentityPersistor<Shown> shown = IdentityPersistor.newInstance(Shown.class);
        assertSame(Shown.LOW, shown.valueOf(shown.toString(Shown.LOW)));
        try {
            LowerCasePersistor.newInstance(Clash.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
