package com.generator;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Date;

public class ClientFunctionTCP {
	private Socket s = null;
	private long RequestTime = 0;
	private int ResponseByteLength = 0;

	
	/**
	 * Create a ClientFunctionTCP by setting a Inet Address and a Port 
	 * between the Socket to send the messages.   
	 * 
	 * @param Addr
	 * @param Port
	 * @throws IOException
	 */
	public ClientFunctionTCP(String Addr, int Port) throws IOException{
		// Connects in the constructor. The same socket carries every message until close.
		s = new Socket(Addr, Port);
	}

	/**
	 * Return the server's Socket in order to use it as required.
	 * @return Socket
	 */
	public Socket getSocket(){
		return s;
	}
	
	
	/**
	 * Returns a string with the server's response and its saves the time it took to send
	 * the response. The socket has to be closed.
	 * 
	 * @param msg
	 * @return String
	 * @throws IOException
	 */
	public String SendMessage(String msg) throws IOException{
		long l1 = new Date().getTime();
		// getBytes uses the platform default charset.
		s.getOutputStream().write(msg.getBytes());
		s.getOutputStream().flush();
		String st= null;
		byte[] b = new byte[2048];
		// A single read of at most 2048 bytes is made, and only the bytes read form the reply. A
		// server that closed the connection sends no reply.
		int n = s.getInputStream().read(b);
		if (n < 0)
			throw new EOFException("The server closed the connection");
		st = new String(b, 0, n);
		long l2 = new Date().getTime();
		RequestTime = l2 - l1;

		// trim drops any leading or trailing spaces of the reply, so this counts characters, not
		// raw bytes.
		ResponseByteLength = st.trim().length();
		return st;
	}
	/**
	 * Just send a message to the server, by using a Socket.
	 * @throws IOException
	 * @param msg
	 */
	public void JustSendAMessage(String msg) throws IOException{
		// Timing covers only the write and flush. No reply is read.
		long l1 = new Date().getTime();
		s.getOutputStream().write(msg.getBytes());
		s.getOutputStream().flush();
		long l2 = new Date().getTime();
		RequestTime = l2 - l1;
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
	 * Close the Socket opened when the Client Fuction was created.
	 * @throws IOException
	 */
	public void close() throws IOException{
		s.close();
	}
}
