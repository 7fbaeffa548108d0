package com.generator;

import java.io.IOException;
import java.io.Serializable;

public abstract class ClientAgentTCP extends ClientAgent implements Runnable, Serializable{
	private ClientFunctionTCP client = null;
	private String AutomaticName = null;
	/**
	 * Static, so the address and port of the last two-argument constructor are reused by every
	 * no-argument instance, as ManagerAgent creates by reflection.
	 */
	private static String Addr = "";
	private static int port = 0;
	
	/**
	 * Abstract method, to let subclass to define all the requests that this
	 * ClientAgent is going to send. 
	 */
	public abstract void generatingLoad();
	
	/**
	 * Constructor initialize the ClientAgentTCP class fields, besides 
	 * if there were previous instantiation of this class it will create 
	 * a new client with the data entered earlier. This method is used when 
	 * you want this Client Agent manage a new server connection.
	 * @throws IOException
	 */
	public ClientAgentTCP() throws IOException{
		// Each instance opens its own socket. A refused connection fails the constructor with
		// IOException.
		client = new ClientFunctionTCP(Addr, port);
	}
	
	/**
	 * Constructor build a ClientAgentTCP object, and initialized the ClientFunctionTCP
	 * with the Inet Address given and the port number.
	 * @param addr Inet address to use for the client function.
	 * @param port Port number to use for the client function.
	 * @throws IOException
	 */
	public ClientAgentTCP(String addr, int port) throws IOException{
		Addr = addr;
		ClientAgentTCP.port = port;
		client = new ClientFunctionTCP(addr, port);
	}
	
	/**
	 * Return this Client Agent's ClientFunction
	 * @return Client Function's variable client.
	 */
	public ClientFunctionTCP getClientFunction(){
		return client;
	}
	
	/**
	 * It's the default method to run when a thread is executed.
	 */
	public void run()  {
		generatingLoad();
		
	}
	
	protected void setAutomaticName(String Name){
		AutomaticName = Name;
	}
	
	public String getName(){
		return AutomaticName;
	}
}
