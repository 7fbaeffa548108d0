package com.generator;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class ClientFunctionSSH {
	private String hostname = null;
	private String user = null;
	private String pass = null;
	private long RequestTime = 0;
	private int ResponseByteLength = 0;
	private Session session = null;
	private Connection conn = null;
	
	/**
	 * Create a ClientFunctionSSH by setting an ssh host name, a user and password to connect 
	 * to certain ssh server. 
	 * @param Addr
	 * @param User
	 * @param Password
	 * @throws IOException
	 */
	public ClientFunctionSSH(String Addr, String User, String Password) throws  IOException {
		user = User;
		hostname = Addr;
		pass = Password;
		// Connects and authenticates in the constructor. A rejected password closes the connection
		// and throws IOException, so no unauthenticated object is returned.
		conn = new Connection(hostname);
		conn.connect();
		boolean isAuthenticated = conn.authenticateWithPassword(user, pass);
		{
			if(isAuthenticated == false){
				conn.close();
				throw new IOException("Authentication failed!");
			}
		}
		// The connection and the session for the next command are kept, and close acts on both.
		session = conn.openSession();
		
	}
		
	/**
	 * Returns a string with the ssh's server response and its save the time that the server took
	 * to send the response.  The message send too, is destroyed and lost. 
	 * Automatically the connection must be closed.
	 * @throws IOException
	 * @param msg
	 * @return String
	 */
	public String sendMessage(String msg) throws IOException{
		// RequestTime covers only starting the command and wrapping stdout. Reading the output
		// happens after l2.
		long l1 = new Date().getTime();
		session.execCommand(msg);
		InputStream is = new StreamGobbler(session.getStdout());
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		long l2 = new Date().getTime();
		RequestTime = l2 - l1;
		String newl = br.readLine();
		String result = "";
		while(newl != null){
			// Lines are joined without separators, so ResponseByteLength counts characters without
			// line breaks, not bytes.
			result = result + newl;
			newl = br.readLine();
		}	
		ResponseByteLength = result.length();
		// A session runs one command, so a new one is opened on the same connection for the next.
		session = conn.openSession();
		
		return result;
	}
	
	/**
	 * Just send a message to the server, by using an ssh connection. The client does not wait for 
	 * a response.
	 * @throws IOException
	 * @param msg
	 */
	public void justSendAMessage(String msg) throws IOException{
		// The output stream is wrapped but not read, and ResponseByteLength is set to 0.
		long l1 = new Date().getTime();
		session.execCommand(msg);
		InputStream is = new StreamGobbler(session.getStdout());
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		long l2 = new Date().getTime();
		RequestTime = l2 - l1;
		ResponseByteLength = 0;		
		// A session runs one command, so a new one is opened on the same connection for the next.
		session = conn.openSession();
	}
	
	/**
	 * Return the response time between a request and a response.
	 * @return long
	 */
	public long getRequestTime(){
		return RequestTime;
	}
	
	/**
	 * Return the amount of bytes that were received as a response by the server, 
	 * after a request was sent.
	 * @return int
	 */
	public int getResponseByteLength(){
		return ResponseByteLength;
	}
	
	/**
	 * Close the ssh connection, by closing the ssh session and the connection. 
	 * @throws IOException
	 */
	public void close() throws IOException{
		 session.close();
		 conn.close();
	}
}
