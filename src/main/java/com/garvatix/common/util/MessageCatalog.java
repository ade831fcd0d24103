package com.garvatix.common.util;

import com.garvatix.common.xml.XML;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Lazily created singleton holding every message from every file in the messages.home.dir
 * directory, which defaults to the working directory ".", keyed by each child element's "id"
 * attribute.
 */
public class MessageCatalog
{
    private static final Logger logger = Logger.getLogger( MessageCatalog.class );
    private static MessageCatalog catalog;

    /**
     * LinkedHashMap keeps load order for dump_i18n; a duplicate id replaces the earlier message
     * but keeps the earlier position.
     */
    private final Map<String, Message> messages = new LinkedHashMap<String, Message>();

    private static final String HOME_DIR_PROPERTY = "messages.home.dir";

    private MessageCatalog()
    {
        /*
         * Load all message definitions
         */
        loadCatalogMessagesFromFile();
    }

    /**
     * Load catalog messages from ALL files in the messages home directory. Each file is read in as
     * an <code>XML</code> object whose children are transformed into <code>Message</code>s keyed
     * by their <i>"id"</i> attribute.
     */
    private void loadCatalogMessagesFromFile()
    {
        String directory = System.getProperty( HOME_DIR_PROPERTY, "." );
        try
        {
            File messageDirectory = new File( directory );
            // A missing directory only logs a warning; listFiles then returns null and the catalog
            // stays empty.
            if ( !messageDirectory.exists() )
            {
                logger.warn( "The messages home directory \"" + messageDirectory.getCanonicalPath() + "\" does not exist. " 
                               + "The " + HOME_DIR_PROPERTY  
                               + " system property has the value: " + System.getProperty( HOME_DIR_PROPERTY ) );
            }
            logger.info( "loading messages from directory: " + messageDirectory.getCanonicalPath() );
            File[] messageFiles = messageDirectory.listFiles();

            if ( messageFiles != null )
            {
                int totalMessageCount = 0;
                long begin = System.currentTimeMillis();
                for ( File messageFile : messageFiles )
                {
                    // Subdirectories are skipped, not searched.
                    if ( messageFile.isFile() )
                    {
                        // Each file has its own catch, so one unreadable file does not stop the
                        // rest, and messages it stored before failing remain.
                        try
                        {
                            XML messagesXML = XML.read( messageFile );
                            XML[] messages = messagesXML.getChildrenRef();
                            for ( XML messageXML : messages )
                            {
                                // Ids repeated across files keep whichever was read last, and
                                // listFiles returns files in no guaranteed order.
                                this.messages.put( messageXML.getAttribute( "id" ),
                                                   new Message( messageXML ) );
                            }

                            logger.info( "loaded " + messages.length + " messages from "
                                           + messageFile.getName() );
                            // Counts child elements, so replaced duplicates are counted again.
                            totalMessageCount += messages.length;
                        }
                        catch ( Throwable ex )
                        {
                            logger.error( "Failed to load messages from file: "
                                            + messageFile.getAbsolutePath(), ex );
                        }
                    }
                }

                logger.info( "loaded a total of " + totalMessageCount + " messages in "
                               + ( System.currentTimeMillis() - begin ) + " ms" );
                if ( totalMessageCount == 0 )
                {
                    logger.warn( "No messages were found to be loaded from files in the directory: "
                                   + messageDirectory.getCanonicalPath() );
                }
            }
        }
        catch ( Throwable ex )
        {
            String text = "Could not load message catalog: ";
            // Printed to standard output before logging in case the logger itself is what failed;
            // the constructor never throws, and the catalog may be partly or fully empty.
            System.out.println( text + ex.getMessage() );
            try
            {
                logger.error( text, ex );
            }
            catch ( Exception e )
            {
                System.out.println( "Could not report failure: " + e.getMessage() );
            }
        }

    }

    /**
     * Static synchronized, so it shares the class lock with setMessagesPath and clear, and the
     * first caller does the disk load while holding it.
     */
    public static synchronized MessageCatalog getInstance()
    {
        if ( catalog == null )
        {
            catalog = new MessageCatalog();
        }
        return catalog;
    }

