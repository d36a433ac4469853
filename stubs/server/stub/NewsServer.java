// Stand-in for the news server (URLs.HOST) and the weather server (URLs.weatherUrl), which can't
// be reached here. The app reaches it through the JVM's proxy setting (http.proxyHost and
// http.proxyPort pointing at this server), so it reads the path and query of the absolute URI it
// receives; the account pages are https only and come through a CONNECT (https.proxyHost and
// https.proxyPort), with the certificate in data/server.p12 (its password is KEYSTORE_PASSWORD).
// Lists come from the data files beside it and are filtered by the request; accounts and comments
// are kept in memory. Runs alone as: java stubs/server/stub/NewsServer.java <port>
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsServer {

	private static final Path DATA = Paths.get("stubs/server/data");
	public static final String KEYSTORE_PASSWORD = "stub-server";
	private final Map<String, String[]> users = new HashMap<>(); // user name -> email, password
	private final List<String> comments = new ArrayList<>(); // one JSON object each

	public static void main(String[] args) throws Exception {
		System.out.println("news server on port " + start(Integer.parseInt(args[0])));
	}

	/** Starts the server on the port (0: any free one) and returns the port it listens on. */
	public static int start(int port) throws Exception {
		NewsServer news = new NewsServer();
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", exchange -> news.handle(exchange, false));
		plain.start();
		char[] password = KEYSTORE_PASSWORD.toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(DATA.resolve("server.p12").toFile(), password), password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls));
		secure.createContext("/", exchange -> news.handle(exchange, true));
		secure.start();
		ServerSocket proxy = new ServerSocket(port, 50, plain.getAddress().getAddress());
		new Thread(() -> {
			while (true) {
				try {
					Socket client = proxy.accept();
					daemon(() -> forward(client, plain.getAddress().getPort(), secure.getAddress().getPort()));
				} catch (IOException e) {
					return;
				}
			}
		}).start();
		return proxy.getLocalPort();
	}

	/**
	 * One proxy connection. A CONNECT is answered and its bytes (TLS) go on to the https server;
	 * any other request goes on, head and all, to the plain one.
	 */
	private static void forward(Socket client, int plain, int secure) {
		try (client) {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.write(b);
			}
			boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
			try (Socket server = new Socket("127.0.0.1", connect ? secure : plain)) {
				if (connect) {
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				} else {
					server.getOutputStream().write(head.toByteArray());
				}
				daemon(() -> {
					try {
						in.transferTo(server.getOutputStream());
						server.shutdownOutput();
					} catch (IOException e) {
						// either side closed
					}
				});
				server.getInputStream().transferTo(client.getOutputStream());
			}
		} catch (IOException e) {
			// either side closed
		}
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	private synchronized void handle(HttpExchange exchange, boolean secure) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.startsWith("m_") && !secure) { // accounts: https only
			exchange.sendResponseHeaders(403, -1);
			exchange.close();
			return;
		}
		Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
		form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String body;
		switch (name) {
		case "readnewsclass.php":
		case "activity.php":
		case "epapernews.php":
		case "softupgrade.php":
			body = read(name.replace(".php", ".json"));
			break;
		case "rollnews.php":
		case "readnews.php":
			body = list(filter(Files.readAllLines(DATA.resolve("news.txt")), "classid", form.get("classid")));
			break;
		case "pllist.php":
			body = comments(form);
			break;
		case "plpost.php":
			comments.add("{\"nid\":" + quote(form.get("nid")) + ",\"username\":" + quote(form.get("username"))
					+ ",\"saytext\":" + quote(form.get("saytext")) + ",\"saytime\":\""
					+ LocalDateTime.now().withNano(0).toString().replace('T', ' ') + "\"}");
			body = "{\"state\":\"1\"}";
			break;
		case "m_register.php":
			body = "{\"state\":\"" + register(form) + "\"}";
			break;
		case "m_login.php":
			String[] user = users.get(form.get("username"));
			body = "{\"state\":\"" + (user != null && user[1].equals(form.get("pwd")) ? 1 : 0) + "\"}";
			break;
		case "101040100.html":
			LocalDate today = LocalDate.now();
			body = read("weather.json").replace("{\"weatherinfo\":{", "{\"weatherinfo\":{\"week\":\"星期"
					+ "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1) + "\",\"date_y\":\""
					+ today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日\",");
			break;
		default: // images and the update package, by file name
			Path file = DATA.resolve(name);
			send(exchange, name.isEmpty() || !Files.isRegularFile(file) ? null : Files.readAllBytes(file));
			return;
		}
		send(exchange, body.getBytes(StandardCharsets.UTF_8));
	}

	private String register(Map<String, String> form) {
		if (users.containsKey(form.get("username"))) {
			return "2";
		}
		for (String[] user : users.values()) {
			if (user[0].equals(form.get("email"))) {
				return "3";
			}
		}
		users.put(form.get("username"), new String[] { form.get("email"), form.get("pwd") });
		return "1";
	}

	/** A page of the comments of one news item (nid) or of one user (username). */
	private String comments(Map<String, String> form) {
		List<String> found = form.containsKey("nid") ? filter(comments, "nid", form.get("nid"))
				: filter(comments, "username", form.get("username"));
		int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
		int from = Math.min(found.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
		return "{\"data\":{\"totalnum\":" + found.size() + ",\"list\":["
				+ String.join(",", found.subList(from, Math.min(found.size(), from + size))) + "]}}";
	}

	private static List<String> filter(List<String> objects, String key, String value) {
		List<String> found = new ArrayList<>();
		for (String object : objects) {
			if (object.contains("\"" + key + "\":" + quote(value))) {
				found.add(object);
			}
		}
		return found;
	}

	private static String list(List<String> objects) {
		return "{\"data\":[" + String.join(",", objects) + "]}";
	}

	private static String quote(String s) {
		return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	private static String read(String file) throws IOException {
		return Files.readString(DATA.resolve(file));
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		// Sends no Content-Type header, unlike a PHP server, which sends one with every reply.
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
		exchange.close();
	}
}
