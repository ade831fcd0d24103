package com.zaldetra.ao.common.configuration.persistence;

import com.zaldetra.ao.common.configuration.ConfigurationMessages;
import com.zaldetra.ao.i18n.MessageFactory;
import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.apache.log4j.Logger;

/**
 * Default file persistence strategy for handling the persistence of byte
 * arrays. The strategy can be instantiated with either a <code>String</code>,
 * <code>File</code>, or <code>URL</code> Object.
 * <p>
 * <ul>
 * <li>String: The String must be composed of a valid path to a file. It may be
 * absolute or relative. The AO Code takes care of building a proper
 * <code>URL</code> object that represents the string. The <code>getFile</code>
 * method will return a file with the absolute path to the given file.</li>
 * <li>File: The {@link File} is turned into a proper <code>URL</code> object.
 * </li>
 * <li>URL: A valid <code>URL</code> object is given. Can point to either a file
 * or an HTTP server.</li>
 * </ul>
 * The strategy treats the URL the same, whether based on a file or over HTTP.
 * For files, the URLs service provider is used for access. For HTTP servers,
 * the client performs a GET for accessing data and a PUT for saving data.
 */
public class DefaultFilePersistenceStrategy implements FilePersistenceStrategy
{
    // Class attributes.
    private static final Logger LOGGER =
        Logger.getLogger(DefaultFilePersistenceStrategy.class);
    private static final ConfigurationMessages MESSAGES =
        MessageFactory.create(ConfigurationMessages.class);
    private static final String FILE_PROTOCOL = "file";

    // Instance attributes.
    private URL url;

    /**
     * Public constructor.
     *
     * @param filename The file name representing the location where to store or
     *        load persisted byte arrays.
     */
    public DefaultFilePersistenceStrategy(String filename)
    {
        CheckParameter.notNull(filename, "filename");

        try
        {
            // The path is made absolute here, so a relative name is resolved against the working
            // directory once, at construction, not on each load or save. It is percent-encoded,
            // as getFileImpl() decodes it.
            this.url = new File(filename).getAbsoluteFile().toURI().toURL();
        }
        catch (MalformedURLException ex)
        {
            throw new IllegalArgumentException(
                "Unable to create a valid URL based on the given file.", ex);
        }
    }

    /**
     * Public constructor.
     *
     * @param file The file location where to store or load persisted byte
     *        arrays.
     */
    public DefaultFilePersistenceStrategy(File file)
    {
        CheckParameter.notNull(file, "file");

        try
        {
            this.url = file.getAbsoluteFile().toURI().toURL();
        }
        catch (MalformedURLException ex)
        {
            throw new IllegalArgumentException("", ex);
        }
    }

    /**
     * The URL is stored as given and may be a file or an HTTP URL. Any protocol other than "file"
     * takes the connection path in save().
     */
    public DefaultFilePersistenceStrategy(URL url)
    {
        CheckParameter.notNull(url, "url");

        this.url = url;
    }

