package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend, {base}/app/index.php/api/{endpoint}: a small HTTP server on
 * loopback. It keeps customers, members, bookings, feedback and registered devices in memory,
 * seeded from the files in standin/data, answers each endpoint from that state and the request
 * (query, form or multipart fields), and serves the images its games and promotions name under
 * /images/. Every answer carries errorMsg: "success", or the reason it failed.
 */
public class BackendServer implements HttpHandler {

	public static final String API_PATH = "/app/index.php/api";

	private static final Pattern FIELD_NAME = Pattern.compile("name=\"([^\"]*)\"");

	/** Customers by customerid, members by memberid, bookings by bookingid, devices by deviceid. */
	public final Map<String, JSONObject> customers = new LinkedHashMap<String, JSONObject>();
	public final Map<String, JSONObject> members = new LinkedHashMap<String, JSONObject>();
	public final Map<String, JSONObject> bookings = new LinkedHashMap<String, JSONObject>();
	public final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();

	public final JSONArray games;
	private final JSONArray news;
	private final String terms;
	private final HttpServer server;

	public BackendServer(int port) throws IOException, JSONException {
		JSONArray seed = new JSONArray(read("data/members.json"));
		for (int i = 0; i < seed.length(); i++) {
			JSONObject member = seed.getJSONObject(i);
			JSONObject customer = (JSONObject) member.remove("customer");
			member.put("customerid", customer == null ? "0" : customer.getString("customerid"));
			member.put("socialnetworkid", "");
			members.put(member.getString("memberid"), member);
			if (customer != null) {
				customers.put(customer.getString("customerid"), customer);
			}
		}
		seed = new JSONArray(read("data/bookings.json"));
		for (int i = 0; i < seed.length(); i++) {
			bookings.put(seed.getJSONObject(i).getString("bookingid"), seed.getJSONObject(i));
		}
		games = new JSONArray(read("data/games.json"));
		news = new JSONArray(read("data/promotions.json"));
		terms = read("data/terms.txt");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
	}

