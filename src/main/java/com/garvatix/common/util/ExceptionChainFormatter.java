/*
 * Renders a throwable and each cause beneath it as indented text, one block per exception.
 * getChainedCauseMessage seeds an empty buffer at depth zero, and createChainedCauseMessage walks
 * down getCause(), appending a Summary line and, when it differs, a Detail line for each level,
 * indenting each deeper cause by one more space.
 */
package com.garvatix.common.util;

import com.garvatix.common.exception.ROException;

/**
 * Formatter class for ROException. This class can take
 * a Throwable and dump the chained cause's out.
 * 
 */
public class ExceptionChainFormatter
{
    public static String getChainedCauseMessage(Throwable throwable)
    {
        StringBuffer buffer = new StringBuffer();
        createChainedCauseMessage(0, buffer, throwable);
        return buffer.toString();
    }

    private static void createChainedCauseMessage(int currentChainDepth, 
                                                  StringBuffer currentCauseMessage, 
                                                  Throwable throwable)
    {
        if (throwable != null)
        {
            String summary = null;
            String detail = null;

            // ROException supplies its own summary and detail; any other throwable has only a
            // message, so detail stays null and no Detail line appears for it.
            if (throwable instanceof ROException)
            {
                ROException roException = (ROException) throwable;
                summary = roException.getSummary();
                detail = roException.getDetail();
            }
            else
            {
                summary = throwable.getMessage();
                if (summary == null || summary.length() == 0)
                {
                    summary = "No message available." +
                    	" The exception was of type: " + throwable.getClass().getName();
                }
            }

            // Example: at depth 2 this adds a newline, two spaces and Caused by:, and the Summary
            // line below then starts with four spaces, two of indent plus two in its label.
            if (currentChainDepth > 0)
            {
                currentCauseMessage.append("\n");
                indent(currentChainDepth, currentCauseMessage);
                currentCauseMessage.append("Caused by:\n");
            }
            indent(currentChainDepth, currentCauseMessage);
            currentCauseMessage.append("  Summary: ");
            if (summary != null)
            {
                currentCauseMessage.append(summary);
            }
            currentCauseMessage.append("\n");

            if ((detail != null) && (detail.length() > 0) && (!detail.equals(summary)))
            {
                indent(currentChainDepth, currentCauseMessage);
                currentCauseMessage.append("  Detail: ");
                currentCauseMessage.append(detail);
                currentCauseMessage.append("\n");
            }

            // Recursion stops at the first null cause.
            createChainedCauseMessage(currentChainDepth + 1, currentCauseMessage, 
                                      throwable.getCause());
        }
    }

    private static void indent(int level, StringBuffer logMessage)
    {
        while (level-- > 0)
        {
            logMessage.append(" ");
        }
    }  
}
