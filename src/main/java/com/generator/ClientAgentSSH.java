package com.generator;

import java.io.IOException;

public abstract class ClientAgentSSH extends ClientAgent{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so credentials given to the last three-argument constructor are shared by every
	 * later no-argument instance.
	 */
	private static String hostname = null;
	private static String user = null;
	private static String pass = null;
	private ClientFunctionSSH client = null;
	private String AutomaticName = null;
	
	/**
	 * Constructor Initialize the ClientAgentSSH class fields, besides create a connection
	 * client by using the entered host name, user and password. 
	 * This constructor is used when you want to set the ssh server parameters in the Client Agent.
	 * 
	 * @param HOSTNAME
	 * @param USER
	 * @param PASSWORD
	 * @throws IOException
	 */
	public ClientAgentSSH(String HOSTNAME, String USER, String PASSWORD) throws IOException{
		hostname = HOSTNAME;
		user = USER;
		pass = PASSWORD;
		// Connects and authenticates here, so construction waits on the network. A failed login
		// throws IOException.
		client = new ClientFunctionSSH(hostname, user, pass); 
	}
	
	/**
	 * Constructor Initialize the ClientAgentSSH class field, besides if there were previous 
	 * instantiation of this class it will create a new client with the data entered earlier. 
	 * This method is used when you want this Client Agent manage a new server ssh connection.
	 * @throws IOException
	 */
	public ClientAgentSSH() throws IOException{
		// Each instance opens its own connection. Until a three-argument constructor has run,
		// these fields are still null.
		client = new ClientFunctionSSH(hostname, user, pass); 
	}
	
	/**
	 * Return the instantiated Client Function SSH
	 * @return ClientFunctionSSH
	 */
	public ClientFunctionSSH getClientFunctionSSH(){
		return client;
	}
	
	/**
	 * The abstract method generatingLoad must be implemented in the subclass.   
	 * Here must be defined all the requests that this Client Agent is going to send.
	 */
	public abstract void generatingLoad();
	
	protected void setAutomaticName(String Name){
		AutomaticName = Name;
	}

	public String getName(){
		return AutomaticName;
	}
}
