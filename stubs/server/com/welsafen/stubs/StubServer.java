/*
 * Stand-in for the servers the app talks to, none of which can be had here: the video portal
 * (WTSettings.DEF_URL, www.travel-video.example), the start-up configuration server
 * (code.example), the video hosts (video.example, video.travel-video.example,
 * video.scenicmedia.example) and the Sina (api.weibo.example) and Tencent (open.t.qq.example)
 * Weibo posting endpoints. One HttpServer on 127.0.0.1 answers them all by Host and path; the
 * app's requests reach it through the JVM proxy settings that start() sets. It works on the data
 * in catalog.json beside it: it filters, orders and pages the videos, stores comments and posted
 * statuses and counts plays.
 */
package com.welsafen.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

	static final String PORTAL = "www.travel-video.example";
	static final String CONFIG = "code.example";
	static final String SINA = "api.weibo.example";
	static final String TENCENT = "open.t.qq.example";
	static final List<String> VIDEO_HOSTS = Arrays.asList("video.example", "video.travel-video.example", "video.scenicmedia.example");
	static final int PAGE_SIZE = 10;
	static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();

	private static StubServer instance;

	private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();
	private final Map<String, Object> data;
	private final Map<String, List<Map<String, String>>> posts = new HashMap<String, List<Map<String, String>>>();
	private final HttpServer server;
	private long lastPostId = 3400;

	/**
	 * Starts the server once, loads catalog.json and points the JVM's http proxy at it. Later
	 * calls return the running server.
	 */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	private StubServer() throws IOException {
		try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)) {
			data = gson.fromJson(reader, MAP);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "stub-server");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The live data; a test may change it. */
	public Map<String, Object> data() {
		return data;
	}

	/** The statuses stored from one posting host, oldest first. */
	public synchronized List<Map<String, String>> posts(String host) {
		return new ArrayList<Map<String, String>>(posts.getOrDefault(host, new ArrayList<Map<String, String>>()));
	}

	/** The plays counted for a video or hotel (its videoUrl as listed); 0 for an unknown one. */
	public synchronized int clicks(String videoUrl) {
		Map<String, Object> item = find("videoUrl", videoUrl);
		return item == null ? 0 : num(item.get("clicks"), 0);
	}

	/** One answer: a status, a content type, and either the bytes or the size of a generated file. */
	static class Reply {
		int status;
		String type;
		byte[] bytes;
		long size;
		/** Sent without a length, as a streaming server sends it. */
		boolean chunked;

		Reply(int status, String type, byte[] bytes, long size) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
			this.size = size;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			byte[] body = ex.getRequestBody().readAllBytes();
			Reply reply;
			try {
				synchronized (this) {
					reply = route(host, uri.getPath().substring(1), uri.getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
				}
			} catch (RuntimeException e) {
				reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), 0);
			}
			ex.getResponseHeaders().set("Content-Type", reply.type);
			if (reply.bytes == null) {
				// A generated file: its bytes are written outside the lock, a chunk at a time.
				ex.sendResponseHeaders(reply.status, reply.chunked ? 0 : reply.size);
				OutputStream out = ex.getResponseBody();
				byte[] chunk = new byte[65536];
				for (long done = 0; done < reply.size; done += chunk.length) {
					for (int i = 0; i < chunk.length; i++)
						chunk[i] = (byte) ((done + i) * 7 + (done + i) / 4096);
					out.write(chunk, 0, (int) Math.min(chunk.length, reply.size - done));
				}
			} else {
				ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
				ex.getResponseBody().write(reply.bytes);
			}
		} finally {
			ex.close();
		}
	}

	private Reply route(String host, String path, String query, String contentType, byte[] body) throws IOException {
		if (CONFIG.equals(host) && "api/app".equals(path)) {
			Object app = map(data.get("config")).get(form(query, null, null).get("appid"));
			return json(200, app == null ? object("code", "404") : object("code", "200", "data", app));
		}
		if (VIDEO_HOSTS.contains(host)) {
			for (Map<String, Object> item : items())
				if (path.equals(decode(item.get("videoUrl")))) {
					Reply file = new Reply(200, "video/mp4", null, num(item.get("size"), 0));
					file.chunked = Boolean.TRUE.equals(item.get("chunked"));
					return file;
				}
		}
		// Neither path needs a pic field here, whereas the real statuses/upload.json takes the
		// picture as a multipart file part.
		if (SINA.equals(host) && ("2/statuses/update.json".equals(path) || "2/statuses/upload.json".equals(path))) {
			Map<String, String> fields = form(query, contentType, body);
			// Any non-empty access_token is accepted, unlike the Sina Weibo service, which rejects
			// a token that it did not issue or that has expired.
			if (fields.get("access_token") == null || fields.get("access_token").isEmpty())
				return json(400, object("error", "invalid_access_token", "error_code", 21332, "request", "/" + path));
			long id = store(host, path, fields);
			// The reply holds only id and text, whereas the real update.json and upload.json
			// return a whole status object that includes created_at and the posting user.
			return json(200, object("id", id, "text", fields.get("status")));
		}
		if (TENCENT.equals(host) && ("api/t/add".equals(path) || "api/t/add_pic".equals(path))) {
			Map<String, String> fields = form(query, contentType, body);
			// Only checks that oauth_token is non-empty, while the Tencent Weibo service verifies
			// the request's OAuth 1.0 signature and consumer key, which are never checked here.
			if (fields.get("oauth_token") == null || fields.get("oauth_token").isEmpty())
				return json(200, object("ret", 3, "errcode", 1, "msg", "check sign error"));
			long id = store(host, path, fields);
			return json(200, object("ret", 0, "msg", "ok", "data", object("id", String.valueOf(id))));
		}
		if (!PORTAL.equals(host))
			return notFound();
		Map<String, Object> request = body.length == 0 ? null : gson.fromJson(new String(body, StandardCharsets.UTF_8), MAP);
		if (request == null)
			request = new HashMap<String, Object>();
		switch (path) {
		case "json.htm":
		case "jsonA.htm":
			return json(200, videos(request));
		case "clickrate.htm":
			return json(200, click(request));
		case "comment.htm":
			return json(200, comments(request));
		case "addcomment.htm":
			return json(200, addComment(request));
		case "update.htm":
			Map<String, Object> update = object("code", 0);
			update.putAll(map(data.get("update")));
			return json(200, update);
		case "ad.htm":
			return json(200, object("code", 0, "data", data.get("ad")));
		case "activity/imgjson.asp":
			return json(200, object("code", 0, "data", data.get("banners")));
		case "activity/actijson.htm":
			return json(200, object("code", 0, "data", data.get("hotels")));
		}
		Object page = map(data.get("pages")).get(path);
		if (page != null)
			return new Reply(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8), 0);
		Set<String> pictures = new HashSet<String>();
		pictures(data, pictures);
		if (pictures.contains(path))
			return new Reply(200, "image/png", png(path), 0);
		Map<String, Object> update = map(data.get("update"));
		if (("/" + path).equals(URI.create(update.get("apkUrl").toString()).getPath()))
			return new Reply(200, "application/vnd.android.package-archive", null, num(update.get("apkSize"), 0));
		return notFound();
	}

	/** json.htm and jsonA.htm: the home page (type 0), or a list filtered and ordered by type, paged. */
	private Map<String, Object> videos(Map<String, Object> request) {
		int type = num(request.get("type"), -1);
		int subType = num(request.get("subType"), 0);
		List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
		for (Object video : list(data.get("videos")))
			videos.add(map(video));
		Comparator<Map<String, Object>> newest = Comparator.comparing((Map<String, Object> v) -> v.get("date").toString()).reversed();
		if (type == 0) {
			videos.removeIf(v -> !Boolean.TRUE.equals(v.get("featured")));
			videos.sort(newest);
			return object("code", 0, "data", videos, "forum", data.get("forums"));
		} else if (type >= 1 && type <= 7) {
			// subType 0 (the last, tab-less entry of each forum) is the whole forum.
			videos.removeIf(v -> num(v.get("forum"), 0) != type || (subType != 0 && num(v.get("subType"), 0) != subType));
			videos.sort(newest);
		} else if (type == 11) {
			videos.sort(newest);
		} else if (type == 12) {
			videos.sort(Comparator.comparing((Map<String, Object> v) -> num(v.get("clicks"), 0)).reversed().thenComparing(newest));
		} else if (type == 13) {
			videos.removeIf(v -> !Boolean.TRUE.equals(v.get("recommended")));
			videos.sort(newest);
		} else if (type == 20) {
			String name = request.get("subname") == null ? "" : request.get("subname").toString();
			videos.removeIf(v -> !v.get("title").toString().contains(name));
			videos.sort(newest);
		} else {
			return object("code", 1, "msg", "未知的类型: " + request.get("type"));
		}
		return paged(videos, num(request.get("page"), 1));
	}

	private Map<String, Object> click(Map<String, Object> request) {
		Map<String, Object> item = find("videoUrl", request.get("videoUrl"));
		if (item == null)
			return object("code", 1, "msg", "没有这个视频");
		item.put("clicks", num(item.get("clicks"), 0) + 1);
		return object("code", 0, "click", item.get("clicks"));
	}

	/** A video's (or hotel's) comments, newest first, paged. */
	private Map<String, Object> comments(Map<String, Object> request) {
		if (byId(request.get("id")) == null)
			return object("code", 1, "msg", "没有这个视频");
		List<Object> comments = new ArrayList<Object>(commentsOf(request.get("id").toString()));
		comments.sort(Comparator.comparing((Object c) -> map(c).get("time").toString()).reversed());
		return paged(comments, num(request.get("page"), 1));
	}

	private Map<String, Object> addComment(Map<String, Object> request) {
		Map<String, Object> item = byId(request.get("id"));
		String content = request.get("content") == null ? "" : request.get("content").toString().trim();
		if (item == null || content.isEmpty())
			return object("code", 1, "msg", item == null ? "没有这个视频" : "评论内容不能为空");
		Map<String, Object> comment = object("content", content, "from", "手机用户", "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		commentsOf(request.get("id").toString()).add(0, comment);
		item.put("comment", num(item.get("comment"), 0) + 1);
		return object("code", 0, "data", comment);
	}

	private List<Object> commentsOf(String id) {
		Map<String, Object> all = map(data.get("comments"));
		if (!(all.get(id) instanceof List))
			all.put(id, new ArrayList<Object>());
		return list(all.get(id));
	}

	private Map<String, Object> paged(List<?> all, int page) {
		page = Math.max(page, 1);
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		return object("code", 0, "data", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))),
				"pageInfo", object("current", page, "totle", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
	}

	/** The videos and the hotels: both have a videoUrl, an htmlUrl and comments. */
	private List<Map<String, Object>> items() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Object item : list(data.get("videos")))
			items.add(map(item));
		for (Object item : list(data.get("hotels")))
			items.add(map(item));
		return items;
	}

	private Map<String, Object> find(String key, Object value) {
		for (Map<String, Object> item : items())
			if (value != null && value.toString().equals(item.get(key)))
				return item;
		return null;
	}

	/** The item whose htmlUrl names this id between "play/" and ".htm". */
	private Map<String, Object> byId(Object id) {
		return id == null ? null : find("htmlUrl", "http://" + PORTAL + "/play/" + id + ".htm");
	}

	private long store(String host, String path, Map<String, String> fields) {
		fields.put("path", "/" + path);
		fields.put("id", String.valueOf(++lastPostId));
		posts.computeIfAbsent(host, h -> new ArrayList<Map<String, String>>()).add(fields);
		return lastPostId;
	}

	/**
	 * The query's and the body's fields: url-encoded, or multipart, where a file part gives its
	 * file name.
	 */
	static Map<String, String> form(String query, String contentType, byte[] body) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		List<String> pairs = new ArrayList<String>(Arrays.asList(query == null ? new String[0] : query.split("&")));
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
				if (!name.find())
					continue;
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
				String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				fields.put(name.group(1), file.find() ? file.group(1) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else if (body != null) {
			pairs.addAll(Arrays.asList(new String(body, StandardCharsets.UTF_8).split("&")));
		}
		for (String pair : pairs) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	/** Every picture path the data names: "photo/" + a decoded imgUrl, or an absolute url's path. */
	private static void pictures(Object node, Set<String> paths) {
		if (node instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
				if (("imgUrl".equals(entry.getKey()) || "imgsrc".equals(entry.getKey())) && entry.getValue() instanceof String) {
					String url = entry.getValue().toString();
					paths.add(url.startsWith("http") ? URI.create(url).getPath().substring(1) : "photo/" + decode(url));
				} else {
					pictures(entry.getValue(), paths);
				}
			}
		} else if (node instanceof List) {
			for (Object child : (List<?>) node)
				pictures(child, paths);
		}
	}

	/** A small solid-colour PNG, its colour taken from the path. */
	static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[64 * 48];
		Arrays.fill(pixels, path.hashCode() & 0x7f7f7f | 0x404040);
		image.setRGB(0, 0, 64, 48, pixels, 0, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static String decode(Object escaped) {
		return escaped == null ? null : escaped.toString().replace("%2F", "/").replace("%2E", ".");
	}

	private Reply json(int status, Object body) {
		return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8), 0);
	}

	private static Reply notFound() {
		return new Reply(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8), 0);
	}

	static Map<String, Object> object(Object... keysAndValues) {
		Map<String, Object> object = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			object.put(keysAndValues[i].toString(), keysAndValues[i + 1]);
		return object;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object value) {
		return (Map<String, Object>) value;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object value) {
		return (List<Object>) value;
	}

	static int num(Object value, int fallback) {
		if (value instanceof Number)
			return ((Number) value).intValue();
		try {
			return value == null ? fallback : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
