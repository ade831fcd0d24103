/*
 * Converts a file-protocol URL into a File and rejects any other protocol.
 */
package com.garvatix.common.util;

import edu.umd.cs.findbugs.annotations.DefaultAnnotationForParameters;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import javax.annotation.Nonnull;

import net.jcip.annotations.Immutable;

@Immutable
@DefaultAnnotationForParameters(Nonnull.class)
public final class Files
{
    public static final String FILE_PROTOCOL = "file";

    private Files()
    {
        // Not instantiable
    }

    public static File fromUrl(URL fileUrl)
    {
        if (!fileUrl.getProtocol().equals(FILE_PROTOCOL))
        {
            // The message holds only the rejected protocol name, such as http.
            throw new IllegalArgumentException(fileUrl.getProtocol());
        }

        try
        {
            return new File(fileUrl.toURI());
        }
        catch (URISyntaxException e)
        {
            // When the URL is not a valid URI, its raw path is used instead, with no URI decoding.
            return new File(fileUrl.getPath());
        }
    }
}