    /**
     * Loads the encoded byte array from this strategy's representation.
     *
     * @return An <code>byte[]</code> that represents the byte array loaded
     *         from this strategy's representation.
     */
    public byte[] load() throws LoadFailedException
    {
        // Test if a file URL is represents a directory. If so, the file cannot
        // be loaded properly. So throw an exception.
        File file = getFileImpl();
        // getFileImpl() returns null for non-file URLs, so only file URLs are checked. A directory
        // is rejected here with its own message instead of failing somewhere inside openStream().
        if (file != null && file.isDirectory())
        {
            Message message =
                new Message(MESSAGES.loadFailedSummary(), MESSAGES
                    .loadFromUrlFailedDirectoryDetail(url.toString()));
            throw new LoadFailedException(message);
        }

        // Save variables.
        InputStream is = null;
        BufferedInputStream bis = null;
        // Created outside the try so it can be used after the finally block. Closing a
        // ByteArrayOutputStream has no effect, so toByteArray() still returns the data afterwards.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Load the data from the file.
        try
        {
            // Create the input streams.
            is = this.url.openStream();
            bis = new BufferedInputStream(is);

            // Read the data through a temporary buffer into the byte array
            // output stream until the end of the data stream is reached.
            // The 4096-byte chunk size only changes how many reads are made, not the result.
            byte[] buffer = new byte[0x1000];

            // Read data from the stream.
            int chunkSize = 0;
            while (true)
            {
                // Read the next bit of data from the stream. If the chunk size
                // is -1, the end of the data stream has been reached.
                chunkSize = bis.read(buffer, 0, buffer.length);
                // read() returns -1 only at end of stream. An empty resource therefore gives an
                // empty array, never null.
                if (chunkSize == -1)
                {
                    break;
                }

                // Write the contents of the buffer to the output stream.
                baos.write(buffer, 0, chunkSize);
            }
        }
        catch (IOException ex)
        {
            Message message =
                new Message(MESSAGES.loadFailedSummary(), MESSAGES
                    .loadFromUrlFailedDetail(this.url.toString()));
            throw new LoadFailedException(message, ex);
        }
        finally
        {
            try
            {
                baos.flush();
                baos.close();
            }
            catch (IOException ex)
            {
                LOGGER.warn("Unable to close stream.", ex);
            }

            // Closing the buffered stream also closes the wrapped stream from openStream(). If
            // openStream() threw, both are still null and nothing is closed.
            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (IOException ex)
                {
                    LOGGER.warn("Unable to close stream.", ex);
                }
            }
        }

