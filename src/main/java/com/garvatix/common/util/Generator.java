package com.garvatix.common.util;

/**
 * Interface to be implemented by objects that generate objects based 
 * on some input.
 * 
 * @param S the type of object that will serve as input to the generator.
 * @param T the type of object that will be generated.
 * 
 */
public interface Generator<S,T>
{

    /**
     * Generate a new instance of T based on the input of type S.
     * 
     * @param input the input object to use in generation of the result.
     * @return a new instance of T.
     */
    T generate(S input);

}
