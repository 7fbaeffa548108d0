/*
 * Stand-in for the server under load: a small echo server, not part of the library. It listens on
 * 127.0.0.1 on the port given as argument, over TCP and UDP, and sends every message back as it
 * came. Start it with: java stubs/EchoServer.java 7000
 */
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class EchoServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ServerSocket tcp = new ServerSocket(port, 50, loopback);
        DatagramSocket udp = new DatagramSocket(port, loopback);
        System.out.println("Echo server on 127.0.0.1:" + port + " (TCP and UDP)");

        new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (true) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    udp.receive(packet);
                    udp.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        while (true) {
            Socket client = tcp.accept();
            new Thread(() -> {
                try (Socket s = client) {
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    byte[] buffer = new byte[2048];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                } catch (Exception e) {
                    // the client went away
                }
            }).start();
        }
    }
}
