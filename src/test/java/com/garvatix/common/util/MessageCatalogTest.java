/*
 * Checks that catalog messages fill their tokens, that an unknown id yields an empty summary, that
 * catalog text survives into exception summaries and chained cause messages, and that the catalog
 * can dump itself as annotated methods.
 */
package com.garvatix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvatix.common.enumeration.InvalidEnumTypeException;
import com.garvatix.common.exception.ROException;
import com.garvatix.common.logging.LogLevelEnum;

import java.io.StringWriter;

import org.junit.Test;

public class MessageCatalogTest {
    @Test
    public void fillsTokensFromTheShippedCatalog() {
        // The first token appears in the summary and the second at the end of the detail.
        Message message = MessageCatalog.getMessage("XML_MISSING_REQUIRED_ELEMENT", "name", "<a/>");
        assertEquals("XML being processed is missing a required element: name.", message.getSummary());
        assertTrue(message.getDetail().endsWith("The XML being processed was: <a/>"));
        assertEquals("", MessageCatalog.getMessage("NO_SUCH_ID").getSummary());
    }

    @Test
    public void exceptionsCarryCatalogTextThroughTheChain() {
        try {
            LogLevelEnum.getInstance("loud");
            fail();
        } catch (InvalidEnumTypeException e) {
            assertEquals("Invalid log level.", e.getSummary());
            assertEquals("\"loud\" is not a valid log level.", e.getDetail());
            // The formatted chain must hold the wrapper's summary, a "Caused by:" marker and the
            // detail of the wrapped enum exception.
            String chain = ExceptionChainFormatter.getChainedCauseMessage(
                    new ROException(MessageCatalog.getMessage("STARTUP_FAILED"), e));
            assertTrue(chain, chain.contains("Startup failed.") && chain.contains("Caused by:")
                    && chain.contains("\"loud\" is not a valid log level."));
        }
    }

    @Test
    public void dumpsTheCatalogAsAnnotatedMethods() throws Exception {
        StringWriter out = new StringWriter();
        MessageCatalog.getInstance().dump_i18n(out);
        assertTrue(out.toString(), out.toString().contains("@Message(\"Startup failed.\")") && out.toString().contains("String startupFailedSummary()"));
    }
}
