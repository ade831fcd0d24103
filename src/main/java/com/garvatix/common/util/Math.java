package com.garvatix.common.util;

import javax.annotation.Nonnegative;

/**
 * Utilities for performing arithmetic operations.
 */
public class Math
{
    /**
     * Performs the modulo operator on two integers. The modulo operator is different from the %
     * operator in that the sign of the result follows the sign of the second operand. Thus,
     * <em>mod(a, b)</em> is always <em>>= 0</em>.
     * <p>
     * This is in contrast to the default behavior of the % operator. When the first operand is
     * negative, the % returns a negative value in some cases. This method is a drop-in replacement
     * for the % operator that always returns a non-negative value.
     * <p>
     * Example: <em>mod(-5, 4)</em> is 3 whereas <em>-5 % 4</em> is <em>-1</em>.
     * 
     * @param a
     *            the dividend
     * @param b
     *            the divisor, required to be strictly positive
     * @return a % b + (a % b < 0 ? b : 0)
     * @throws ArithmeticException
     *             if <em>b</em> is less than or equal to 0
     */
    @Nonnegative
    public static int mod(int a, int b)
    {
        // Checked first so b == 0 gets this message rather than division by zero, and a negative b
        // cannot produce a result in (b, 0].
        if ( b <= 0 )
        {
            throw new ArithmeticException( "b must be positive: " + b );
        }

        int r = a % b;
        // Java's % takes the sign of the dividend, so |r| < b and adding b stays within int range;
        // for example, mod(Integer.MIN_VALUE, 3) gives -2 + 3 = 1.
        if ( r < 0 )
        {
            r += b;
        }
        return r;
    }
}
