/*
 * This checked exception is thrown when a distribution code or its parameter count fails to match.
 */
package com.generator;

public class WrongAmountOfParametersException extends Exception {

	private static final long serialVersionUID = 1L;
 
	public WrongAmountOfParametersException(String m){
		super(m);
	}
}
