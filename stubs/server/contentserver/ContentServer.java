package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the platform's content server, the maker's server behind R.string.rootUrl, which
 * can't be had here. It answers the paths the app calls under that root, computing every answer
 * from the data file stubs/server/contentserver/data.json (read relative to the working
 * directory, the project root): lists filtered by school and paged by time, details looked up by
 * id, the home page assembled from the school's items. Unknown path or id: HTTP 404; a request it
 * can't parse: HTTP 400.
 *
 * Run alone: java -cp <classes>:<android-all jar for org.json> contentserver.ContentServer [rootUrl]
 */
public final class ContentServer {
	static final String DATA_FILE = "stubs/server/contentserver/data.json";
	static final String STRINGS_FILE = "src/main/res/values/strings.xml";
	/** items per page of the paged lists */
	static final int PAGE_SIZE = 10;
	/** images per answer of getSceneryUpdate */
	static final int UPDATE_SIZE = 20;
	/** how many of the school's newest ads, news and xgxj getMain shows */
	static final int HOME_ADS = 5, HOME_NEWS = 3, HOME_XGXJ = 4;
	static final int DOWNLOAD_SIZE = 40 * 1024;
	private static final int ALL = Integer.MAX_VALUE;

	private static HttpServer server;
	private static ExecutorService pool;
	private static boolean running;
	private static String root;
	private static JSONObject data;
	private static byte[] png;

	private ContentServer() {
	}

	/** 404 */
	private static class NotFound extends RuntimeException {
		NotFound(String what) {
			super(what);
		}
	}

	private record Reply(String type, byte[] body) {
	}

	private interface Route {
		Reply answer(Map<String, String> p) throws Exception;
	}

	/** the JSON shape an item takes in an answer */
	private interface Shape {
		JSONObject of(JSONObject item) throws JSONException;
	}

	private static final Map<String, Route> ROUTES = new HashMap<>();

	static {
		ROUTES.put("apps/hi/getMain", ContentServer::home);
		ROUTES.put("apps/hi/getLifeList", p -> page(p, "life", ContentServer::news));
		ROUTES.put("apps/hi/getStudyList", p -> page(p, "study", ContentServer::news));
		ROUTES.put("apps/hi/getMoreNews", p -> page(p, "news", ContentServer::news));
		ROUTES.put("apps/hi/getMoreHiXueZhang", p -> page(p, "xgxj", ContentServer::news));
		ROUTES.put("apps/hi/getMoreHiAd", p -> page(p, "ad", ContentServer::ad));
		ROUTES.put("apps/hi/getHiSlide", p -> detail("slide", p.get("id")));
		ROUTES.put("apps/hi/getHiNews", p -> detail("news", p.get("id")));
		ROUTES.put("apps/hi/getHiBaoDao", p -> detail("baodao", p.get("id")));
		ROUTES.put("apps/hi/getHiXueZhang", p -> detail("xgxj", p.get("id")));
		ROUTES.put("apps/hi/getHiAd", p -> detail("ad", p.get("id")));
		ROUTES.put("apps/hi/getHiLife", p -> detail("life", p.get("id")));
		ROUTES.put("apps/hi/getHiStudy", p -> detail("study", p.get("id")));
		ROUTES.put("apps/hi/getCollege", p -> detail("college", p.get("id")));
		ROUTES.put("apps/enroll/getDescByZzs", p -> detail("ad", p.get("idZzs")));
		ROUTES.put("apps/hi/getTuiJianType", ContentServer::recommendGroups);
		ROUTES.put("apps/hi/getTuiJianItem", ContentServer::recommendItem);
		ROUTES.put("apps/hi/getCollegeList", ContentServer::collegeList);
		ROUTES.put("apps/hi/getSchoolList", p -> json(data.getJSONArray("schools")));
		ROUTES.put("apps/hi/getSceneryType", ContentServer::sceneryTypes);
		ROUTES.put("apps/hi/getSceneryList", ContentServer::sceneryList);
		ROUTES.put("apps/hi/getSceneryUpdate", ContentServer::sceneryUpdate);
		ROUTES.put("apps/hi/image", p -> new Reply("image/png", png()));
		ROUTES.put("apps/hi/download", ContentServer::download);
	}

	// ---- start / stop ----

	/** Starts the server for rootUrl (e.g. http://127.0.0.1:18089/mp/); does nothing when it runs. */
	public static synchronized void start(String rootUrl) {
		if (running) {
			return;
		}
		try {
			URI uri = URI.create(rootUrl);
			root = rootUrl.endsWith("/") ? rootUrl : rootUrl + "/";
			String prefix = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
			data = new JSONObject(Files.readString(Path.of(DATA_FILE), StandardCharsets.UTF_8));
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
				s.createContext(prefix, ContentServer::handle);
				pool = Executors.newFixedThreadPool(4, r -> {
					Thread t = new Thread(r, "content-server");
					t.setDaemon(true);
					return t;
				});
				s.setExecutor(pool);
				s.start();
				server = s;
			} catch (BindException e) {
				// the same server, started by another class loader in this JVM
				System.err.println("content server: port " + uri.getPort() + " in use, taken as running");
			}
			running = true;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(DATA_FILE + ": " + e.getMessage(), e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			pool.shutdownNow();
		}
		server = null;
		pool = null;
		running = false;
	}

