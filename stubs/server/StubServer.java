// Local stand-in for the app's servers (not the real services): one small HTTP server on
// localhost that serves the content folder (feeds, html, images, media, remote config), checks
// logins against its own user/password pair, takes multipart message posts and session pings,
// and records what it receives so that tests can read it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

	/** One received message post: its text fields and the optional file part. */
	public static final class Message {
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public String fileField;
		public String fileName;
		public byte[] fileBytes;
	}

	public static final String CONFIG_PATH = "/app_manager/edit_app/mashup/get_app_config/";

	private final int port;
	private final File contentDir;
	private final String user;
	private final String password;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());
	private final List<Map<String, String>> pings = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private volatile int messageStatus = 200;
	private volatile int pingStatus = 200;
	private HttpServer server;
	private ExecutorService executor;

	/** Port, content folder and login pair from the system properties stub.port, stub.content, stub.login.user, stub.login.password. */
	public StubServer() {
		this(Integer.getInteger("stub.port", 8686), new File(System.getProperty("stub.content", "stubs/server/content")),
				System.getProperty("stub.login.user", "demo"), System.getProperty("stub.login.password", "secret"));
	}

	public StubServer(int port, File contentDir, String user, String password) {
		this.port = port;
		this.contentDir = contentDir;
		this.user = user;
		this.password = password;
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** The bound port (useful when constructed with port 0). */
	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Paths (without query) of every request received, in order. */
	public List<String> getRequests() {
		return snapshot(requests);
	}

	public List<Message> getMessages() {
		return snapshot(messages);
	}

	/** Query parameters of each session ping received. */
	public List<Map<String, String>> getPings() {
		return snapshot(pings);
	}

	public void setMessageStatus(int status) {
		messageStatus = status;
	}

	public void setPingStatus(int status) {
		pingStatus = status;
	}

	private static <T> List<T> snapshot(List<T> list) {
		synchronized (list) {
			return new ArrayList<T>(list);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
			boolean post = "POST".equals(exchange.getRequestMethod());
			if (path.equals("/login") && post) {
				Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
				boolean ok = user.equals(form.get("username")) && password.equals(form.get("password"));
				send(exchange, 200, "application/json", ("{\"authenticated\": " + ok + "}").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/messages") && post) {
				messages.add(parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body));
				send(exchange, messageStatus, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/analytics/log_application_download")) {
				pings.add(query);
				send(exchange, pingStatus, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(CONFIG_PATH)) {
				sendFile(exchange, "config/" + query.get("build") + ".json");
			} else {
				sendFile(exchange, path.substring(1));
			}
		} finally {
			exchange.close();
		}
	}

	private void sendFile(HttpExchange exchange, String relative) throws IOException {
		File root = contentDir.getCanonicalFile();
		File file = new File(root, relative).getCanonicalFile();
		if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
	}

	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
		case "xml": return "text/xml; charset=utf-8";
		case "html": return "text/html; charset=utf-8";
		case "json": return "application/json; charset=utf-8";
		case "png": return "image/png";
		case "mp3": return "audio/mpeg";
		case "mp4": return "video/mp4";
		default: return "application/octet-stream";
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Parses a=1&b=2 (query string or urlencoded form body). */
	private static Map<String, String> parseForm(String text) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return map;
	}

	/** Splits a multipart/form-data body on its boundary; a part with a filename is the file part. */
	private static Message parseMultipart(String contentType, byte[] body) {
		Message message = new Message();
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				break;
			}
			partStart += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = headerParam(headers, "name");
			String fileName = headerParam(headers, "filename");
			if (fileName != null) {
				message.fileField = name;
				message.fileName = fileName;
				message.fileBytes = content;
			} else {
				message.fields.put(name, new String(content, charsetOf(headers)));
			}
			start = next;
		}
		return message;
	}

	private static java.nio.charset.Charset charsetOf(String headers) {
		int at = headers.toLowerCase().indexOf("charset=");
		return at < 0 ? StandardCharsets.UTF_8 : java.nio.charset.Charset.forName(headers.substring(at + 8).split("[;\r\n]")[0].trim());
	}

	/** Value of name="..." or filename="..." in the part's Content-Disposition header. */
	private static String headerParam(String headers, String param) {
		for (String line : headers.split("\r\n")) {
			if (line.toLowerCase().startsWith("content-disposition:")) {
				for (String item : line.split(";")) {
					item = item.trim();
					if (item.startsWith(param + "=")) {
						return item.substring(param.length() + 1).replace("\"", "");
					}
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer();
		server.start();
		System.out.println("Stub server on http://localhost:" + server.getPort() + "/ serving " + server.contentDir.getAbsolutePath());
	}
}
