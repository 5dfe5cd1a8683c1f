/*
 * Stand-in for the app's ad and stats server (http://appstats.example/...), not the real one: a
 * small HTTP server on a free loopback port, which the app reaches through the JVM's
 * http.proxyHost/http.proxyPort. It answers the ad list with stubs/server/ads.json or with the
 * text that its caller sets, serves the icons of stubs/server/icons, and keeps the click and
 * first-launch reports that it receives. Run on its own: java stubs/server/example/appstats/AdServer.java
 */
package example.appstats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AdServer {

	static final File DIR = new File("stubs/server");

	private final HttpServer server;
	/** What the ad list is answered with. */
	public volatile String ads;
	/** The slno of each click report, in the order received. */
	public final List<String> clicks = new CopyOnWriteArrayList<>();
	/** The query of each first-launch report. */
	public final List<String> launches = new CopyOnWriteArrayList<>();
	public final AtomicInteger adRequests = new AtomicInteger(), iconRequests = new AtomicInteger();

	public AdServer() throws IOException {
		ads = new String(Files.readAllBytes(new File(DIR, "ads.json").toPath()), StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
		int status = 200;
		File icon = new File(DIR, path);
		if (path.equals("/getads.php")) {
			adRequests.incrementAndGet();
			answer = ads.getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/saveclicks.php")) {
			for (String field : body.split("&")) {
				if (field.startsWith("slno=")) {
					clicks.add(URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8));
				}
			}
		} else if (path.equals("/saveappcount.php")) {
			launches.add(exchange.getRequestURI().getRawQuery());
		} else if (path.startsWith("/icons/") && icon.isFile()) {
			iconRequests.incrementAndGet();
			answer = Files.readAllBytes(icon.toPath());
		} else {
			status = 404;
			answer = "not found".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	public static void main(String[] args) throws IOException {
		AdServer server = new AdServer();
		System.out.println("Ad server stand-in on 127.0.0.1:" + server.port()
				+ "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
	}
}
