package com.quavofen.randomvariategenerator.util;

import org.apache.commons.math3.exception.MathIllegalStateException;

/**
 * The error function, handed on to commons-math.
 */
public class Erf {

    /**
     * Returns the error function erf(x).
     * @param x The argument.
     * @return erf(x).
     * @throws MathException If the series does not converge.
     */
    public static double erf(double x) throws MathException {
        try {
            return org.apache.commons.math3.special.Erf.erf(x);
        } catch (MathIllegalStateException ex) {
            throw new MathException(ex);
        }
    }
}
