// Stand-in for the notification server and the forum sites, which can't be had here: it answers
// each request with the file stored under its folder for the request's host, path and query, or
// 404. The app's fixed URLs reach it through the JVM's http.proxyHost and http.proxyPort.
package net.valvato;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class StubServer {

	public static HttpServer start(final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			File file = new File(folder, uri.getHost() + uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
			if(file.isFile()){
				byte[] data = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, data.length);
				exchange.getResponseBody().write(data);
			}else{
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
