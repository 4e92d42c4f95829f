package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's remote content server (the manifest meta-data "server" points at it). It
 * answers the app's requests from a data folder (default stubs/content-data):
 * groups.csv (id,name), packs.csv (id,classId,author,name,version,time,points,rating,downloads,
 * bgStyle) with packs/&lt;id&gt;/small.jpg, big.jpg and &lt;id&gt;.zip, backgrounds/small|big/&lt;name&gt;.jpg
 * and apkversion.txt.
 * <ul>
 * <li>GET /GetClass.xml: the groups, as &lt;data id name/&gt;</li>
 * <li>GET /GetDownload.xml (newest first; classId filters one group), GET /GetHotDownload.xml (most
 * downloaded first), GET /GetDownloadImgs.xml (backgrounds): one page of &lt;pack .../&gt;, pageNum
 * 1-based, packNumForOnePage items; a page past the end has no &lt;pack&gt;</li>
 * <li>GET /weather.xml?city=code (the weather service): that city's row of weather.csv
 * (code,city,weather,high,low) as &lt;weather city weather high low/&gt;; 404 for an unknown code</li>
 * <li>GET /file/downloadXml/apkVersion.xml: &lt;v&gt;&lt;dasi&gt;N&lt;/dasi&gt;&lt;/v&gt;; GET /shareApk.html: a page</li>
 * <li>any other path: that file of the data folder, with Content-Length</li>
 * </ul>
 * Start: {@code java -cp target/classes contentserver.ContentServer [dataDir] [port]} (port 18731,
 * as in the manifest); tests start it in-process.
 */
public class ContentServer implements HttpHandler {
	private final File dataDir;
	private HttpServer server;
	private ExecutorService executor;

	public ContentServer(File dataDir) {
		this.dataDir = dataDir;
	}

	public static void main(String[] args) throws IOException {
		File dir = new File(args.length > 0 ? args[0] : "stubs/content-data");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 18731;
		new ContentServer(dir).start(port);
		System.out.println("content server on http://127.0.0.1:" + port + " serving " + dir);
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
		executor = Executors.newFixedThreadPool(8);
		server.setExecutor(executor);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			if (path.equals("/GetClass.xml")) {
				StringBuilder sb = new StringBuilder("<classes>\n");
				for (String[] g : rows("groups.csv")) {
					sb.append("<data id=\"").append(esc(g[0])).append("\" name=\"").append(esc(g[1])).append("\"/>\n");
				}
				send(ex, "text/xml", xml(sb.append("</classes>")));
			} else if (path.equals("/GetDownload.xml") || path.equals("/GetHotDownload.xml")) {
				List<String[]> packs = new ArrayList<String[]>();
				for (String[] p : rows("packs.csv")) {
					if (q.get("classId") == null || q.get("classId").equals(p[1])) {
						packs.add(p);
					}
				}
				final boolean hot = path.equals("/GetHotDownload.xml");
				packs.sort(new Comparator<String[]>() {
					@Override
					public int compare(String[] a, String[] b) {
						return hot ? Integer.parseInt(b[8]) - Integer.parseInt(a[8]) : b[5].compareTo(a[5]);
					}
				});
				StringBuilder sb = new StringBuilder("<packs>\n");
				for (String[] p : page(packs, q)) {
					String dir = base + "/packs/" + p[0] + "/";
					long size = new File(dataDir, "packs/" + p[0] + "/" + p[0] + ".zip").length();
					sb.append("<pack id=\"").append(esc(p[0])).append("\" classId=\"").append(esc(p[1]))
							.append("\" userName=\"").append(esc(p[2])).append("\" name=\"").append(esc(p[3]))
							.append("\" version=\"").append(esc(p[4])).append("\" updatetime=\"").append(esc(p[5]))
							.append("\" samallimgpath=\"").append(dir).append("small.jpg")
							.append("\" imgspath=\"").append(dir).append("big.jpg")
							.append("\" zippath=\"").append(dir).append(p[0]).append(".zip")
							.append("\" zipsize=\"").append(String.format(Locale.US, "%.1fKB", size / 1024.0))
							.append("\" pointspay=\"").append(esc(p[6])).append("\" rated=\"").append(esc(p[7]))
							.append("\" download=\"").append(esc(p[8])).append("\" bgType=\"").append(esc(p[9]))
							.append("\" zipName=\"").append(esc(p[0])).append(".zip\"/>\n");
				}
				send(ex, "text/xml", xml(sb.append("</packs>")));
			} else if (path.equals("/GetDownloadImgs.xml")) {
				String[] names = new File(dataDir, "backgrounds/small").list();
				names = names == null ? new String[0] : names;
				Arrays.sort(names);
				StringBuilder sb = new StringBuilder("<imgs>\n");
				for (String name : page(Arrays.asList(names), q)) {
					sb.append("<pack samallimgpath=\"").append(base).append("/backgrounds/small/").append(esc(name))
							.append("\" imgspath=\"").append(base).append("/backgrounds/big/").append(esc(name)).append("\"/>\n");
				}
				send(ex, "text/xml", xml(sb.append("</imgs>")));
			} else if (path.equals("/file/downloadXml/apkVersion.xml")) {
				String v = new String(Files.readAllBytes(new File(dataDir, "apkversion.txt").toPath()), StandardCharsets.UTF_8).trim();
				send(ex, "text/xml", xml(new StringBuilder("<v><dasi>").append(esc(v)).append("</dasi></v>")));
			} else if (path.equals("/weather.xml")) {
				for (String[] w : rows("weather.csv")) {
					if (w[0].equals(q.get("city"))) {
						send(ex, "text/xml", xml(new StringBuilder("<weather city=\"").append(esc(w[1])).append("\" weather=\"")
								.append(esc(w[2])).append("\" high=\"").append(esc(w[3])).append("\" low=\"").append(esc(w[4]))
								.append("\"/>")));
						return;
					}
				}
				ex.sendResponseHeaders(404, -1);
			} else if (path.equals("/shareApk.html")) {
				send(ex, "text/html; charset=utf-8", "<html><body>七夕锁屏</body></html>".getBytes(StandardCharsets.UTF_8));
			} else {
				File file = new File(dataDir, path);
				if (!file.isFile()) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				String type = path.endsWith(".zip") ? "application/zip" : path.endsWith(".png") ? "image/png" : "image/jpeg";
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(200, file.length());
				InputStream in = new FileInputStream(file);
				OutputStream out = ex.getResponseBody();
				try {
					in.transferTo(out);
				} finally {
					in.close();
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static <T> List<T> page(List<T> items, Map<String, String> q) {
		int num = q.containsKey("pageNum") ? Integer.parseInt(q.get("pageNum")) : 1;
		int size = q.containsKey("packNumForOnePage") ? Integer.parseInt(q.get("packNumForOnePage")) : 18;
		int from = Math.max(0, (num - 1) * size);
		return from >= items.size() ? new ArrayList<T>() : items.subList(from, Math.min(items.size(), from + size));
	}

	private List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				rows.add(line.trim().split(","));
			}
		}
		return rows;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static byte[] xml(StringBuilder body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}
}
