/*
 * Stand-in for the shop's servers (app, www, passport, gateway, rd, imagecode and suggest hosts).
 * One in-memory server on 127.0.0.1 (the address stubs/hosts gives), http on port 80 and https on port 443; stubs/hosts points the
 * app's host names here and a self-signed certificate made at build time serves https. Its state
 * lives in memory; the products come from the catalogue file (stubs/catalogue.json).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {

	/** An endpoint: works out the answer from the request; a String is sent as it is (an HTML page when it starts with "<html"), bytes as a PNG picture, anything else as JSON. */
	public interface Endpoint {
		Object answer(Request request) throws Exception;
	}

	/** What an endpoint reads of a request. */
	public static class Request {
		public final String host;
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, String> cookies = new LinkedHashMap<String, String>();
		/** Every value of each parameter, in order (a key can repeat, e.g. cartItems[]). */
		public final Map<String, java.util.List<String>> lists = new LinkedHashMap<String, java.util.List<String>>();
		final Map<String, String> setCookies = new LinkedHashMap<String, String>();
		final Map<String, String> setHostCookies = new LinkedHashMap<String, String>();
		/** The raw body, and the Content-Type of a multipart one (its fields are not in params). */
		public final byte[] body;
		public final String multipart;

		Request(HttpExchange exchange) throws IOException {
			String h = exchange.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceAll(":\\d+$", "");
			method = exchange.getRequestMethod();
			path = exchange.getRequestURI().getPath();
			parse(exchange.getRequestURI().getRawQuery());
			body = readAll(exchange.getRequestBody());
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			multipart = contentType != null && contentType.startsWith("multipart/form-data") ? contentType : null;
			if (multipart == null) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String pair : cookie.split(";")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
					}
				}
			}
		}

		private void parse(String form) {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
					lists.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), k -> new java.util.ArrayList<String>())
							.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		public String param(String name) {
			return params.get(name);
		}

		public int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (RuntimeException e) {
				return fallback;
			}
		}

		public void setCookie(String name, String value) {
			setCookies.put(name, value);
		}

		/** Tells the client to drop a cookie (an empty value that has already expired, in the Netscape date form the app's client reads). */
		public void expireCookie(String name) {
			setCookies.put(name, "; Expires=Thu, 01-Jan-1970 00:00:00 GMT");
		}

		/** A cookie for this host alone (no Domain attribute). */
		public void setHostCookie(String name, String value) {
			setHostCookies.put(name, value);
		}
	}

	/** An answer with a status other than 200 (the app treats any such answer as having no body). */
	public static class Status extends RuntimeException {
		final int code;
		final String body;

		public Status(int code) {
			this(code, "");
		}

		Status(int code, String body) {
			super("status " + code);
			this.code = code;
			this.body = body;
		}
	}

	private static ShopServer instance;

	public final Catalogue catalogue;
	public final Passport passport = new Passport();
	public final Cart cart = new Cart();
	public final Orders orders = new Orders();
	public final UserCentre userCentre = new UserCentre();
	private final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();
	private final Map<String, Integer> hits = new java.util.concurrent.ConcurrentHashMap<String, Integer>();
	private final Map<String, Status> failures = new java.util.concurrent.ConcurrentHashMap<String, Status>();
	private final Gson gson = new Gson();
	private HttpServer http;
	private HttpsServer https;

	/** Starts the server once for this JVM (both ports) and returns it. */
	public static synchronized ShopServer start() throws Exception {
		if (instance == null) {
			ShopServer server = new ShopServer(Catalogue.load(System.getProperty("stubs.data", "stubs/catalogue.json")));
			server.listen();
			instance = server;
		}
		return instance;
	}

	ShopServer(Catalogue catalogue) {
		this.catalogue = catalogue;
		Endpoints.register(this);
	}

	/** Registers an endpoint for a host ("app", "www", ... or "*" for any) and a path. */
	public void on(String host, String path, Endpoint endpoint) {
		endpoints.put(host + path, endpoint);
	}

	/** How many requests reached a path so far. */
	public int hits(String path) {
		return hits.getOrDefault(path, 0);
	}

	/** Makes a path answer with the given status and body (a test's own call), until {@link #recover()}. */
	public void failWith(String path, int status, String body) {
		failures.put(path, new Status(status, body));
	}

	public void recover() {
		failures.clear();
	}

	private void listen() throws Exception {
		// The address the hosts file gives the app's hosts (127.0.0.1 in stubs/hosts).
		java.net.InetAddress address = java.net.InetAddress.getByName("app.shop.example");
		http = HttpServer.create(new InetSocketAddress(address, 80), 50);
		http.createContext("/", this::handle);
		http.start();
		String keystore = System.getProperty("stubs.keystore");
		if (keystore != null) {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keystore)) {
				keys.load(in, password);
			}
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(factory.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", this::handle);
			https.start();
		}
	}

	/** How many requests the server is answering now. */
	public int inFlight() {
		return inFlight.get();
	}

	private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

	private void handle(HttpExchange exchange) throws IOException {
		inFlight.incrementAndGet();
		try {
			answer(exchange);
		} finally {
			inFlight.decrementAndGet();
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json;charset=UTF-8";
		try {
			Request request = new Request(exchange);
			hits.merge(request.path, 1, Integer::sum);
			if (failures.containsKey(request.path)) {
				throw failures.get(request.path);
			}
			String shortHost = request.host.replaceAll("\\..*$", "");
			Endpoint endpoint = endpoints.get(shortHost + request.path);
			if (endpoint == null) {
				endpoint = endpoints.get("*" + request.path);
			}
			// A path registered with a trailing "/" serves every path under it (e.g. /load/download/).
			for (String under = request.path; endpoint == null && under.lastIndexOf('/') > 0;) {
				under = under.substring(0, under.lastIndexOf('/'));
				endpoint = endpoints.get(shortHost + under + "/");
			}
			if (endpoint == null && request.path.endsWith(".jpg")) {
				body = Pictures.jpeg(request.path);
				type = "image/jpeg";
			} else if (endpoint == null) {
				throw new Status(404);
			} else {
				Object answer = endpoint.answer(request);
				if (answer instanceof byte[]) {
					body = (byte[]) answer;
					type = body.length > 3 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G' ? "image/png" : "application/octet-stream";
				} else {
					body = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
					type = answer instanceof String && ((String) answer).startsWith("<html") ? "text/html;charset=UTF-8" : type;
				}
			}
			for (Map.Entry<String, String> cookie : request.setCookies.entrySet()) {
				exchange.getResponseHeaders().add("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + "; Path=/; Domain=.shop.example");
			}
			for (Map.Entry<String, String> cookie : request.setHostCookies.entrySet()) {
				exchange.getResponseHeaders().add("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + "; Path=/");
			}
		} catch (Status e) {
			status = e.code;
			body = e.body.getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static JsonObject object(Object... keysAndValues) {
		JsonObject object = new JsonObject();
		Gson gson = new Gson();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			object.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
		}
		return object;
	}
}
