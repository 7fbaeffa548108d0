package com.generator;

import java.io.Serializable;

/**
 * Subclasses run as threads. run only delegates to generatingLoad.
 */
public abstract class ClientAgent implements Runnable, Serializable{
	/**
	 * Thread's interface method. 
	 * Here is where all the client requests, are defined.
	 */
	public abstract void generatingLoad();
	
	@Override
	public void run() {
		generatingLoad();
		
	}
	
	protected abstract void setAutomaticName(String automaticName);
	
	public abstract String getName();
	

}