	public BackendServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public String hostUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/images/")) {
				InputStream image = BackendServer.class.getResourceAsStream("data" + path);
				byte[] bytes = image == null ? new byte[0] : readAll(image);
				reply(exchange, image == null ? 404 : 200, "image/png", bytes);
				return;
			}
			JSONObject answer = null;
			if (path.startsWith(API_PATH + "/")) {
				Map<String, String> fields = fields(exchange);
				synchronized (this) {
					answer = answer(path.substring(API_PATH.length() + 1), fields);
				}
			}
			if (answer == null) {
				answer = failure("Unknown endpoint " + path);
			}
			reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private JSONObject answer(String endpoint, Map<String, String> in) throws JSONException {
		String missing;
		switch (endpoint) {
		case "registerDevice":
			if ((missing = missing(in, "deviceid", "regid")) != null) {
				return failure(missing);
			}
			devices.put(in.get("deviceid"), copy(in, "deviceid", "devicetype", "regid", "status", "socialnetworkid"));
			return success();
		case "getUserWithSocialID": {
			if ((missing = missing(in, "socialnetworkid")) != null) {
				return failure(missing);
			}
			JSONObject customer = customerWithSocialId(in.get("socialnetworkid"));
			if (customer == null) {
				return failure("No user with this socialnetworkid");
			}
			JSONObject member = memberOf(customer.getString("customerid"));
			return copy(customer, success(), "customerid", "firstname", "gender", "dob", "email", "mobile",
					"loginby", "socialnetworkid").put("memberid", member == null ? "" : member.getString("memberid"));
		}
		case "get_memberid": {
			if ((missing = missing(in, "socialnetworkid")) != null) {
				return failure(missing);
			}
			String socialId = in.get("socialnetworkid");
			JSONObject customer = customerWithSocialId(socialId);
			if (customer == null) {
				customer = newCustomer(socialId);
			}
			String customerId = customer.getString("customerid");
			JSONObject member = memberOf(customerId);
			if (member == null) {
				member = new JSONObject().put("memberid", nextId(members, 880001)).put("password", "")
						.put("customerid", customerId).put("socialnetworkid", socialId);
				members.put(member.getString("memberid"), member);
			}
			return success().put("memberid", member.getString("memberid")).put("userid", customerId)
					.put("socialnetworkid", socialId);
		}
		case "updateUser": {
			JSONObject customer = customers.get(in.get("userid"));
			if (customer == null) {
				return failure("Unknown userid");
			}
			for (String field : new String[] { "socialnetworkid", "firstname", "gender", "mobile", "dob", "email", "loginby" }) {
				if (in.containsKey(field)) {
					customer.put(field, in.get(field));
				}
			}
			return success();
		}
		case "smartlaunchLogin": {
			if ((missing = missing(in, "memberid", "password")) != null) {
				return failure(missing);
			}
			JSONObject member = members.get(in.get("memberid"));
			if (member == null || !member.getString("password").equals(in.get("password"))) {
				return failure("Invalid MemberID or Password");
			}
			String socialId = in.containsKey("socialid") ? in.get("socialid") : "";
			String customerId = member.getString("customerid");
			if (socialId.length() > 0) {
				// the member's account is linked to the social account signed in
				(customers.containsKey(customerId) ? customers.get(customerId) : member).put("socialnetworkid", socialId);
			}
			return success().put("userid", customerId).put("memberid", member.getString("memberid"))
					.put("socialnetworkid", socialId);
		}
		case "registerCustomer": {
			JSONObject member = members.get(in.get("memberid"));
			if (member == null) {
				return failure("Unknown memberid");
			}
			if ("0".equals(member.getString("customerid"))) {
				member.put("customerid", newCustomer(member.getString("socialnetworkid")).getString("customerid"));
			}
			return success().put("customerid", member.getString("customerid"));
		}
		case "getUser": {
			JSONObject customer = customers.get(in.get("userid"));
			if (customer == null) {
				return failure("Unknown userid");
			}
			return copy(customer, success(), "firstname", "gender", "email", "dob", "mobile");
		}
		case "change_password": {
			if ((missing = missing(in, "userid", "newpassword")) != null) {
				return failure(missing);
			}
			JSONObject member = memberOf(in.get("userid"));
			if (member == null) {
				return failure("Unknown userid");
			}
			member.put("password", in.get("newpassword"));
			return success();
		}
		case "sendFeedback":
			if ((missing = missing(in, "userid", "feedback")) != null) {
				return failure(missing);
			}
			if (!customers.containsKey(in.get("userid"))) {
				return failure("Unknown userid");
			}
			feedback.add(copy(in, "userid", "feedback"));
			return success();
		case "fetchterms":
			return success().put("terms", terms);
		case "fetch_promotion_news": {
			JSONArray active = new JSONArray();
			for (int i = 0; i < news.length(); i++) {
				if ("1".equals(news.getJSONObject(i).getString("is_active"))) {
					active.put(withImageUrls(news.getJSONObject(i), "image", "icon"));
				}
			}
			return success().put("news", active);
		}
		case "fetch_game_list": {
			List<JSONObject> newestFirst = new ArrayList<JSONObject>();
			for (int i = 0; i < games.length(); i++) {
				newestFirst.add(withImageUrls(games.getJSONObject(i), "gamepic", "gameicon"));
			}
			Collections.sort(newestFirst, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.optString("addeddate").compareTo(a.optString("addeddate"));
				}
			});
			return success().put("games", new JSONArray(newestFirst));
		}
		case "roombooking": {
			if ((missing = missing(in, "userid", "starttime", "endtime", "date", "numberofpeople", "contactnumber",
					"bookingtime")) != null) {
				return failure(missing);
			}
			if (!customers.containsKey(in.get("userid"))) {
				return failure("Unknown userid");
			}
			String bookingId = nextId(bookings, 1);
			bookings.put(bookingId, new JSONObject().put("bookingid", bookingId).put("customeridfk", in.get("userid"))
					.put("date", in.get("date")).put("is_active", "1").put("numberofpeople", in.get("numberofpeople"))
					.put("roomidfk", "1").put("sessionstarttime", in.get("starttime"))
					.put("sessionendtime", in.get("endtime")).put("bookingtime", in.get("bookingtime"))
					.put("contactnumber", in.get("contactnumber")));
			return success().put("bookingid", bookingId);
		}
		case "fetch_customer_bookings": {
			if ((missing = missing(in, "userid")) != null) {
				return failure(missing);
			}
			JSONArray active = new JSONArray();
			for (JSONObject booking : bookings.values()) {
				if (booking.getString("customeridfk").equals(in.get("userid")) && "1".equals(booking.getString("is_active"))) {
					active.put(booking);
				}
			}
			return success().put("bookings", active);
		}
		case "cancelbooking": {
			JSONObject booking = bookings.get(in.get("bookingid"));
			if (booking == null || !booking.getString("customeridfk").equals(in.get("userid"))) {
				return failure("Unknown booking");
			}
			booking.put("is_active", "0");
			return success();
		}
		default:
			return null;
		}
	}

	private JSONObject customerWithSocialId(String socialId) throws JSONException {
		for (JSONObject customer : customers.values()) {
			if (customer.getString("socialnetworkid").equals(socialId)) {
				return customer;
			}
		}
		return null;
	}

	private JSONObject memberOf(String customerId) throws JSONException {
		for (JSONObject member : members.values()) {
			if (member.getString("customerid").equals(customerId)) {
				return member;
			}
		}
		return null;
	}

	private JSONObject newCustomer(String socialId) throws JSONException {
		String customerId = nextId(customers, 1);
		JSONObject customer = new JSONObject().put("customerid", customerId).put("socialnetworkid", socialId);
		for (String field : new String[] { "firstname", "gender", "dob", "email", "mobile", "loginby" }) {
			customer.put(field, "");
		}
		customers.put(customerId, customer);
		return customer;
	}

	/** One more than the highest numeric key, or first. */
	private static String nextId(Map<String, JSONObject> records, long first) {
		long next = first;
		for (String id : records.keySet()) {
			next = Math.max(next, Long.parseLong(id) + 1);
		}
		return String.valueOf(next);
	}

	/** A copy of record whose image fields are URLs on this server; "0", "" and "null" mean none. */
	private JSONObject withImageUrls(JSONObject record, String... imageFields) throws JSONException {
		JSONObject copy = new JSONObject(record.toString());
		for (String field : imageFields) {
			String name = copy.getString(field);
			if (!name.equals("0") && !name.equals("") && !name.equals("null")) {
				copy.put(field, hostUrl() + "/images/" + name);
			}
		}
		return copy;
	}

	private static String missing(Map<String, String> in, String... names) {
		for (String name : names) {
			if (!in.containsKey(name) || in.get(name).length() == 0) {
				return name + " is missing";
			}
		}
		return null;
	}

	private static JSONObject copy(Map<String, String> in, String... names) throws JSONException {
		JSONObject record = new JSONObject();
		for (String name : names) {
			record.put(name, in.containsKey(name) ? in.get(name) : "");
		}
		return record;
	}

	private static JSONObject copy(JSONObject from, JSONObject to, String... names) throws JSONException {
		for (String name : names) {
			to.put(name, from.getString(name));
		}
		return to;
	}

	private static JSONObject success() throws JSONException {
		return new JSONObject().put("errorMsg", "success");
	}

	private static JSONObject failure(String reason) throws JSONException {
		return new JSONObject().put("errorMsg", reason);
	}

	/** The query's fields, then those of a form or multipart body. */
	private static Map<String, String> fields(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		decodeForm(exchange.getRequestURI().getRawQuery(), fields);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(exchange.getRequestBody());
		if (type == null) {
			return fields;
		}
		Matcher boundary = Pattern.compile("boundary=([^;]+)").matcher(type);
		if (type.startsWith("multipart/form-data") && boundary.find()) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
				int headersEnd = part.indexOf("\r\n\r\n");
				Matcher name = FIELD_NAME.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
				if (name.find()) {
					String value = part.substring(headersEnd + 4);
					value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
					fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			decodeForm(new String(body, StandardCharsets.UTF_8), fields);
		}
		return fields;
	}

	private static void decodeForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String read(String resource) throws IOException {
		return new String(readAll(BackendServer.class.getResourceAsStream(resource)), StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
