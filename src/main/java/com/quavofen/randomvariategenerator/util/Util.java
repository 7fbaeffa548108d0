package com.quavofen.randomvariategenerator.util;

import org.apache.commons.math3.special.Gamma;

/**
 * Special functions the generators need, handed on to commons-math.
 */
public class Util {

    /**
     * Returns the natural logarithm of the gamma function, so logGamma(k+1) = ln(k!).
     * @param x The argument.
     * @return ln &Gamma;(x).
     */
    public static double logGamma(double x) {
        return Gamma.logGamma(x);
    }
}