    public static synchronized void setMessagesPath( String... pathElements )
    {
        if ( pathElements != null )
        {
            String path = "";
            for ( String element : pathElements )
            {
                // Each non-empty element is followed by a separator, so ("conf", "messages")
                // becomes "conf/messages/" on Unix; empty elements add nothing.
                path += element + ( "".equals( element ) ? "" : File.separator );
            }

            // An unchanged path keeps the loaded catalog; a change drops it, so the next
            // getInstance reloads from the new path.
            if ( !path.equals( System.getProperty( HOME_DIR_PROPERTY, "." ) ) )
            {
                System.setProperty( HOME_DIR_PROPERTY, path );
                if ( catalog != null )
                {
                    /*
                     * The catalog already loaded with the old path. Clear the existing
                     * instance and start a fresh one.
                     */
                    MessageCatalog.getInstance().clear();
                }
            }
        }
        else
        {
            // A null argument restores the default directory ".".
            System.clearProperty( HOME_DIR_PROPERTY );
            if ( catalog != null )
            {
                /*
                 * The catalog already loaded with the old path. Clear the existing
                 * instance and start a fresh one.
                 */
                MessageCatalog.getInstance().clear();
            }
        }
    }

    /**
     * 
     * @param messageID
     *            The id of the message to be retrieved.
     * @param tokenReplacements
     *            An arbitrary numbers of token replacements: <code>${n}</code> in the source
     *            message will be replaced by the <i>(n-1)</i> <sup>th</sup> item in the supplied
     *            replacement values.
     * @return The retrieved message.
     */
    @Deprecated
    public static Message getMessage( String messageID, String... tokenReplacements )
    {
        Message message = lookupMessage( messageID );

        // With no replacement values the cached Message itself is returned; it has no setters, so
        // sharing it does not let callers change the catalog.
        if ( tokenReplacements.length > 0 )
        {
            message = replaceTokens( message, tokenReplacements );
        }

        return message;

    }

    /**
     * Retrieves a message from the message catalog.
     * 
     * @param messageID
     *            The id of the message to be retrieved.
     * @return The retrieved message.
     */
    private static Message lookupMessage( String messageID )
    {

        // An unknown id logs a warning and yields an empty message, so callers never receive null.
        Message message = getInstance().messages.get( messageID );
        if ( message == null )
        {
            logger.warn( "Message ID: " + messageID + " not found in message catalog." );
            message = new Message( "", "" );
        }

        return message;
    }

    /**
     * Replaces each <code>${n}</code> token in the summary and detail of a message with the
     * <i>(n-1)</i> <sup>th</sup> supplied replacement value.
     * 
     * @param message
     *            The message to have its tokens replaced.
     * @param tokenReplacements
     *            The replacement values.
     * @return The message with its tokens replaced, or the original message if there are no
     *         replacement values.
     */
    private static Message replaceTokens( final Message message, final String[] tokenReplacements )
    {

        String summary;
        String detail;
        Message rv;

        if ( tokenReplacements == null || tokenReplacements.length == 0 )
        {
            rv = message;
        }
        else
        {
            TokenReplacer.LookupStrategy lookupStrategy = new TokenReplacer.LookupStrategy()
            {
                @Override
                public String getReplacementValue( final String tokenName )
                {
                    String rv;

                    try
                    {
                        // ${1} maps to index 0; ${0} or a number beyond the supplied values logs a
                        // warning and yields null.
                        int ndx = Integer.parseInt( tokenName ) - 1;
                        rv = tokenReplacements[ndx];
                    }
                    catch ( ArrayIndexOutOfBoundsException e )
                    {
                        logger.warn( "When replacing tokens in a message obtained from the catalog, "
                                       + "a token name represented an index that is not valid for the supplied set of token replacements. "
                                       + "Details: "
                                       + message
                                       + " tokenReplacements.length="
                                       + tokenReplacements.length );
                        rv = null;
                    }
                    catch ( NumberFormatException e )
                    {
                        logger.warn( "When replacing tokens in a message obtained from the catalog, "
                                       + "a token name was found that could not be used as an integer index. "
                                       + "Details: " + message );
                        rv = null;
                    }

                    return rv;
                }
            };

            summary = message.getSummary();
            detail = message.getDetail();

            if ( summary != null )
            {
                summary = TokenReplacer.replace( summary, lookupStrategy, lookupStrategy );
            }

            if ( detail != null )
            {
                detail = TokenReplacer.replace( detail, lookupStrategy, lookupStrategy );
            }

            rv = new Message( summary, detail );
        }

        return rv;
    }

    public void clear()
    {
        // Uses the class lock, the same one the static synchronized methods take; holders of this
        // old instance keep an emptied map.
        synchronized ( MessageCatalog.class )
        {
            messages.clear();
            catalog = null;
        }
    }

    public void dump_i18n( Writer writer ) throws IOException
    {
        // Keys come from this instance, but I18nDumper reads each message through the static
        // getMessage, that is, from the current singleton.
        new I18nDumper().dump( messages.keySet(), writer );
    }
}
