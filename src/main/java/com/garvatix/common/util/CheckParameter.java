package com.garvatix.common.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

import net.jcip.annotations.ThreadSafe;

/**
 * This class provides methods to check parameters on public methods to see that they
 * match the requirements of the parameter's contract. If the parameter passes the
 * check, nothing is done and execution continues.
 * <P>
 * If the requirement is not satisfied then the method throws an exception and does
 * not return normally.
 * <P>
 * <B>Note</B>: This class is intended to be used only for public methods. However,
 * it should also be used for internal public-like methods.
 *
 */
@ThreadSafe
@Deprecated
public final class CheckParameter
{
    /**
     * Checks that the <code>param</code> is between two other <code>long</code>s
     * (inclusive) and throws an <code>IllegalArgumentException</code> if it is not.
     * @param param the parameter to check.
     * @param lowerBound the inclusive lower bound for the parameter.
     * @param upperBound the inclusive upper bound for the parameter.
     * @param paramName the name of the parameter being checked.
     */
    public static void between(long param, long lowerBound, long upperBound,
                               String paramName)
    {
        // Both bounds are inclusive: between(5, 1, 5, "n") passes and between(6, 1, 5, "n")
        // throws. An inverted range such as (5, 1) rejects every value.
        if (param < lowerBound || param > upperBound)
            throwNotBetween(param, lowerBound, upperBound, paramName);
    }

    /**
     * Checks that the <CODE>param</CODE> is greater than the <CODE>bound</CODE>
     * and throws an <CODE>IllegalArgumentException</CODE> if it is not.
     * @param param the parameter to check.
     * @param bound the bound for the parameter.
     * @param paramName the name of the parameter being checked.
     */
    public static void greater(long param, long bound, String paramName)
    {
        // Strict comparison: a param equal to bound is rejected.
        if (param <= bound)
            throwNotGreater(param, bound, paramName);
    }

    /**
     * Checks that the <CODE>param</CODE> is less than the <CODE>bound</CODE>
     * and throws an <CODE>IllegalArgumentException</CODE> if it is not.
     * @param param the parameter to check.
     * @param bound the bound for the parameter.
     * @param paramName the name of the parameter being checked.
     */
    public static void less(long param, long bound, String paramName)
    {
        // Strict comparison: a param equal to bound is rejected.
        if (param >= bound)
            throwNotLess(param, bound, paramName);
    }

    /**
     * Checks that the <CODE>param</CODE> not null and not a zero length array.
     * Throws a <CODE>NullPointerException</CODE> if the object is null.
     * Throws an <CODE>IllegalArgumentException</CODE> if the array is zero length.
     * @param param the parameter to check.
     * @param paramName the name of the parameter being checked.
     * @see #notNull(Object, String)
     */
    public static void nonEmptyArray(Object[] param, String paramName)
    {
        notNull(param, paramName);
        // Null is reported first as a NullPointerException, so an IllegalArgumentException here
        // always means an existing but empty array.
        if (param.length == 0)
            throwEmptyArray(paramName);
    }

    /**
     * Checks that the <CODE>param</CODE> not null and not a zero length collection.
     * Throws a <CODE>NullPointerException</CODE> if the object is null.
     * Throws an <CODE>IllegalArgumentException</CODE> if the array is empty.
     * @param param the parameter to check.
     * @param paramName the name of the parameter being checked.
     * @see #notNull(Object, String)
     */
    public static void nonEmptyCollection(Collection<?> param, String paramName)
    {
        notNull(param, paramName);
        if (param.isEmpty())
            throwEmptyCollection(paramName);
    }

    /**
     * Checks that the <CODE>param</CODE> is not null or a zero-length string
     * and throws an exception if it is.
     * @param param the parameter to check.
     * @param paramName the name of the parameter being checked.
     */
    public static void nonEmptyString(@Nonnull String param, String paramName)
    {
        // Null and empty give different exception types: NullPointerException for null and
        // IllegalArgumentException for "". The throw helpers never return, so nothing after them
        // runs for a failed check.
        if (param == null)
            throwNull(paramName);
        else if (param.length() == 0)
            throwEmptyString(paramName);
    }

    /**
     * Checks that the <CODE>param</CODE> is not negative and throws an
     * <CODE>IllegalArgumentException</CODE> if it is.
     * @param param the parameter to check.
     * @param paramName the name of the parameter being checked.
     */
    public static void nonNegative(long param, String paramName)
    {
        // Zero passes; only values below zero are rejected.
        if (param < 0)
            throwNegative(param, paramName);
    }