        return baos.toByteArray();
    }

    /**
     * Saves this strategy to its representation using the given byte array.
     *
     * @param bytes The encoded byte array to be saved. Null is not an
     *        acceptable value.
     */
    public void save(byte[] bytes) throws SaveFailedException
    {
        // An empty array is accepted. For a file, this leaves the file empty because
        // FileOutputStream truncates it.
        CheckParameter.notNull(bytes, "bytes");

        // Save the byte array.
        File file = getFileImpl();

        OutputStream os = null;
        BufferedOutputStream bos = null;
        ByteArrayInputStream bais = null;
        BufferedInputStream bis = null;
        URLConnection connection = null;
        try
        {
            // A null file means a non-file URL. Its data is written through the URL connection
            // instead of a FileOutputStream.
            if (file == null)
            {
                // Open a connection to the HTTP URL to save the byte array.
                connection = this.url.openConnection();
                // Output has to be enabled before getOutputStream() is called, or that call fails.
                connection.setDoOutput(true);

                if (connection instanceof HttpURLConnection)
                {
                    HttpURLConnection conn = (HttpURLConnection)connection;
                    // The method is set before the output stream is opened, because the request
                    // method cannot be changed once the connection is made.
                    conn.setRequestMethod("PUT");
                }

                // Open the output stream.
                os = connection.getOutputStream();
            }
            else
            {
                // Open an output stream to the file used to persist the byte
                // array.
                os = new FileOutputStream(file);
            }

            // Open output streams to data.
            bos = new BufferedOutputStream(os);
            bais = new ByteArrayInputStream(bytes);
            bis = new BufferedInputStream(bais);

            // Transfer the bytes.
            byte[] buffer = new byte[bytes.length];
            int chunkSize = 0;
            for (int bytesRead = 0; (buffer.length - bytesRead) > 0; bytesRead += chunkSize)
            {
                chunkSize = bis.read(buffer, bytesRead, buffer.length - bytesRead);

                if (chunkSize == -1)
                {
                    break;
                }
            }

            // Write the buffer to the output stream.
            bos.write(buffer, 0, buffer.length);
            // The body has to be fully flushed before getResponseCode(), which finishes the HTTP
            // request and reads the reply.
            bos.flush();

            // HTTP codes 400 and above indicate errors on the server. Reporting
            // these as exceptions to allow clients to write code to deal with
            // them.
            if (connection != null && connection instanceof HttpURLConnection)
            {
                HttpURLConnection conn = (HttpURLConnection)connection;

                // Only status codes 400 and above are treated as failures; any lower code counts
                // as success. The IOException thrown here is wrapped into a SaveFailedException
                // below.
                if (conn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST)
                {
                    throw new IOException("HTTP Error "
                        + conn.getResponseCode() + " "
                        + conn.getResponseMessage());
                }
            }
        }
        catch (RuntimeException ex)
        {
            // Runtime exceptions, such as a failed parameter check, pass through unwrapped so the
            // generic handler below does not turn them into SaveFailedException.
            throw ex;
        }
        catch (Exception ex)
        {
            Message message =
                new Message(MESSAGES.saveFailedSummary(), MESSAGES
                    .saveToUrlFailedDetail(this.url.toString()));
            throw new SaveFailedException(message, ex);
        }
        finally
        {
            // Closing the buffered stream also closes os. The separate close of os below covers
            // the case where the buffered stream was never created.
            if (bos != null)
            {
                try
                {
                    bos.flush();
                    bos.close();
                }
                catch (IOException ex)
                {
                    LOGGER.warn("Unable to close output stream.", ex);
                }
            }

            if (os != null)
            {
                // Close the output stream.
                try
                {
                    os.close();
                }
                catch (IOException ex)
                {
                    LOGGER.warn("Unable to close output stream.", ex);
                }
            }
        }

        return;
    }

    /**
     * Returns the {@link File} object based on this strategy's {@link URL}. If
     * the <code>URL</code> does not denote a File resource, <code>null</code>
     * is returned.
     *
     * @return The <code>File</code> object representing this strategy's
     *         <code>URL</code>.
     */
    private File getFileImpl()
    {
        File result = null;

        // Only "file" URLs map to a File. Every other protocol gives null.
        if (FILE_PROTOCOL.equals(this.url.getProtocol()))
        {
            try
            {
                // The URL path is percent-decoded before it becomes a file name. For example,
                // "/tmp/my%20app.cfg" becomes "/tmp/my app.cfg", and a plus sign stays one.
                result =
                    new File(URLDecoder.decode(this.url.getPath().replace("+", "%2B"), "UTF-8"));
            }
            catch (UnsupportedEncodingException ex)
            {
                // This should never happen since UTF-8 should be supported by
                // all JREs. But if for some reason it is not, then returning
                // null.
            }
        }

        // Null means either a non-file URL or a failed decode. Callers treat both the same way.
        return result;
    }

    /**
     * Returns a {@link File} object based on the {@link URL} used by this
     * strategy. If the <code>URL</code> is not a representation of a File
     * resource, <code>null</code> is returned.
     *
     * @return Returns a <code>File</code> object based on this strategies
     *         <code>URL</code> or <code>null</code>.
     */
    public File getFile()
    {
        return getFileImpl();
    }

    /**
     * Modifies the <code>file</code> used for persisting this strategy. The
     * parameter must be non-null and point to a valid file.
     *
     * @param file The file.
     */
    public void setFile(File file)
    {
        CheckParameter.notNull(file, "file");

        try
        {
            // This replaces the URL entirely, so a previously set HTTP URL is dropped.
            this.url = file.getAbsoluteFile().toURI().toURL();
        }
        catch (MalformedURLException ex)
        {
            throw new IllegalArgumentException(
                "Unable to create a valid URL based on the given file.", ex);
        }
    }

    /**
     * Returns the {@link URL} used by this persistence strategy for saving and
     * loading data.
     *
     * @return The URL.
     */
    public URL getUrl()
    {
        return this.url;
    }

    /**
     * Modifies the {@link URL} used by this persistence strategy for saving and
     * loading data. Both file and HTTP URLs can be used.
     *
     * @param url The URL to use for loading and saving data.
     */
    public void setUrl(URL url)
    {
        CheckParameter.notNull(url, "url");

        this.url = url;
    }

    /**
     * Determines the type of the value that is persisted by this strategy.
     *
     * @return The persisted type, <code>byte[]</code>.
     */
    public Class<byte[]> getPersistedType()
    {
        return byte[].class;
    }

    /**
     * Converts this strategy object to a <code>String</code> format.
     *
     * @return A <code>String</code> representation of this strategy object.
     */
    public String toString()
    {
        return
            "[DefaultFilePersistenceStrategy (url=" +
            this.url.toString() +
            ")]";
    }
}