	/** Runs the server alone: rootUrl from args[0], else R.string.rootUrl from strings.xml. */
	public static void main(String[] args) throws IOException {
		String rootUrl = args.length > 0 ? args[0] : rootUrlFromStrings();
		start(rootUrl);
		System.out.println("content server at " + root);
	}

	private static String rootUrlFromStrings() throws IOException {
		String xml = Files.readString(Path.of(STRINGS_FILE), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("name=\"rootUrl\"[^>]*>([^<]+)<").matcher(xml);
		if (!m.find()) {
			throw new IllegalStateException("no rootUrl in " + STRINGS_FILE);
		}
		return m.group(1).trim();
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod())) {
				p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			Route route = ROUTES.get(path);
			if (route == null) {
				throw new NotFound(path);
			}
			send(ex, 200, route.answer(p));
		} catch (NotFound e) {
			send(ex, 404, text("not found: " + e.getMessage()));
		} catch (Exception e) {
			send(ex, 400, text("bad request: " + e));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, Reply reply) throws IOException {
		ex.getResponseHeaders().set("Content-Type", reply.type());
		ex.sendResponseHeaders(status, reply.body().length);
		ex.getResponseBody().write(reply.body());
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> p = new HashMap<>();
		if (raw == null || raw.isEmpty()) {
			return p;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return p;
	}

	private static Reply json(Object value) throws JSONException {
		String body = new JSONObject().put("data", value).toString();
		return new Reply("application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply text(String s) {
		return new Reply("text/plain;charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	// ---- routes ----

	/** the school's slides, colleges, check-in and recommend items in file order; its newest ads, news, xgxj */
	private static Reply home(Map<String, String> p) throws JSONException {
		String school = school(p.get("idSchool"));
		JSONObject d = new JSONObject();
		d.put("slide", shape(ofSchool("slide", school), ALL, ContentServer::slide));
		d.put("ad", shape(newest(ofSchool("ad", school), null, true), HOME_ADS, ContentServer::ad));
		d.put("news", shape(newest(ofSchool("news", school), null, true), HOME_NEWS, ContentServer::news));
		d.put("college", shape(colleges(school), ALL, ContentServer::college));
		d.put("baodao", shape(ofSchool("baodao", school), ALL, ContentServer::news));
		d.put("tuijian", shape(ofSchool("tuijian", school), ALL, ContentServer::news));
		d.put("xgxj", shape(newest(ofSchool("xgxj", school), null, true), HOME_XGXJ, ContentServer::news));
		return json(d);
	}

	/** The school's items older than time, newest first, one page; totalCount counts them all. */
	private static Reply page(Map<String, String> p, String list, Shape shape) throws JSONException {
		List<JSONObject> all = ofSchool(list, school(p.get("idSchool")));
		JSONObject d = new JSONObject();
		d.put("totalCount", all.size());
		d.put("list", shape(newest(all, p.get("time"), true), PAGE_SIZE, shape));
		return json(d);
	}

	private static Reply detail(String list, String id) throws JSONException {
		return json(byId(list, id).getString("content"));
	}

	private static Reply recommendGroups(Map<String, String> p) throws JSONException {
		JSONArray groups = byId("tuijian", p.get("idTuiJian")).getJSONArray("groups");
		JSONArray out = new JSONArray();
		for (JSONObject g : list(groups)) {
			JSONArray children = new JSONArray();
			for (JSONObject c : list(g.getJSONArray("list"))) {
				children.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name")));
			}
			out.put(new JSONObject().put("id", g.getString("id")).put("name", g.getString("name")).put("list", children));
		}
		return json(out);
	}

	private static Reply recommendItem(Map<String, String> p) throws JSONException {
		String id = p.get("id");
		for (JSONObject item : list(data.getJSONArray("tuijian"))) {
			for (JSONObject g : list(item.getJSONArray("groups"))) {
				for (JSONObject c : list(g.getJSONArray("list"))) {
					if (c.getString("id").equals(id)) {
						return json(c.getString("content"));
					}
				}
			}
		}
		throw new NotFound(id);
	}

	/** all the school's entries in file order, group headers (id "") included */
	private static Reply collegeList(Map<String, String> p) throws JSONException {
		return json(shape(ofSchool("college", school(p.get("idSchool"))), ALL, ContentServer::college));
	}

	private static Reply sceneryTypes(Map<String, String> p) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject type : ofSchool("scenery", school(p.get("idSchool")))) {
			out.put(new JSONObject().put("id", type.getString("id")).put("name", type.getString("name")));
		}
		return json(out);
	}

	/** up to size images of the type older than time, newest first */
	private static Reply sceneryList(Map<String, String> p) throws JSONException {
		List<JSONObject> images = list(byId("scenery", p.get("idType")).getJSONArray("images"));
		String size = p.get("size");
		int max = size == null || size.isEmpty() ? UPDATE_SIZE : Integer.parseInt(size);
		JSONObject d = new JSONObject().put("list", shape(newest(images, p.get("time"), true), max, ContentServer::scenery));
		return json(d);
	}

	/** images of the type newer than time, newest first, the first 20, with the page count */
	private static Reply sceneryUpdate(Map<String, String> p) throws JSONException {
		List<JSONObject> images = list(byId("scenery", p.get("idType")).getJSONArray("images"));
		List<JSONObject> newer = newest(images, p.get("time"), false);
		JSONObject d = new JSONObject();
		d.put("totalPages", (newer.size() + UPDATE_SIZE - 1) / UPDATE_SIZE);
		d.put("list", shape(newer, UPDATE_SIZE, ContentServer::scenery));
		return json(d);
	}

	private static Reply download(Map<String, String> p) {
		if (!"hi.apk".equals(p.get("file"))) {
			throw new NotFound(p.get("file"));
		}
		byte[] body = new byte[DOWNLOAD_SIZE];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i * 31 + i / 256);
		}
		return new Reply("application/octet-stream", body);
	}

