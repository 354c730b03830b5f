// Stand-in for the hosts the app talks to and that cannot be reached here: the video site
// (www.tucao.tv: weekly list, search, video details, danmu, danmu post, thumbnails), its download
// host (api.tucao.tv) and the update host (updates.example). Every answer is built from the data
// in stubs/site.txt. stubs/hosts maps those names to 127.0.0.1, where this server listens on port 80.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class SiteServer implements HttpHandler {
	static final String[] SECTIONS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "天朝出品"};
	static final int PAGE_SIZE = 2;
	static HttpServer running;

	static class Video {
		String hid, title, uploader, date;
		int section, plays;
		List<String[]> parts = new ArrayList<String[]>(); // vid, title, size, extension
		List<String[]> danmus = new ArrayList<String[]>(); // part, seconds, text
	}

	final Map<String, Video> videos = new LinkedHashMap<String, Video>();
	String[] update;
	final byte[] thumb;

	SiteServer(File data) throws IOException {
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty())
				continue;
			String[] f = line.split("\\|");
			if (f[0].equals("update")) {
				update = f;
			} else if (f[0].equals("video")) {
				Video v = new Video();
				v.hid = f[1];
				v.title = f[2];
				v.uploader = f[3];
				v.date = f[4];
				v.section = Integer.parseInt(f[5]);
				videos.put(v.hid, v);
			} else if (f[0].equals("part")) {
				videos.get(f[1]).parts.add(new String[] {f[2], f[3], f[4], f[5]});
			} else if (f[0].equals("danmu")) {
				videos.get(f[1]).danmus.add(new String[] {f[2], f[3], f[4]});
			}
		}
		thumb = Files.readAllBytes(new File(data.getParentFile(), "thumb.png").toPath());
	}

	/** Starts the server once per JVM; a second call finds port 80 taken and leaves it running. */
	public static synchronized void start(String dataPath) throws IOException {
		if (running != null)
			return;
		try {
			// Listens only on the loopback address, so only this machine can reach it, unlike the
			// public hosts it answers for.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", new SiteServer(new File(dataPath)));
			server.setExecutor(Executors.newFixedThreadPool(4));
			server.start();
			running = server;
		} catch (BindException alreadyRunning) {
			// started by an earlier class loader of this JVM
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : "stubs/site.txt");
		System.out.println("stand-in site listening on 127.0.0.1:80");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			if (path.equals("/list/24/")) {
				send(exchange, 200, "text/html", listPage());
			} else if (path.equals("/index.php") && "search".equals(query.get("m"))) {
				send(exchange, 200, "text/html", searchPage(query));
			} else if (path.equals("/api_v2/view.php")) {
				send(exchange, 200, "application/json", details(query.get("hid")));
			} else if (path.equals("/index.php") && "post".equals(query.get("a"))) {
				byte[] body = exchange.getRequestBody().readAllBytes();
				postDanmu(parse(new String(body, StandardCharsets.UTF_8)));
				send(exchange, 200, "text/plain", "ok");
			} else if (path.equals("/index.php") && "mukio".equals(query.get("m"))) {
				String[] player = query.get("playerID").split("-");
				send(exchange, 200, "text/xml", danmuXml(player[1], player[3]));
			} else if (path.startsWith("/api/down/")) {
				download(exchange, path.substring("/api/down/".length()));
			} else if (path.equals("/cplayer.php")) {
				send(exchange, 200, "application/json", "{\"version\":" + update[1] + ",\"url\":" + json(update[2])
						+ ",\"msg\":" + json(update[3]) + "}");
			} else if (path.startsWith("/thumb/")) {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, thumb.length);
				exchange.getResponseBody().write(thumb);
			} else {
				send(exchange, 404, "text/plain", "not found");
			}
		} finally {
			exchange.close();
		}
	}

	String thumbUrl(Video v) {
		return "http://www.tucao.tv/thumb/" + v.hid + ".png";
	}

	String listPage() {
		StringBuilder html = new StringBuilder("<html><body><div class=\"xf_list\"><table><tr><td>");
		for (int section = 0; section < SECTIONS.length; section++) {
			html.append("<ul>");
			for (Video v : videos.values()) {
				if (v.section != section)
					continue;
				String href = "/index.php?m=search&c=index&a=init2&catid=&time=&order=&username=&tag=&q="
						+ URLEncoder.encode(v.title, StandardCharsets.UTF_8);
				html.append("<li><a href=\"").append(xml(href)).append("\"><img src=\"").append(thumbUrl(v))
						.append("\"/><em>").append(xml(v.title)).append("</em></a></li>");
			}
			html.append("</ul>");
		}
		return html.append("</td></tr></table></div></body></html>").toString();
	}

	String searchPage(Map<String, String> query) {
		String keywords = query.containsKey("q") ? query.get("q") : "";
		int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
		List<Video> found = new ArrayList<Video>();
		for (Video v : videos.values()) {
			if (v.title.toLowerCase().contains(keywords.toLowerCase()))
				found.add(v);
		}
		StringBuilder html = new StringBuilder("<html><body><div class=\"search_list\">");
		for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++) {
			Video v = found.get(i);
			html.append("<div class=\"list\"><div class=\"pic\"><a href=\"/play/h").append(v.hid).append("/\"><img src=\"")
					.append(thumbUrl(v)).append("\" alt=\"").append(xml(v.title)).append("\"/></a></div>")
					.append("<div class=\"info\"><div class=\"c\"><ul><li><a>").append(xml(v.uploader))
					.append("</a></li><li>").append(v.date).append("</li></ul></div></div></div>");
		}
		return html.append("</div></body></html>").toString();
	}

	String details(String hid) throws IOException {
		Video v = videos.get(hid);
		if (v == null)
			return "{\"code\":\"404\"}";
		v.plays++;
		StringBuilder parts = new StringBuilder();
		for (String[] p : v.parts) {
			parts.append(parts.length() == 0 ? "" : ",").append("{\"type\":\"video\",\"vid\":").append(json(p[0]))
					.append(",\"title\":").append(json(p[1])).append("}");
		}
		long created;
		try {
			created = new SimpleDateFormat("yyyy-MM-dd").parse(v.date).getTime() / 1000;
		} catch (java.text.ParseException e) {
			throw new IOException(e);
		}
		return "{\"code\":\"200\",\"result\":{\"create\":\"" + created + "\",\"mukio\":\"" + v.danmus.size()
				+ "\",\"typename\":" + json(SECTIONS[v.section]) + ",\"title\":" + json(v.title) + ",\"play\":\"" + v.plays
				+ "\",\"description\":" + json(v.title + " (" + v.date + ")") + ",\"keywords\":" + json(SECTIONS[v.section])
				+ ",\"thumb\":" + json(thumbUrl(v)) + ",\"user\":" + json(v.uploader) + ",\"userid\":" + json(v.uploader)
				+ ",\"part\":\"" + v.parts.size() + "\",\"video\":[" + parts + "]}}";
	}

	synchronized String danmuXml(String hid, String part) {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><i>");
		Video v = videos.get(hid);
		if (v != null) {
			for (String[] d : v.danmus) {
				if (d[0].equals(part))
					out.append("<d p=\"").append(d[1]).append(",1,25,16777215\">").append(xml(d[2])).append("</d>");
			}
		}
		return out.append("</i>").toString();
	}

	synchronized void postDanmu(Map<String, String> form) {
		String[] cid = form.get("cid").split("-");
		Video v = videos.get(cid[1]);
		if (v != null)
			v.danmus.add(new String[] {cid[2], form.get("stime"), form.get("message")});
	}

	/** Sends a part's bytes at a bounded rate (8 KB every 10 ms), so a download is seen in progress. */
	void download(HttpExchange exchange, String vid) throws IOException {
		for (Video v : videos.values()) {
			for (String[] p : v.parts) {
				if (p[0].equals(vid)) {
					int size = Integer.parseInt(p[2]);
					exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
					exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + vid + p[3] + "\"");
					exchange.sendResponseHeaders(200, size);
					OutputStream out = exchange.getResponseBody();
					// The body is a generated byte pattern of the size listed for the part, not
					// video data, which a real download host would send.
					byte[] chunk = new byte[8192];
					for (int sent = 0; sent < size; sent += chunk.length) {
						for (int i = 0; i < chunk.length; i++)
							chunk[i] = (byte) ((sent + i) % 251);
						out.write(chunk, 0, Math.min(chunk.length, size - sent));
						out.flush();
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							return;
						}
					}
					return;
				}
			}
		}
		send(exchange, 404, "text/plain", "no such video");
	}

	static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}

	static Map<String, String> parse(String query) {
		Map<String, String> values = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A JSON string; characters past ASCII are written as \\u escapes, as the site writes them. */
	static String json(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				out.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				out.append(String.format("\\u%04x", (int) c));
			else
				out.append(c);
		}
		return out.append('"').toString();
	}
}
