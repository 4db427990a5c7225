/*
 * Stand-in for the recommendation server that RecommendLoader reaches, which can't be had here.
 * It serves the files of a data folder over plain HTTP on this machine, and takes requests in
 * absolute form (GET http://host/path) as a proxy would, so that Java's http.proxyHost and
 * http.proxyPort point the loader's unchanged URLs at it. A missing file answers 404.
 * Data: Recommendation/<n>.txt (name+package+icon URL+banner URL+detail URL+version) and the icons.
 *
 * Start: java stubs/recommend/recommend/RecommendServer.java [port, 8089] [data folder]
 */
package recommend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class RecommendServer {

	/** Serves the files under data on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Path file = data.resolve(exchange.getRequestURI().getPath().substring(1));
			if (Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				// Plain bytes: a JVM client's URL.getContent then gives an InputStream, as Android's does.
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/recommend/data");
		HttpServer server = start(port, data);
		System.out.println("Recommendation stand-in on " + server.getAddress() + ", serving " + data.toAbsolutePath());
	}
}