	// ---- shapes: each item as the app's parsers read it ----

	private static JSONObject news(JSONObject o) throws JSONException {
		return new JSONObject().put("id", o.getString("id")).put("content", o.getString("content"))
				.put("time", o.getString("time")).put("desc", o.getString("desc")).put("author", o.getString("author"))
				.put("title", o.getString("title")).put("image", image(o.getString("id")));
	}

	private static JSONObject ad(JSONObject o) throws JSONException {
		return new JSONObject().put("id", o.getString("id")).put("content", o.getString("content"))
				.put("time", o.getString("time")).put("url", o.getString("url")).put("image", image(o.getString("id")))
				.put("school", o.getString("school")).put("tip", o.getString("tip")).put("title", o.getString("title"));
	}

	private static JSONObject slide(JSONObject o) throws JSONException {
		return new JSONObject().put("author", o.getString("author")).put("content", o.getString("content"))
				.put("title", o.getString("title")).put("idSlide", o.getString("id"))
				.put("publishtime", o.getString("time")).put("image", image(o.getString("id")))
				.put("module", o.getString("module"));
	}

	private static JSONObject college(JSONObject o) throws JSONException {
		return new JSONObject().put("id", o.getString("id")).put("content", o.getString("content"))
				.put("name", o.getString("name"));
	}

	private static JSONObject scenery(JSONObject o) throws JSONException {
		return new JSONObject().put("image", image(o.getString("id"))).put("name", o.getString("name"))
				.put("latitude", o.getString("latitude")).put("longitude", o.getString("longitude"))
				.put("time", o.getString("time"));
	}

	private static String image(String id) {
		return root + "apps/hi/image?id=" + id;
	}

	// ---- lookup and paging ----

	private static String school(String id) throws JSONException {
		for (JSONObject s : list(data.getJSONArray("schools"))) {
			if (s.getString("id").equals(id)) {
				return id;
			}
		}
		throw new NotFound("school " + id);
	}

	private static List<JSONObject> ofSchool(String name, String school) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject item : list(data.getJSONArray(name))) {
			if (item.getString("school").equals(school)) {
				out.add(item);
			}
		}
		return out;
	}

	/** an item of the list by id; the empty id of a group header is no item */
	private static JSONObject byId(String name, String id) throws JSONException {
		if (id != null && !id.isEmpty()) {
			for (JSONObject item : list(data.getJSONArray(name))) {
				if (item.getString("id").equals(id)) {
					return item;
				}
			}
		}
		throw new NotFound(name + " " + id);
	}

	/** the school's colleges without the group headers */
	private static List<JSONObject> colleges(String school) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject item : ofSchool("college", school)) {
			if (!item.getString("id").isEmpty()) {
				out.add(item);
			}
		}
		return out;
	}

	/**
	 * Items older (or newer, when older is false) than time, newest first; all of them when time
	 * is empty or "null".
	 */
	private static List<JSONObject> newest(List<JSONObject> items, String time, boolean older) {
		boolean all = time == null || time.isEmpty() || "null".equals(time);
		long limit = all ? 0 : Long.parseLong(time);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject item : items) {
			long t = timeOf(item);
			if (all || (older ? t < limit : t > limit)) {
				out.add(item);
			}
		}
		out.sort(Comparator.comparingLong(ContentServer::timeOf).reversed());
		return out;
	}

	private static long timeOf(JSONObject item) {
		return Long.parseLong(item.optString("time"));
	}

	private static JSONArray shape(List<JSONObject> items, int max, Shape shape) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < items.size() && i < max; i++) {
			out.put(shape.of(items.get(i)));
		}
		return out;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.getJSONObject(i));
		}
		return out;
	}

	/** the placeholder picture, the same for every id */
	private static synchronized byte[] png() throws IOException {
		if (png == null) {
			BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < img.getHeight(); y++) {
				for (int x = 0; x < img.getWidth(); x++) {
					img.setRGB(x, y, y < 40 ? 0xB0C4DE : 0x708090);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
		}
		return png;
	}
}
