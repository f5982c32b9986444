package org.brinelio.collector;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.brinelio.base.XMLUtil;
import org.junit.Test;
import org.w3c.dom.Element;

/** The socket collectors hand each line they receive to their listener. */
public class SocketCollectorTest
{
    private final BlockingQueue lines = new LinkedBlockingQueue();

    private final CollectorListener listener = new CollectorListener() {
        public void handleLine(String line) {
            lines.add(line);
        }
        public void handleCollectorFailure(String message) {
        }
    };

    private static Element element(int port)
    {
        Element elt = XMLUtil.createEmptyDocment().createElement("Collector");
        elt.setAttribute("address", "127.0.0.1");
        elt.setAttribute("port", Integer.toString(port));
        return elt;
    }

    private static int freePort() throws IOException
    {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    @Test
    public void serverSocketCollectorHandsOnEachLine() throws Exception
    {
        int port = freePort();
        ServerSocketCollector collector = new ServerSocketCollector(element(port));
        collector.addListener(listener);
        try {
            Socket client = null;
            for (int i = 0; client == null && i < 50; i++) {
                try {
                    client = new Socket("127.0.0.1", port);
                } catch (IOException notYetListening) {
                    Thread.sleep(100);
                }
            }
            PrintWriter out = new PrintWriter(client.getOutputStream(), true);
            out.println("03/02/2008,14:25:07,00:03:15,O,201,0123456789");
            out.println("03/02/2008,14:26:00,00:00:10,I,202,0111111111");

            assertEquals("03/02/2008,14:25:07,00:03:15,O,201,0123456789", lines.poll(5, TimeUnit.SECONDS));
            assertEquals("03/02/2008,14:26:00,00:00:10,I,202,0111111111", lines.poll(5, TimeUnit.SECONDS));
            client.close();
        } finally {
            collector.close();
        }
    }

    @Test
    public void clientSocketCollectorReadsTheLinesOfItsServer() throws Exception
    {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        try {
            ClientSocketCollector collector = new ClientSocketCollector(element(server.getLocalPort()));
            collector.addListener(listener);
            Socket conn = server.accept();
            OutputStream out = conn.getOutputStream();
            out.write("first line\r\nsecond line\n".getBytes("US-ASCII"));
            out.flush();

            assertEquals("first line", lines.poll(5, TimeUnit.SECONDS));
            assertEquals("second line", lines.poll(5, TimeUnit.SECONDS));
            conn.close();
            collector.close();
        } finally {
            server.close();
        }
    }
}
