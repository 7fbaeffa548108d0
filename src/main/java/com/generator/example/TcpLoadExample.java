package com.generator.example;

import com.generator.ClientAgentTCP;
import com.generator.ClientFunctionTCP;
import com.generator.MAConfiguration;
import com.generator.ManagerAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Example: three parallel TCP agents a round, rounds paced by exponential pauses of 200 ms on
 * average, stopped after two seconds. Arguments: host and port of the server under load.
 */
public class TcpLoadExample {

	/**
	 * One agent: sends a message and prints the reply. ManagerAgent creates it through the
	 * no-argument constructor, which connects to the address given to the first one.
	 */
	public static class EchoAgent extends ClientAgentTCP {
		private static final long serialVersionUID = 1L;

		public EchoAgent() throws IOException {
			super();
		}

		public EchoAgent(String addr, int port) throws IOException {
			super(addr, port);
		}

		public void generatingLoad() {
			ClientFunctionTCP client = getClientFunction();
			try {
				String reply = client.SendMessage("hello from " + getName());
				System.out.println(getName() + ": reply \"" + reply.trim() + "\", "
						+ client.getRequestTime() + " ms, " + client.getResponseByteLength() + " bytes");
				client.close();
			} catch (IOException e) {
				System.out.println(getName() + ": " + e);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		EchoAgent agent = new EchoAgent(args[0], Integer.parseInt(args[1]));
		agent.getClientFunction().close();

		MAConfiguration config = MAConfiguration.FactoryMethod();
		config.setDist(ManagerAgent.EXPONENTIAL);
		config.setListParameters(new ArrayList<Double>(Arrays.asList(0.005)));
		config.setAgent(agent);
		config.setParalel(true);
		config.setAmountOfPR(3);
		config.setMAInterative(true);
		final ManagerAgent manager = new ManagerAgent(config);

		Thread rounds = new Thread(() -> {
			try {
				manager.GenerateLoad();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		rounds.start();
		Thread.sleep(2000);
		ManagerAgent.setStopOperation();
		rounds.join();
	}
}
