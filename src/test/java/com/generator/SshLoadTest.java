package com.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** ClientFunctionSSH connects to port 22, so the test server listens on 127.0.0.1:22. */
public class SshLoadTest {

    /**
     * Shared by the agent threads of the parallel round.
     */
    static final BlockingQueue<String> RESULTS = new LinkedBlockingQueue<String>();
    static SshServer server;

    /**
     * The three-argument constructor logs in for the prototype; the manager builds the round's
     * agents with the no-argument one.
     */
    public static class SshAgent extends ClientAgentSSH {
        public SshAgent() throws IOException { super(); }
        public SshAgent(String host, String user, String password) throws IOException { super(host, user, password); }
        public void generatingLoad() {
            try {
                ClientFunctionSSH c = getClientFunctionSSH();
                // The expected entry shows the reply as "hello ssh" with a length of 9, then the
                // second command's output.
                String first = c.sendMessage("echo hello ssh") + "|" + c.getResponseByteLength();
                RESULTS.add(getName() + "|" + first + "|" + c.sendMessage("echo again"));
                c.close();
            } catch (IOException e) {
                RESULTS.add(e.toString());
            }
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(22);
        // No key file is set; the provider makes the RSA host key.
        SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
        keys.setAlgorithm("RSA");
        server.setKeyPairProvider(keys);
        // Offers only the dhg14 and group-exchange Diffie-Hellman key exchanges, turned into
        // server factories by DH2KEX.
        server.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false,
                Arrays.asList(BuiltinDHFactories.dhg14, BuiltinDHFactories.dhgex), ServerBuilder.DH2KEX));
        // Accepts the single pair tester/secret and nothing else.
        server.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
        // Commands are run as processes on the test machine, so "echo" prints its arguments.
        server.setCommandFactory(new ProcessShellCommandFactory());
        server.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.stop(true);
    }

    @Test
    public void sshAgentsRunCommandsOnTheServer() throws Exception {
        // The prototype's own connection is closed at once so its session does not count in the
        // final check.
        SshAgent agent = new SshAgent("127.0.0.1", "tester", "secret");
        agent.getClientFunctionSSH().close();
        // Weibull pauses with parameters 2.0 and 100.0, one non-interactive round of two parallel
        // agents.
        MAConfiguration config = LoadGenerationTest.config(agent, true, 2, false, ManagerAgent.WEIBULL, 2.0, 100.0);
        new ManagerAgent(config).GenerateLoad();
        ArrayList<String> got = new ArrayList<String>();
        // Up to 20 s per entry; sorting removes the effect of which agent finished first.
        for (int i = 0; i < 2; i++) got.add(RESULTS.poll(20, TimeUnit.SECONDS));
        got.sort(null);
        assertEquals(Arrays.asList("Client Agent - 1|hello ssh|9|again", "Client Agent - 2|hello ssh|9|again"), got);
        // close ends each agent's connection on the server.
        for (int i = 0; i < 100 && !server.getActiveSessions().isEmpty(); i++) Thread.sleep(100);
        // Checked after up to 100 waits of 100 ms for the server to drop the sessions.
        assertEquals(0, server.getActiveSessions().size());
    }

    @Test
    public void wrongPasswordFailsTheConnection() {
        try {
            // The constructor connects and authenticates, so a bad password fails here as an
            // IOException.
            new ClientFunctionSSH("127.0.0.1", "tester", "wrong");
            fail("logged in with a wrong password");
        } catch (IOException e) {
            assertEquals("Authentication failed!", e.getMessage());
        }
    }
}