    /**
     * Checks that the <CODE>param</CODE> not null and not contain any null
     * elements in the array and throws a <CODE>NullPointerException</CODE>
     * if it does.
     * @param param the parameter to check.
     * @param paramName the name of the parameter being checked.
     */
    public static void noNullElements(Object[] param, String paramName)
    {
        notNull(param, paramName);
        // The index of the first null element found is included in the message.
        for (int ndx = 0; ndx < param.length; ndx += 1)
        {
            if (param[ndx] == null)
                throwNullElement(paramName, ndx);
        }
    }

    /**
     * Checks that the <CODE>param</CODE> not null and not contain any null
     * elements in the collection and throws a <CODE>NullPointerException</CODE>
     * if it does.
     *
     * This method should only be used when only the null element can be
     * included in the error message. When the position of the null element
     * is known, use the array version of this method.
     * @param param the parameter to check.
     * @param paramName the name of the parameter being checked.
     * @see #noNullElements(Object[], String)
     */
    public static void noNullElements(Collection<?> param, String paramName)
    {
        // A null collection and a null element both raise NullPointerException, so only the
        // message text tells them apart.
        notNull(param, paramName);
        // For a Set the check is a single contains(null) lookup instead of a scan. A set that
        // refuses null, such as a naturally ordered TreeSet, throws NullPointerException from the
        // lookup and so holds no null. In both branches the message carries no position.
        if (param instanceof Set)
        {
            boolean hasNull;
            try
            {
                hasNull = ((Set<?>)param).contains(null);
            }
            catch (NullPointerException e)
            {
                hasNull = false;
            }
            if (hasNull)
                throwNullElement(paramName);
        }
        else
        {
            for (Object object : param)
            {
                if (object == null)
                    throwNullElement(paramName);
            }
        }
    }

    /**
     * Checks that the <CODE>param</CODE> is not null and throws an
     * exception if it is.
     * @param param the parameter to check.
     * @param paramName the name of the parameter being checked.
     */
    public static void notNull(@Nonnull Object param, String paramName)
    {
        if (param == null)
        {
            throwNull(paramName);
        }
    }

    /**
     * Checks that the <CODE>param</CODE> is positive and throws an
     * <CODE>IllegalArgumentException</CODE> if it is not.
     * @param param the parameter to check.
     * @param paramName the name of the parameter being checked.
     */
    public static void positive(long param, String paramName)
    {
        // Positive means at least 1, so zero is rejected here although nonNegative accepts it.
        if (param < 1)
            throwNotPositive(param, paramName);
    }

    /**
     * Checks that the <CODE>param</CODE> is not null, and not containing duplicated
     * elements but throws a <CODE>NullPointerException</CODE> or an
     * <CODE>IllegalArgumentException</CODE> if it does.
     * @param param the parameter to check.
     * @param paramName the name of the parameter being checked.
     */
    public static void uniqueElements(Object[] param, String paramName)
    {
        // Null elements are reported with their index before any duplicate check. Duplicates are
        // found through equals and hashCode, and the first repeat ends the scan.
        notNull(param, paramName);

            // Starting off with a table of twice the size of the array
            // allows 2 elements of the array to hash to the same value
            // without needing to be re-hashed.
        Set<Object> table = new HashSet<Object>(2 * param.length);
        for (int ndx = 0; ndx < param.length; ndx += 1)
        {
            if (param[ndx] == null)
                throwNullElement(paramName, ndx);
            else
            {
                if (table.contains(param[ndx]))
                    throw new IllegalArgumentException("Elements of "
                                                       + getDisplayName(paramName)
                                                       + " must be unique.");
                else
                    table.add(param[ndx]);
            }
        }
    }

    /**
     * Builds the error message for the possible exceptions that may be thrown
     * when verifying an input parameter.
     * @param param the value of the parameter.
     * @param paramName the name of the parameter.
     * @return the message, never <CODE>null</CODE>.
     */
    private static String displayParam(long param, String paramName)
    {
        // Produces text such as "( count = -3 )" for paramName "count" and value -3.
        return "( " + getDisplayName(paramName) + " = " + param + " )";
    }

    /**
     * Get the name of the parameter to substitute into error messages.
     *
     * @param paramName A possibly <code>null</code> parameter name.
     * @return If the supplied <code>paramName</code> is null or the
     * empty String, <code>UNKNOWN_PARAM_NAME</code> is returned.
     * Otherwise, the passed in <code>paramName</code> is returned.
     */
    private static String getDisplayName(String paramName)
    {
        // A null or empty name is shown as the placeholder in every message part built through
        // this method.
        if ((paramName == null) || (paramName.length() == 0))
        {
            final String UNKNOWN_PARAM_NAME = "<unknown param name>";
            return UNKNOWN_PARAM_NAME;
        }
        return paramName;
    }

    /**
     * Throws an <CODE>IllegalArgumentException</CODE> with code and detail
     * about an emtpy array.
     * @param paramName the name of the parameter that was empty.
     */
    private static void throwEmptyArray(String paramName)
    {
        throw new IllegalArgumentException(getDisplayName(paramName) + " must not be an empty array");
    }

