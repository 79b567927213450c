/*
 * Start-up shared by the stand-in servers (stub.server.AgentBackend for the agent backend, stub.bank.BankGateway for
 * the bank gateways): reads the seed file and serves every path on a loopback port.
 */
package stub;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Loopback {

    private Loopback() {}

    /** The text of the seed file that the system property names, else of the default file. */
    public static String seed(String property, String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(System.getProperty(property, file))), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves every path with the handler on 127.0.0.1:port (0 takes a free port), started. */
    public static HttpServer serve(int port, HttpHandler handler) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", handler);
            http.start();
            return http;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
