package com.garvatix.common.util;

import java.math.BigDecimal;

/**
 * Arithmetic on numeric strings: when both operands are integer strings it uses long, otherwise
 * double.
 */
public class NumberUtils
{
    private NumberUtils()
    {
        // no instances
    }

    /**
     * This method only supports Integer and Decimal types
     */
    public static String add( String operand1, String operand2 )
    {
        // Null checks come before assertOperandsAreNumeric, so null is reported by CheckParameter.
        CheckParameter.notNull( operand1, "First Operand" );
        CheckParameter.notNull( operand2, "Second Operand" );

        assertOperandsAreNumeric( operand1, operand2 );

        String outcome = null;
        if ( isIntegerType( operand1 ) && isIntegerType( operand2 ) )
        {
            // Long addition wraps on overflow, and integer strings beyond the long range make
            // parseLong throw NumberFormatException.
            outcome = String.valueOf( Long.parseLong( operand1 ) + Long.parseLong( operand2 ) );
        }
        else
        {
            // A decimal on either side gives decimal output, so "1" plus "2.0" returns "3.0".
            outcome = String.valueOf( Double.parseDouble( operand1 ) + Double.parseDouble( operand2 ) );
        }

        return outcome;
    }

    /**
     * This method only supports Integer and Decimal types
     */
    public static String subtract( String operand1, String operand2 )
    {
        CheckParameter.notNull( operand1, "First Operand" );
        CheckParameter.notNull( operand2, "Second Operand" );

        assertOperandsAreNumeric( operand1, operand2 );

        String outcome = null;
        if ( isIntegerType( operand1 ) && isIntegerType( operand2 ) )
        {
            outcome = String.valueOf( Long.parseLong( operand1 ) - Long.parseLong( operand2 ) );
        }
        else
        {
            outcome = String.valueOf( Double.parseDouble( operand1 ) - Double.parseDouble( operand2 ) );
        }

        return outcome;
    }

    /**
     * This method only supports Integer and Decimal types
     */
    public static String multiply( String operand1, String operand2 )
    {
        CheckParameter.notNull( operand1, "First Operand" );
        CheckParameter.notNull( operand2, "Second Operand" );

        assertOperandsAreNumeric( operand1, operand2 );

        String outcome = null;
        if ( isIntegerType( operand1 ) && isIntegerType( operand2 ) )
        {
            // Long multiplication wraps silently on overflow.
            outcome = String.valueOf( Long.parseLong( operand1 ) * Long.parseLong( operand2 ) );
        }
        else
        {
            /*
             * Allow Scientific Notation output
             */
            outcome = new BigDecimal( String.valueOf( Double.parseDouble( operand1 ) * Double.parseDouble( operand2 ) ) ).toString();
        }

        return outcome;
    }

    /**
     * Divides two operands and returns the quotient as a String.
     * 
     * @param operand1
     *            Dividend, a string representation of some number (Integer or Decimal) that cannot
     *            be blank/empty.
     * @param operand2
     *            Divisor, a string representation of some number (Integer or Decimal) that cannot
     *            be blank/empty.
     * @return quotient
     *         The quotient is rounded to 5 places to the right of the decimal point and formatted
     *         as a double. If both operands are Integer type and the quotient has only a zero to
     *         the right of the decimal point, the decimal point and the zero are truncated and the
     *         format of the quotient is that of an integer rather than Decimal, e.g., 8/2 returns
     *         4 rather than 4.0. In all other cases the quotient is in Decimal format, e.g., 21/6
     *         returns 3.5, 4.0/6 returns 0.66667, and 8/2.0 returns 4.0
     */
    public static String divide( String operand1, String operand2 )
    {
        CheckParameter.notNull( operand1, "First Operand" );
        CheckParameter.notNull( operand2, "Second Operand" );

        assertOperandsAreNumeric( operand1, operand2 );

        // The constructor with a Double parameter yields values like
        // 2.99999999999999982236431605997495353221893310546875
        // if the double value 2.99999999999999999999 is provided. By using its String representation
        // instead of Double and rounding to 5 digits after the decimal point, more intuitive
        // results are achievable for user input, although internal calculations still suffer from
        // loss of precision.
        BigDecimal dividend = new BigDecimal( String.valueOf( Double.parseDouble( operand1 ) ) );
        BigDecimal divisor = new BigDecimal( String.valueOf( Double.parseDouble( operand2 ) ) );
        // Five decimal places, rounded half-even: 2/3 gives 0.66667. A zero divisor makes divide
        // throw ArithmeticException.
        String quotient = Double.toString( dividend.divide( divisor, 5, BigDecimal.ROUND_HALF_EVEN )
                .doubleValue() );
        // Only exact integer results of integer operands lose ".0"; quotients of ten million or
        // more come out as "1.0E7" and are left unchanged.
        if ( quotient.endsWith( ".0" ) && isIntegerType( operand1 ) && isIntegerType( operand2 ) )
        {
            quotient = quotient.substring( 0, quotient.length() - 2 );
        }

        return quotient;
    }

    /**
     * This method only supports Integer and Decimal types
     */
    public static String mod( String operand1, String operand2 )
    {
        CheckParameter.notNull( operand1, "First Operand" );
        CheckParameter.notNull( operand2, "Second Operand" );

        assertOperandsAreNumeric( operand1, operand2 );

        String outcome = null;
        if ( isIntegerType( operand1 ) && isIntegerType( operand2 ) )
        {
            // Long % keeps the dividend's sign, so "-5" mod "3" gives "-2", and a zero divisor
            // throws ArithmeticException.
            outcome = String.valueOf( Long.parseLong( operand1 ) % Long.parseLong( operand2 ) );
        }
        else
        {
            final double operand2Double = Double.parseDouble( operand2 );

            // Double % 0 would give NaN, which BigDecimal cannot parse; this check makes a zero
            // divisor an ArithmeticException, as on the integer path.
            if ( operand2Double == 0 )
            {
                throw new ArithmeticException( "mod with operan2 of 0.0" );
            }

            /*
             * Allow Scientific Notation output
             */
            outcome = new BigDecimal( String.valueOf( Double.parseDouble( operand1 ) % Double.parseDouble( operand2 ) ) ).toString();
        }

        return outcome;
    }

