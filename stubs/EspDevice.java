// Stand-in for the ESP32 device (README, "Stand-ins").
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ESP32 device: a plain TCP listener on 127.0.0.1 and the app's port (Util.PORT,
 * 5555, or the first argument) that prints each line it receives. Start it with
 * `java stubs/EspDevice.java`.
 */
public class EspDevice {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5555;
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("ESP32 stand-in listening on 127.0.0.1:" + port);
            while (true) {
                try (Socket client = server.accept();
                     BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        System.out.println(line);
                    }
                }
            }
        }
    }
}
