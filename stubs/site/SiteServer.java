/*
 * Server replacement for the recipe site behind siteUrl and for Twitter's REST API, on this
 * machine only. Run from the project root: java stubs/site/SiteServer.java [port]
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SiteServer {
	public static final int PORT = 8765;
	static final Path DIR = Path.of("stubs", "site");
	/** Every status posted to Twitter, in order. */
	public static final List<String> posted = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("Site replacement on http://localhost:" + port + "/");
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		// site/get_updates/<lastAuthor>/<lastQuote>: the rows of data.tsv with newer ids
		server.createContext("/site/get_updates/", x -> {
			String[] path = x.getRequestURI().getPath().split("/");
			StringBuilder authors = new StringBuilder(), quotes = new StringBuilder();
			for (String line : Files.readAllLines(DIR.resolve("data.tsv"))) {
				String[] row = line.split("\t");
				boolean author = row[0].equals("authors");
				StringBuilder rows = author ? authors : quotes;
				if (Integer.parseInt(row[1]) > Integer.parseInt(path[author ? 3 : 4]))
					rows.append(rows.length() > 0 ? "," : "").append(row[2]);
			}
			send(x, "{\"authors\":[" + authors + "],\"quotes\":[" + quotes + "]}");
		});
		server.createContext("/global/uploads/authors/", x -> {
			x.sendResponseHeaders(200, 0);
			try (OutputStream out = x.getResponseBody()) {
				out.write(Files.readAllBytes(DIR.resolve("author.png")));
			}
		});
		// Unlike Twitter's endpoint, this one ignores the OAuth signature and answers with only an
		// id and the text, the id being the count of statuses posted so far.
		server.createContext("/1.1/statuses/update.json", x -> {
			String status = "";
			for (String field : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&"))
				if (field.startsWith("status="))
					status = URLDecoder.decode(field.substring(7), UTF_8);
			long id;
			synchronized (posted) {
				posted.add(status);
				id = posted.size();
			}
			System.out.println("Twitter status posted: " + status);
			send(x, "{\"id\":" + id + ",\"text\":\""
					+ status.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		});
		server.start();
		return server;
	}

	static void send(HttpExchange x, String json) throws IOException {
		byte[] body = json.getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		x.sendResponseHeaders(200, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}
}