    /**
     * Truncates the quotient toward zero: "-7" div "2" gives "-3.5" and then "-3".
     */
    public static String div( String operand1, String operand2 )
    {
        // Plain notation, so a quotient such as "1.0E-4" or "1.0E7" is cut at its real point.
        String quotient = new BigDecimal( divide( operand1, operand2 ) ).toPlainString();
        int decimalPointIndex = quotient.indexOf( '.' );
        String quotientTruncFractionalPart = null;

        if ( decimalPointIndex == -1 )
        {
            // no decimal point, so just use the whole quotient
            quotientTruncFractionalPart = quotient;
        }
        else
        {
            quotientTruncFractionalPart = quotient.substring( 0, decimalPointIndex );
        }

        // "-1" div "3" gives "-0.33333", which truncates to "-0".
        if ( quotientTruncFractionalPart.equals( "-0" ) )
        {
            // truncation sometimes result in -0, so just normalize to 0
            quotientTruncFractionalPart = "0";
        }

        return quotientTruncFractionalPart;
    }

    /**
     * @param value
     *            String representation of a number (integer or positive or negative decimal).
     * @return true if <code>value</code>, ignoring one leading "+", is a number
     */
    public static boolean isNumber( String value )
    {
        // One leading "+" is removed before the library check, so "+5" counts as a number; a
        // second "+" is passed through.
        String valueNoPlusSign = null;
        if ( value != null && value.startsWith( "+" ) )
        {
            valueNoPlusSign = value.substring( 1 );
        }
        else
        {
            valueNoPlusSign = value;
        }

        return org.apache.commons.lang.math.NumberUtils.isNumber( valueNoPlusSign );
    }

    /**
     * @param number
     *            Must be a string representation of an integer or decimal value (with or without a
     *            minus sign (i.e, a value can be negative).
     * @return True if number is a decimal value and false otherwise.
     */
    public static boolean isDecimalType( String number )
    {
        String unsignedNumber = number;
        // The sign is stripped only for the digits test; isNumber still sees the original string.
        if ( number != null && ( number.startsWith( "+" ) || number.startsWith( "-" ) ) )
        {
            unsignedNumber = number.substring( 1 );
        }

        // True when the string is a number but not all digits after the sign, so "-2.5" is true
        // and "-12" is false.
        return isNumber( number ) && !org.apache.commons.lang.math.NumberUtils.isDigits( unsignedNumber );
    }

    /**
     * @param number
     *            Must be a string representation of an integer or decimal value (with or without a
     *            minus sign (i.e, a value can be negative).
     * @return True if number is an integer value and false otherwise.
     */
    public static boolean isIntegerType( String number )
    {
        String unsignedNumber = number;
        if ( number != null && ( number.startsWith( "+" ) || number.startsWith( "-" ) ) )
        {
            unsignedNumber = number.substring( 1 );
        }

        // "+7" and "-7" count as integers, "7.0" does not.
        return isNumber( number ) && org.apache.commons.lang.math.NumberUtils.isDigits( unsignedNumber );
    }

    /**
     * This method only supports Integer and Decimal types
     */
    public static boolean lessThan( String operand1, String operand2 )
    {
        CheckParameter.notNull( operand1, "First Operand" );
        CheckParameter.notNull( operand2, "Second Operand" );

        assertOperandsAreNumeric( operand1, operand2 );

        boolean outcome;
        // Mixed operands compare as doubles, so "2" is less than "2.5".
        if ( isIntegerType( operand1 ) && isIntegerType( operand2 ) )
        {
            outcome = Long.parseLong( operand1 ) < Long.parseLong( operand2 );
        }
        else
        {
            outcome = Double.parseDouble( operand1 ) < Double.parseDouble( operand2 );
        }

        return outcome;
    }

    /**
     * This method only supports Integer and Decimal types
     */
    public static boolean equals( String operand1, String operand2 )
    {
        CheckParameter.notNull( operand1, "First Operand" );
        CheckParameter.notNull( operand2, "Second Operand" );

        assertOperandsAreNumeric( operand1, operand2 );

        boolean outcome;
        // Integer strings compare exactly as longs; otherwise "2" and "2.0" are equal through the
        // double path.
        if ( isIntegerType( operand1 ) && isIntegerType( operand2 ) )
        {
            outcome = Long.parseLong( operand1 ) == Long.parseLong( operand2 );
        }
        else
        {
            outcome = Double.parseDouble( operand1 ) == Double.parseDouble( operand2 );
        }

        return outcome;
    }

    /**
     * The first operand is checked first, so when both are invalid only it is reported;
     * NumberFormatException matches what the parse calls throw.
     */
    private static void assertOperandsAreNumeric( String operand1, String operand2 )
    {
        boolean operand1IsNumber = isNumber( operand1 );
        boolean operand2IsNumber = isNumber( operand2 );

        if ( !operand1IsNumber )
        {
            throw new NumberFormatException( "The First Operand is not a number: " + operand1 );
        }
        else if ( !operand2IsNumber )
        {
            throw new NumberFormatException( "The Second Operand is not a number: " + operand2 );
        }
    }
}
