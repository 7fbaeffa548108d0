package com.generator;

import java.io.Serializable;
import java.net.SocketException;
import java.net.UnknownHostException;

public abstract class ClientAgentUDP extends ClientAgent implements Runnable, Serializable{
	private ClientFunctionUDP client = null;
	private String AutomaticName = null;
	/**
	 * Static and shared by all instances. The last two-argument constructor sets the target that
	 * no-argument instances send to.
	 */
	private static String Addr = "";
	private static int port = 0;
	
	/** Constructor Initialize the ClientAgentUDP class fields, besides create a connection
	 * client by using the entered inet address and port number. This contructor is
	 * used when you want to set the parameters of the udp server in this Client Agent.
	 * 
	 * @param addr Inet Address of the server to generate the load.
	 * @param port Port number of the server to generate the load.
	 * @throws SocketException
	 * @throws UnknownHostException
	 */
	public ClientAgentUDP(String addr, int port) throws SocketException, UnknownHostException{
		Addr = addr;
		ClientAgentUDP.port = port;
		client = new ClientFunctionUDP(addr, port);
	}
	
	/**
	 * Constructor Initialize the ClientAgentUDP class fields, besides is there were previous 
	 * instantation of this class it will create a new client with the data entered earlier. 
	 * This method is used when you want this Client Agent manage a new server connection.
	 * 
	 * @throws SocketException
	 * @throws UnknownHostException
	 */
	public ClientAgentUDP() throws SocketException, UnknownHostException{
		// Each instance gets its own DatagramSocket. The host name is resolved here, so an unknown
		// host fails the constructor with UnknownHostException.
		client = new ClientFunctionUDP(Addr, port);
	}
	
	
	/**
	 * Abstract method, implemented by subclass in which the request are generated. 
	 */
	public abstract void generatingLoad();
	
	/**
	 * Return the ClientFunctionUDP(), To use it like the DatagramSocket.
	 * @return ClientFunctionUDP
	 */
	public ClientFunctionUDP getClientFunction(){
		return client;
	}
	
	/**
	 * Run method make the Client Agent thread to run, by executing the 
	 * generatingLoad method.  
	 */
	public void run() {
		generatingLoad();
		
	}
	
	protected void setAutomaticName(String Name){
		AutomaticName = Name;
	}

	public String getName(){
		return AutomaticName;
	}

}
