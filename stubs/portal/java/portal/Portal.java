/*
 * Stand-in for the alumni portal and the ad server, which can't be had here. It serves the data of
 * one folder (members.tsv, news.tsv, ads.tsv and image files) on 127.0.0.1 and is meant to be the
 * HTTP proxy of a run (http.proxyHost / http.proxyPort), so the app's own URLs reach it unchanged.
 * It answers by the last segment of the request's path, whatever the host.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Portal {

	/** Rows per page of a paged reply. */
	public volatile int page = 10;
	public final List<Map<String, String>> members;
	public final List<Map<String, String>> news;
	public final List<Map<String, String>> ads;
	public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
	public final Set<String> regIds = ConcurrentHashMap.newKeySet();
	private final File folder;
	private final HttpServer server;

	public Portal(File folder) throws IOException {
		this.folder = folder;
		members = read("members.tsv");
		news = read("news.tsv");
		ads = read("ads.tsv");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private List<Map<String, String>> read(String name) throws IOException {
		List<String> lines = Files.readAllLines(new File(folder, name).toPath());
		String[] header = lines.get(0).split("\t", -1);
		List<Map<String, String>> rows = new CopyOnWriteArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < header.length; i++) {
				row.put(header[i], i < cells.length ? cells[i] : "");
			}
			rows.add(row);
		}
		return rows;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		form.putAll(parse(exchange.getRequestURI().getRawQuery()));
		String reply;
		switch (name) {
		case "AllHandler.ashx":
			StringBuilder tables = new StringBuilder("<NewDataSet>");
			for (Map<String, String> ad : ads) {
				tables.append("<Table1>").append(tag("url", ad.get("url"))).append(tag("title", ad.get("title")))
						.append(tag("image", "~/" + ad.get("image"))).append("</Table1>");
			}
			reply = tables.append("</NewDataSet>").toString();
			break;
		case "PushXml.php":
			StringBuilder items = new StringBuilder("<items>");
			for (Map<String, String> item : news) {
				items.append("<item>").append(tag("title", item.get("title"))).append(tag("Message", item.get("Message")))
						.append(tag("Time", item.get("Time")))
						.append("<ThumbImage>").append(tag("url", item.get("ThumbImage"))).append("</ThumbImage>")
						.append("<image>").append(tag("url", item.get("image"))).append("</image></item>");
			}
			reply = items.append("</items>").toString();
			break;
		case "login.php":
			String user = URLDecoder.decode(form.getOrDefault("username", ""), StandardCharsets.UTF_8);
			String password = URLDecoder.decode(form.getOrDefault("password", ""), StandardCharsets.UTF_8);
			boolean match = members.stream().anyMatch(m -> m.get("username").equals(user) && m.get("password").equals(password));
			reply = json(match, match ? "Login successful!" : "Invalid username or password.");
			break;
		case "feedbackXML.php":
			boolean filled = !form.getOrDefault("name", "").isEmpty() && !form.getOrDefault("feedback", "").isEmpty();
			if (filled) {
				feedback.add(form);
			}
			reply = json(filled, filled ? "Thanks for your feedback." : "Name and feedback are required.");
			break;
		case "SearchXml.php":
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> m : members) {
				String fullName = m.get("FullName").toLowerCase();
				if (fullName.contains(form.getOrDefault("fName", "").toLowerCase())
						&& fullName.contains(form.getOrDefault("lName", "").toLowerCase())
						&& matchesYear(m, form)) {
					found.add(m);
				}
			}
			reply = items(page(found, form), m -> {
				Map<String, String> fields = new LinkedHashMap<>(m);
				fields.remove("password");
				return fields;
			});
			break;
		case "cal_distance.php":
			double lat = Double.parseDouble(form.get("latitude"));
			double lng = Double.parseDouble(form.get("longitude"));
			String within = form.getOrDefault("distance", "");
			List<Map<String, String>> near = new ArrayList<>();
			Map<Map<String, String>, Double> distances = new HashMap<>();
			for (Map<String, String> m : members) {
				if (m.get("latitude").isEmpty() || m.get("longitude").isEmpty() || !matchesYear(m, form)) {
					continue;
				}
				double km = distance(lat, lng, Double.parseDouble(m.get("latitude")), Double.parseDouble(m.get("longitude")));
				if (within.isEmpty() || km <= Double.parseDouble(within)) {
					distances.put(m, km);
					near.add(m);
				}
			}
			near.sort(Comparator.comparing(distances::get));
			reply = items(form.containsKey("pageNo") ? page(near, form) : near, m -> {
				Map<String, String> fields = new LinkedHashMap<>();
				for (String field : Arrays.asList("FullName", "latitude", "longitude", "PresentAddress")) {
					fields.put(field, m.get(field));
				}
				fields.put("distance", String.format(Locale.ROOT, "%.1f", distances.get(m)));
				fields.put("ThumbImage", m.get("ThumbImage"));
				fields.put("YearPassing", m.get("YearPassing"));
				return fields;
			});
			break;
		case "mobile_registration.php":
			String email = form.getOrDefault("emailid", "");
			if (members.stream().anyMatch(m -> m.get("Email").equalsIgnoreCase(email))) {
				reply = "exists";
				break;
			}
			Map<String, String> member = new LinkedHashMap<>();
			for (String field : members.get(0).keySet()) {
				member.put(field, "");
			}
			member.put("FullName", form.getOrDefault("fname", "") + " " + form.getOrDefault("lname", ""));
			member.put("Email", email);
			member.put("YearPassing", form.getOrDefault("pyear", ""));
			member.put("Degree", form.getOrDefault("degree", ""));
			member.put("StreamName", form.getOrDefault("streem", ""));
			member.put("DateofBirth", form.getOrDefault("dob", ""));
			member.put("DateofAnniversary", form.getOrDefault("doa", ""));
			members.add(member);
			reply = "ok";
			break;
		case "register.php":
			regIds.add(form.getOrDefault("regId", ""));
			reply = "ok";
			break;
		case "unregister.php":
			regIds.remove(form.getOrDefault("regId", ""));
			reply = "ok";
			break;
		default:
			File file = new File(folder, path.substring(path.indexOf('/', 1) + 1));
			if (path.indexOf('/', 1) < 0 || !file.isFile()) {
				send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			}
			return;
		}
		send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
	}

	private static boolean matchesYear(Map<String, String> member, Map<String, String> form) {
		String year = form.getOrDefault("pYear", "");
		return year.isEmpty() || year.equals(member.get("YearPassing"));
	}

	private List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> form) {
		int from = Integer.parseInt(form.getOrDefault("pageNo", "0")) * page;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + page, rows.size()));
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private static String items(List<Map<String, String>> rows,
			java.util.function.Function<Map<String, String>, Map<String, String>> fields) {
		StringBuilder xml = new StringBuilder("<items>");
		for (Map<String, String> row : rows) {
			xml.append("<item>");
			fields.apply(row).forEach((k, v) -> xml.append(tag(k, v)));
			xml.append("</item>");
		}
		return xml.append("</items>").toString();
	}

	private static String json(boolean success, String message) {
		return "{\"success\":" + (success ? 1 : 0) + ",\"message\":\"" + message + "\"}";
	}

	private static String tag(String name, String value) {
		String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> values = new HashMap<>();
		if (query == null || query.isEmpty()) {
			return values;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return values;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
