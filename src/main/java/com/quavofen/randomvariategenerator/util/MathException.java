package com.quavofen.randomvariategenerator.util;

/**
 * Thrown when a special function cannot be evaluated.
 */
public class MathException extends Exception {

    private static final long serialVersionUID = 1L;

    public MathException(Throwable cause) {
        super(cause);
    }
}
