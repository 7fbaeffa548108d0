/*
 * Starts loopback TCP and UDP echo servers on free ports, then drives ManagerAgent with small
 * agents that record their name, the echoed reply and its length, and checks parallel, sequential
 * and interactive rounds and the refusal of bad distribution settings. Each echo server records
 * every chunk it reads in RECEIVED and sends it back, so a reply equals what was sent. RESULTS,
 * RECEIVED and CREATED are static and shared by all tests and by agent threads, and clear empties
 * them before each test. The interactive test sets the static stop flag of ManagerAgent, which
 * every later interactive run would also see.
 */
package com.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoadGenerationTest {

    /** What the agents saw: "name|reply|response length", one entry an agent. */
    static final BlockingQueue<String> RESULTS = new LinkedBlockingQueue<String>();
    /** What the echo servers received. */
    static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<String>();
    /** When each TCP agent was created, by the order of creation. */
    static final List<Long> CREATED = new ArrayList<Long>();

    /**
     * Bound to an ephemeral loopback port; tests pass tcp.getLocalPort() to the prototype agent.
     */
    static ServerSocket tcp;
    static DatagramSocket udp;

    /**
     * Only the no-argument constructor records a creation time, so the prototype built with an
     * address is not in CREATED and the list holds just the agents the manager creates, in order.
     */
    public static class TcpAgent extends ClientAgentTCP {
        /**
         * The list is an ArrayList touched by more than one thread, so it is locked here and where
         * the interactive test reads it.
         */
        public TcpAgent() throws IOException { super(); synchronized (CREATED) { CREATED.add(System.nanoTime()); } }
        public TcpAgent(String addr, int port) throws IOException { super(addr, port); }
        public void generatingLoad() {
            try {
                ClientFunctionTCP c = getClientFunction();
                // The echo server returns the same nine bytes, so a good run records "name|hello
                // tcp|9".
                String reply = c.SendMessage("hello tcp");
                RESULTS.add(getName() + "|" + reply + "|" + c.getResponseByteLength());
                // No reply is read for this one; its arrival is checked through RECEIVED by
                // assertJustSentArrives.
                c.JustSendAMessage("just sent");
                c.close();
            } catch (Exception e) {
                // A failure puts the exception text in RESULTS, so the expected-set comparison
                // fails instead of waiting for a missing entry.
                RESULTS.add(e.toString());
            }
        }
    }

    public static class UdpAgent extends ClientAgentUDP {
        public UdpAgent() throws IOException { super(); }
        public UdpAgent(String addr, int port) throws IOException { super(addr, port); }
        public void generatingLoad() {
            try {
                ClientFunctionUDP c = getClientFunction();
                // Same pattern as the TCP agent: reply "hello udp" is nine bytes, then a message
                // with no reply.
                String reply = c.sendMessage("hello udp");
                RESULTS.add(getName() + "|" + reply + "|" + c.getResponseByteLength());
                c.justSendAMessage("just sent");
                c.close();
            } catch (Exception e) {
                RESULTS.add(e.toString());
            }
        }
    }

    /** Counts its runs and sends nothing. */
    public static class CountingAgent extends ClientAgentUDP {
        /**
         * Static and atomic because rounds run on another thread; it is never reset, so it counts
         * every run in the test class.
         */
        static final AtomicInteger RUNS = new AtomicInteger();
        public CountingAgent() throws IOException { super(); }
        public void generatingLoad() {
            RUNS.incrementAndGet();
            // Closes the datagram socket of its client function without sending anything.
            getClientFunction().getDSocket().close();
            // A short pause keeps the unpaused rounds of the negative-pause test from spinning; an
            // interrupt only ends the pause.
            try { Thread.sleep(5); } catch (InterruptedException e) { /* next round */ }
        }
    }

    @BeforeClass
    public static void startEchoServers() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        tcp = new ServerSocket(0, 50, loopback);
        udp = new DatagramSocket(0, loopback);
        // The accept loop hands each connection to its own daemon thread, so the agents of a
        // parallel round are served at the same time.
        daemon(() -> {
            while (true) {
                Socket s = tcp.accept();
                daemon(() -> {
                    InputStream in = s.getInputStream();
                    byte[] b = new byte[2048];
                    // read returns -1 once the client closes, which ends the loop. One chunk may
                    // hold parts of several messages, which is why assertJustSentArrives matches
                    // with contains.
                    for (int n; (n = in.read(b)) > 0; ) {
                        RECEIVED.add(new String(b, 0, n));
                        s.getOutputStream().write(b, 0, n);
                    }
                });
            }
        });
        // Each datagram is echoed back to the address and port it came from.
        daemon(() -> {
            while (true) {
                // A new 2048-byte packet each time; longer datagrams would be cut to that length.
                DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
                udp.receive(p);
                RECEIVED.add(new String(p.getData(), 0, p.getLength()));
                udp.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
            }
        });
    }

    /**
     * Unlike Runnable, run may throw checked exceptions such as the IOException from accept or
     * receive.
     */
    interface Job { void run() throws Exception; }

    static void daemon(Job job) {
        // Any exception ends the thread quietly; closing the sockets in stopEchoServers ends the
        // server loops this way.
        Thread t = new Thread(() -> { try { job.run(); } catch (Exception e) { /* socket closed */ } });
        // Daemon threads blocked in accept or receive do not keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
    }

    @AfterClass
    public static void stopEchoServers() throws IOException {
        tcp.close();
        udp.close();
    }

    @Before
    public void clear() {
        RESULTS.clear();
        RECEIVED.clear();
        CREATED.clear();
    }

    /**
     * Parameters go in the order given, as the distribution's list; amount is the number of agents
     * a round (three give three results in the parallel test).
     */
    static MAConfiguration config(ClientAgent agent, boolean parallel, int amount, boolean interactive, int dist, Double... parameters) {
        MAConfiguration config = MAConfiguration.FactoryMethod();
        config.setDist(dist);
        config.setListParameters(new ArrayList<Double>(Arrays.asList(parameters)));
        config.setAgent(agent);
        config.setParalel(parallel);
        config.setAmountOfPR(amount);
        config.setMAInterative(interactive);
        return config;
    }

    /**
     * Waits up to 10 s for each of count entries and fails listing what did arrive. A set
     * collapses duplicate entries, so two equal results would make the comparison fail.
     */
    static Set<String> results(int count) throws InterruptedException {
        Set<String> got = new HashSet<String>();
        for (int i = 0; i < count; i++) {
            String r = RESULTS.poll(10, TimeUnit.SECONDS);
            if (r == null) fail("only " + got + " arrived");
            got.add(r);
        }
        return got;
    }

    /** Waits until the echo server has received a message that JustSendAMessage sent. */
    static void assertJustSentArrives() throws InterruptedException {
        // Drains RECEIVED, skipping the messages sent with a reply, until a chunk contains "just
        // sent"; 10 s with nothing new ends in failure.
        for (String m; (m = RECEIVED.poll(10, TimeUnit.SECONDS)) != null; )
            if (m.contains("just sent")) return;
        fail("no message sent without reply arrived");
    }

    @Test
    public void tcpAgentsRunOneParallelRound() throws Exception {
        // One non-interactive round of three parallel agents; the manager names them "Client Agent
        // - 1" to "- 3".
        new ManagerAgent(config(new TcpAgent("127.0.0.1", tcp.getLocalPort()), true, 3, false, ManagerAgent.EXPONENTIAL, 0.01)).GenerateLoad();
        assertEquals(new HashSet<String>(Arrays.asList("Client Agent - 1|hello tcp|9",
                "Client Agent - 2|hello tcp|9", "Client Agent - 3|hello tcp|9")), results(3));
        assertJustSentArrives();
        // A server that reads the message and closes the connection gives no reply.
        try (ServerSocket closing = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // Reads once, then closes without writing, so the client reaches end of stream while
            // waiting for a reply.
            daemon(() -> { Socket s = closing.accept(); s.getInputStream().read(new byte[64]); s.close(); });
            new ClientFunctionTCP("127.0.0.1", closing.getLocalPort()).SendMessage("hello tcp");
            fail("a reply from a closed connection");
        } catch (EOFException e) {
            assertEquals("The server closed the connection", e.getMessage());
        }
    }

    @Test
    public void sequentialModeRunsOneAgentInTheCallingThread() throws Exception {
        new ManagerAgent(config(new TcpAgent("127.0.0.1", tcp.getLocalPort()), false, 3, false, ManagerAgent.NORMAL, 5.0, 1.0)).GenerateLoad();
        // No name is set in sequential mode, and the agent has finished when GenerateLoad returns.
        assertEquals("null|hello tcp|9", RESULTS.poll());
        // Three agents were configured, yet only one entry exists.
        assertNull(RESULTS.poll());
    }

    @Test
    public void udpAgentsRunOneParallelRound() throws Exception {
        new ManagerAgent(config(new UdpAgent("127.0.0.1", udp.getLocalPort()), true, 2, false, ManagerAgent.POISSON, 3.0)).GenerateLoad();
        assertEquals(new HashSet<String>(Arrays.asList("Client Agent - 1|hello udp|9", "Client Agent - 2|hello udp|9")), results(2));
        assertJustSentArrives();
    }

    /** The only interactive run: StopOperation is static and is never set back. */
    @Test
    public void interactiveRoundsArePacedByTheDistributionUntilStopped() throws Exception {
        // Uniform pauses of 50 to 60 ms between rounds of two parallel agents.
        ManagerAgent manager = new ManagerAgent(config(new TcpAgent("127.0.0.1", tcp.getLocalPort()), true, 2, true, ManagerAgent.UNIFORM, 50.0, 60.0));
        Thread rounds = new Thread(() -> { try { manager.GenerateLoad(); } catch (Exception e) { RESULTS.add(e.toString()); } });
        // Normal pauses all below zero: the rounds go on without a pause instead of failing.
        List<Exception> failed = new ArrayList<Exception>();
        // A sequential manager whose normal pauses, mean -10, are drawn below zero.
        ManagerAgent negative = new ManagerAgent(config(new CountingAgent(), false, 1, true, ManagerAgent.NORMAL, -10.0, 1.0));
        Thread negativeRounds = new Thread(() -> { try { negative.GenerateLoad(); } catch (Exception e) { failed.add(e); } });
        rounds.start();
        negativeRounds.start();
        // Six results mean at least three rounds of two have run before the stop.
        Set<String> got = results(6);
        // The flag is static, so this stops both managers.
        ManagerAgent.setStopOperation();
        // Timed joins make a manager that does not stop fail the next assertion instead of hanging
        // the test.
        rounds.join(5000);
        negativeRounds.join(5000);
        assertFalse(rounds.isAlive() || negativeRounds.isAlive());
        // Safe to read the plain list here because join orders the other thread's writes before
        // this read.
        assertEquals("[]", failed.toString());
        // More than one run shows the loop went on after negative pauses.
        assertTrue(CountingAgent.RUNS.get() > 1);
        // Numbers 1 to 6 show agent numbering goes on from round to round.
        for (int i = 1; i <= 6; i++) assertTrue(got.contains("Client Agent - " + i + "|hello tcp|9"));
        synchronized (CREATED) {
            // Agents 1 and 2 make the first round; a pause of 50 to 60 ms comes before agent 3.
            assertTrue(CREATED.get(2) - CREATED.get(1) >= TimeUnit.MILLISECONDS.toNanos(50));
            assertTrue(CREATED.get(1) - CREATED.get(0) < TimeUnit.MILLISECONDS.toNanos(50));
        }
    }

    @Test
    public void wrongParametersOrCodeAreRefused() throws Exception {
        Map<String, MAConfiguration> cases = new ConcurrentHashMap<String, MAConfiguration>();
        // Exponential with two parameters instead of one.
        cases.put("The amount of parameters is wrong, The Exponential distribution needs 1 parameter",
                config(null, true, 1, false, ManagerAgent.EXPONENTIAL, 1.0, 2.0));
        cases.put("The amount of parameters is wrong, The Triangular distribution needs 3 parameters",
                config(null, true, 1, false, ManagerAgent.TRIANGULAR, 1.0, 2.0));
        // Code 42 matches no distribution; its message still starts with the parameter-count text.
        cases.put("The amount of parameters is wrong, There is no distribution with this code: 42",
                config(null, true, 1, false, 42, 1.0));
        for (Map.Entry<String, MAConfiguration> c : cases.entrySet()) {
            try {
                // The agent is null in every case; the constructor throws on the parameters alone.
                new ManagerAgent(c.getValue());
                fail("accepted: " + c.getKey());
            } catch (WrongAmountOfParametersException e) {
                assertEquals(c.getKey(), e.getMessage());
            }
        }
    }
}
