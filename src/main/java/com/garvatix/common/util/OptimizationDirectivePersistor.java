/*
 * Single shared LowerCasePersistor built from every OptimizationDirective constant; the private
 * constructor keeps other code from creating more.
 */
package com.garvatix.common.util;

import com.garvatix.common.enumeration.LowerCasePersistor;

public class OptimizationDirectivePersistor
    extends LowerCasePersistor<OptimizationDirective>
{
    public static final OptimizationDirectivePersistor INSTANCE = new OptimizationDirectivePersistor();

    private OptimizationDirectivePersistor()
    {
        super( OptimizationDirective.values() );
    }
}