    /**
     * Throws an <CODE>IllegalArgumentException</CODE> with code and detail
     * about an emtpy collection.
     * @param paramName the name of the parameter that was empty.
     */
    private static void throwEmptyCollection(String paramName)
    {
        throw new IllegalArgumentException(getDisplayName(paramName) + " must not be an empty Collection");
    }

    /**
     * Throws an <CODE>IllegalArgumentException</CODE> with code and detail
     * about an emtpy string.
     * @param paramName the name of the parameter that was blank.
     */
    private static void throwEmptyString(String paramName)
    {
        throw new IllegalArgumentException(getDisplayName(paramName) + " must not be empty");
    }

    /**
     * Throws an <CODE>IllegalArgumentException</CODE> with code and detail
     * about a negative parameter.
     * @param param the value of the parameter.
     * @param paramName the name of the parameter that was negative.
     */
    private static void throwNegative(long param, String paramName)
    {
        throw new IllegalArgumentException(paramName + " must not be negative " + displayParam(param, paramName));
    }

    /**
     * Throws an <CODE>IllegalArgumentException</CODE> with code and detail
     * about an out-of-range parameter. This out-of range should be defined by
     * the caller, however this method will not check that lowerBound <= upperBound.
     * @param param the value of the parameter.
     * @param lowerBound the inclusive lower bound of the parameter.
     * @param upperBound the inclusive upper bound of the parameter.
     * @param paramName the name of the parameter.
     */
    private static void throwNotBetween(long param,
                                        long lowerBound, long upperBound,
                                        String paramName)
    {
        // Example: param 9 with bounds 1 and 5 and name "n" gives "n must be between 1 and 5 ( n =
        // 9 )".
        throw new IllegalArgumentException(paramName + " must be between " + lowerBound
                                           + " and " + upperBound + " "
                                           + displayParam(param, paramName));
    }

    /**
     * Throws an <CODE>IllegalArgumentException</CODE> with code and detail
     * about an out-of-range parameter.
     * @param param the value of the parameter.
     * @param bound the bound that the parameter must exceed.
     * @param paramName the name of the parameter that was out of range.
     */
    private static void throwNotGreater(long param,
                                        long bound,
                                        String paramName)
    {
        throw new IllegalArgumentException(paramName + " must be > " + bound + " " + displayParam(param, paramName));
    }

    /**
     * Throws an <CODE>IllegalArgumentException</CODE> with code and detail
     * about an out-of-range parameter.
     * @param param the value of the parameter.
     * @param bound the bound that the parameter must be less than.
     * @param paramName the name of the parameter.
     */
    private static void throwNotLess(long param,
                                     long bound,
                                     String paramName)
    {
        throw new IllegalArgumentException(paramName + " must be < " + bound + " " + displayParam(param, paramName));
    }

    /**
     * Throws an <CODE>IllegalArgumentException</CODE> with code and detail
     * about a parameter that was not positive.
     * @param param the value of the parameter.
     * @param paramName the name of the parameter that was not positive.
     */
    private static void throwNotPositive(long param, String paramName)
    {
        throw new IllegalArgumentException(paramName + " must be positive " + displayParam(param, paramName));
    }

    /**
     * Throws a <CODE>NullPointerException</CODE> with code and detail
     * about a null parameter.
     * @param paramName the name of the parameter that was null.
     * @throws NullPointerException always!
     */
    private static void throwNull(String paramName)
    {
        // Null failures are reported as NullPointerException, while range and emptiness failures
        // use IllegalArgumentException. A caller catching one type will not see the other.
        throw new NullPointerException(getDisplayName(paramName) + " must not be null");
    }

    /**
     * Throws a <CODE>NullPointerException</CODE> with code and detail
     * about a null element in the original parameter.
     * @param paramName the name of the parameter that had the null element.
     * @throws NullPointerException always!
     */
    private static void throwNullElement(String paramName, int ndx)
    {
        // Example: paramName "items" with index 2 gives "Elements of items must not be null.
        // (items[2] is null)".
        throw new NullPointerException("Elements of " + getDisplayName(paramName)
                                       + " must not be null. ("
                                       + getDisplayName(paramName) + "[" + ndx + "] is null)");
    }

    /**
     * Throws a <CODE>NullPointerException</CODE> with code and detail
     * about a null element in the original parameter.
     * @param paramName the name of the parameter that had the null element.
     * @throws NullPointerException always!
     */
    private static void throwNullElement(String paramName)
    {
        throw new NullPointerException("Elements of " + getDisplayName(paramName)
                                       + " must not be null.");
    }

    /** Do not allow instantiation of this class! */
    private CheckParameter() { /* DO NOT IMPLEMENT */  }

}
