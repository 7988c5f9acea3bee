/*
 * Two-argument function type whose apply may throw FunctionException, unlike
 * java.util.function.BiFunction.
 */
package app.function;

import app.error.FunctionException;

public interface ThrowingBiFunction<P1, P2, R> {

    R apply(P1 t, P2 u) throws FunctionException;
}
