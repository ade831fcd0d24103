/*
 * Immutable pair of summary and detail text, read from the summary and detail children of an XML
 * element or supplied directly. A missing child, a null element or a null argument is stored as an
 * empty string, which lets callers test the length without a null check.
 */
package com.garvatix.common.util;

import com.garvatix.common.xml.XML;

public class Message
{
    private final String summary;
    private final String detail;

    public Message( XML content )
    {
        if ( content != null )
        {
            XML summaryXML = content.getChildRef( "summary" );
            if ( summaryXML != null )
            {
                summary = summaryXML.getText();
            }
            else
            {
                summary = "";
            }

            XML detailXML = content.getChildRef( "detail" );
            if ( detailXML != null )
            {
                detail = detailXML.getText();
            }
            else
            {
                detail = "";
            }
        }
        else
        {
            summary = "";
            detail = "";
        }
    }

    /**
     * The catalog uses this form for an unknown id, with two empty strings, and for copies whose
     * tokens have been replaced.
     */
    public Message( String summary, String detail )
    {
        if ( summary == null )
        {
            this.summary = "";
        }
        else
        {
            this.summary = summary;
        }

        if ( detail == null )
        {
            this.detail = "";
        }
        else
        {
            this.detail = detail;
        }
    }

    public String getSummary()
    {
        return summary;
    }

    public String getDetail()
    {
        return detail;
    }

    @Override
    public String toString()
    {
        return "Message[summary=" + summary + ", detail=" + detail + "]";
    }
}
