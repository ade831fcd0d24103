package com.garvatix.common.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Simple {@link FileFilter} implementations and related utilities.
 * <p/>
 * <b>NOTE:</b> This class should not include any references to specific classes as it
 * might contribute to circular dependencies. The class exists so that code like
 * <li>fileFilters.negate(someFilter)</li>
 * <p/>
 * becomes<br/>
 * <li>not(someFilter)</li>
 * when using static imports
 * 
 */
public class FileFilters
{
    /**
     * Returns a {@code FileFilter} that is the negation of {@code fileFilter}.
     * 
     * @param fileFilter the {@link FileFilter} to negate.
     * @return a {@link FileFilter} with a negated condition.
     */
    public static FileFilter not(final FileFilter fileFilter)
    {
        // A null filter fails here, when the negation is built, rather than at the first accept
        // call.
        CheckParameter.notNull(fileFilter, "fileFilter");

        return new FileFilter()
        {
            public boolean accept(File pathname)
            {
                // The wrapped filter is consulted on every call, so changes in its behaviour show
                // through the negation.
                return !fileFilter.accept(pathname);
            }
        };
    }

}
