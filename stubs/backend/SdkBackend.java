package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's backend (login bridging, recharge orders, statistics): a small HTTP server
 * on loopback. It prints one line for each request it handles and keeps those lines in {@link #lines}.
 */
public class SdkBackend {
	public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
	private final String secret;
	private final Map<String, String> userIds = new ConcurrentHashMap<String, String>(); // account -> user id
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>(); // token -> user id
	private final AtomicInteger counter = new AtomicInteger(1000);

	private SdkBackend(String secret) {
		this.secret = secret;
	}

	public static SdkBackend start(int port, String secret) throws IOException {
		final SdkBackend backend = new SdkBackend(secret);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				backend.handle(exchange);
			}
		});
		server.start();
		return backend;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = new TreeMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String answer;
		if (path.startsWith("/login/bridging/")) {
			answer = bridging(p);
		} else if (path.equals("/pay/recharge")) {
			answer = recharge(p);
		} else if (path.equals("/stat/event")) {
			answer = statistics(p);
		} else {
			answer = fail("unknown path");
		}
		String line = "backend " + path + " " + p + " -> " + answer;
		lines.add(line);
		System.out.println(line);
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String bridging(Map<String, String> p) {
		String u = p.get("u");
		if (u == null || u.isEmpty() || p.get("s") == null || p.get("s").isEmpty()) {
			return fail("账号信息错误");
		}
		String userId = userIds.computeIfAbsent(u, k -> String.valueOf(counter.incrementAndGet()));
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, userId);
		long expiry = System.currentTimeMillis() + 24 * 3600 * 1000L;
		return "{\"code\":0,\"data\":{\"token\":\"" + token + "\",\"userId\":\"" + userId + "\",\"expiry\":\""
				+ expiry + "\"}}";
	}

	private String recharge(Map<String, String> p) {
		String userId = p.get("user_id");
		if (userId == null || !userId.equals(tokens.get(p.get("token")))) {
			return fail("登录凭证无效");
		}
		double amount;
		try {
			amount = Double.parseDouble(p.get("amount"));
		} catch (RuntimeException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return fail("充值金额错误");
		}
		String e3 = p.get("e3") == null ? "" : p.get("e3");
		return "{\"code\":0,\"data\":{\"order_sn\":\"SN" + counter.incrementAndGet() + "\",\"e3\":\"" + e3 + "\"}}";
	}

	private String statistics(Map<String, String> p) {
		String sign = p.remove("sign");
		StringBuilder plain = new StringBuilder();
		for (String v : p.values()) {
			plain.append(v);
		}
		try {
			byte[] md5 = MessageDigest.getInstance("MD5")
					.digest(plain.append(secret).toString().getBytes(StandardCharsets.UTF_8));
			if (String.format("%032x", new BigInteger(1, md5)).equals(sign)) {
				return "{\"code\":0,\"data\":{}}";
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return fail("签名错误");
	}

	private static String fail(String message) {
		return "{\"code\":1,\"message\":\"" + message + "\"}";
	}
}
