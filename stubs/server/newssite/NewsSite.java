package newssite;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Stand-in for the news site's hosts, which can't be reached here: a small HTTP server on a free
 * loopback port. The JVM's http proxy setting points at it, so the app's URLs stay as they are;
 * it answers GET http://HOST/PATH with the file stubs/site/HOST/PATH, and 404 for anything else.
 */
public class NewsSite {
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			File file = new File("stubs/site/" + uri.getHost() + uri.getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file.toPath());
				if (file.getName().endsWith(".shtml")) {
					exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
				}
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
