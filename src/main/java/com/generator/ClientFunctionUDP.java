package com.generator;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

public class ClientFunctionUDP {
	private DatagramSocket ds = null;
	private long RequestTime = 0;
	private int ResponseByteLength = 0;
	private InetAddress Addrs = null;
	private int Port = 0;
	
	/**
	 * Create a ClientFunctionUDP by setting a Inet Address and a Port to create 
	 * the Datagram Socket.  
	 * @param addrs
	 * @param port
	 * @throws SocketException
	 * @throws UnknownHostException
	 */
	public ClientFunctionUDP(String addrs, int port) throws SocketException, UnknownHostException{
		// The name is resolved once. Every packet goes to this address and port.
		Addrs = InetAddress.getByName(addrs);
		Port = port;
		// No local port is given, so the system picks one, and replies return to it.
		ds = new DatagramSocket();
	}
	/**
	 * This Method is used on the Client Function, in order to encapsulate all the methods
	 * and data of a DatagramSocket. 
	 * @return DatagramSocket
	 */
	public DatagramSocket getDSocket(){
		return ds;
	}
	
	/**
	 * Returns a string with the server's response and its saves the time it took to send the response. 
	 * The datagramPacket and datagramSocket have to be closed after this method.
	 * @param msg
	 * @return String
	 * @throws IOException
	 */
	public String sendMessage(String msg) throws IOException{
		long l1 = new Date().getTime();
		// getBytes uses the platform default charset.
		DatagramPacket request =  new DatagramPacket(msg.getBytes(), (msg.getBytes()).length, Addrs, Port); 
		ds.send(request);
		
		// DatagramSocket.receive truncates a reply longer than 512 bytes.
		byte[] buffer = new byte[512];
	    DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
	    // Blocks until a datagram arrives, unless a timeout was set on the socket via getDSocket.
	    ds.receive(reply);
	    // Only the received length of the 512-byte array forms the reply. trim drops its leading
	    // and trailing spaces for the count.
	    String response = new String(reply.getData(), 0, reply.getLength());
	    long l2 = new Date().getTime();
		RequestTime = l2 - l1;

		ResponseByteLength =response.trim().length();
		
		return response;
	}
	
	/**
	 * Just send a message to the server, by using a DatagramSocket.
	 * @throws IOException
	 * @param msg
	 */
	public void justSendAMessage(String msg) throws IOException{
		long l1 = new Date().getTime();
		DatagramPacket request =  new DatagramPacket(msg.getBytes(), (msg.getBytes()).length, Addrs, Port); 
		ds.send(request);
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
	 * Close the DatagramSocket opened when the Client Fuction was created.
	 * @throws IOException
	 */
	public void close() throws IOException{
		ds.close();
	}
}
