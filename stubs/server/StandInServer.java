package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the library web service and the OPDS catalogs, for runs and tests on this machine.
 * It serves the library pages from dataDir/books.json (keeping registrations, ratings, comments and
 * download counts in memory) and any other path from dataDir/www. It also answers proxy requests
 * (absolute form, any host) by path, so -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT sends the
 * fixed catalog addresses here. It listens on 127.0.0.1 only.
 */
public final class StandInServer {
    private static final int PAGE_SIZE = 2;
    private static final String UTF8 = "UTF-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String[][] TYPES = {
        {".atom", "application/atom+xml;profile=opds-catalog"},
        {".xml", "application/opensearchdescription+xml"},
        {".png", "image/png"},
        {".zip", "application/zip"},
        {".txt", TEXT},
        {".fb2", "application/fb2+xml"},
        {".html", "text/html; charset=utf-8"},
        {".json", JSON},
    };

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File www;
    private final String base;

    private final Map<String, JSONObject> books = new LinkedHashMap<>();
    private final Map<String, List<Integer>> ratings = new HashMap<>();
    private final Map<String, List<String>> comments = new HashMap<>();
    private final Map<String, Integer> downloads = new HashMap<>();
    private final Map<String, Long> commentedAt = new HashMap<>();
    private long clock;

    private StandInServer(int port, File dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        www = new File(dataDir, "www");
        File booksFile = new File(dataDir, "books.json");
        if (booksFile.exists()) {
            JSONArray array = new JSONArray(withBase(new String(Files.readAllBytes(booksFile.toPath()), UTF8)));
            for (int i = 0; i < array.length(); i++) {
                add(array.getJSONObject(i)); // later books in the file count as more recently commented
            }
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) serving dataDir. */
    public static StandInServer start(int port, File dataDir) {
        try {
            StandInServer server = new StandInServer(port, dataDir);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Args: port dataDir (defaults 8080 and stubs/data). Prints the base URL and keeps running. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
        StandInServer server = start(port, dataDir);
        System.out.println(server.base + "/");
    }

    // ---- request dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String page = path.substring(1);
            if (page.equals("register_book.html") && "POST".equals(ex.getRequestMethod())) {
                register(new JSONObject(query(new String(readAll(ex.getRequestBody()), UTF8)).get("data")));
                send(ex, TEXT, "ok");
            } else if (page.equals("v.html")) {
                send(ex, TEXT, "1.0-stand-in");
            } else if (page.equals("download.html")) {
                send(ex, TEXT, String.valueOf(download(q.get("id"))));
            } else if (page.equals("rate.html")) {
                send(ex, TEXT, String.valueOf(rate(q.get("id"), Integer.parseInt(q.get("rate")))));
            } else if (page.equals("comment.html")) {
                send(ex, TEXT, String.valueOf(comment(q.get("id"), q.get("c"))));
            } else if (page.equals("book_registered.html")) {
                send(ex, TEXT, String.valueOf(isRegistered(q.get("id"))));
            } else if (page.equals("short_book_info.html")) {
                JSONObject book = info(q.get("id"));
                send(ex, JSON, book == null ? "" : book.toString());
            } else if (page.equals("commented_books.html")) {
                send(ex, JSON, page(commentedIds(), q.get("page")));
            } else if (page.equals("most_reading.html")) {
                send(ex, JSON, page(mostReadIds(), q.get("page")));
            } else if (page.equals("search.atom")) {
                send(ex, typeOf(page), search(q.containsKey("q") ? q.get("q") : ""));
            } else {
                serveFile(ex, path);
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    /** Query parameters, decoded as UTF-8 form values ("+" is a space, as a servlet would read it). */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(key, URLDecoder.decode(value, UTF8));
            }
        }
        return result;
    }

    // ---- library service ----

    private synchronized void add(JSONObject book) {
        String id = book.getString("globalId");
        books.put(id, book);
        downloads.put(id, book.optInt("downloads"));
        List<String> list = new ArrayList<>();
        JSONArray array = book.optJSONArray("comments");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        comments.put(id, list);
        if (!list.isEmpty()) {
            commentedAt.put(id, ++clock);
        }
    }

    private synchronized void register(JSONObject book) {
        if (!books.containsKey(book.getString("globalId"))) {
            add(book);
        }
    }

    private synchronized boolean isRegistered(String id) {
        return books.containsKey(id);
    }

    private synchronized int download(String id) {
        int count = downloads.getOrDefault(id, 0) + 1;
        downloads.put(id, count);
        return count;
    }

    private synchronized double rate(String id, int rate) {
        ratings.computeIfAbsent(id, k -> new ArrayList<>()).add(rate);
        return average(id);
    }

    private synchronized int comment(String id, String text) {
        List<String> list = comments.computeIfAbsent(id, k -> new ArrayList<>());
        list.add(text);
        commentedAt.put(id, ++clock);
        return list.size();
    }

    private synchronized double average(String id) {
        List<Integer> list = ratings.get(id);
        if (list == null || list.isEmpty()) {
            return books.containsKey(id) ? books.get(id).optDouble("rate", 0) : 0;
        }
        double sum = 0;
        for (int r : list) {
            sum += r;
        }
        return sum / list.size();
    }

    /** The Book JSON with its current rate, downloads and comments; null for an unknown id. */
    private synchronized JSONObject info(String id) {
        JSONObject stored = books.get(id);
        if (stored == null) {
            return null;
        }
        JSONObject book = new JSONObject();
        for (String key : new String[] {"globalId", "title", "link", "imageLink", "thumbLink", "description",
                "authors", "lastComment"}) {
            if (stored.opt(key) instanceof String) {
                book.put(key, stored.getString(key));
            }
        }
        List<String> list = comments.get(id);
        if (!list.isEmpty()) {
            book.put("lastComment", list.get(list.size() - 1));
        }
        book.put("rate", average(id));
        book.put("downloads", (int) downloads.get(id));
        book.put("comments", new JSONArray(list));
        return book;
    }

    private synchronized List<String> commentedIds() {
        List<String> ids = new ArrayList<>();
        for (String id : books.keySet()) {
            if (!comments.get(id).isEmpty()) {
                ids.add(id);
            }
        }
        ids.sort((a, b) -> Long.compare(commentedAt.get(b), commentedAt.get(a)));
        return ids;
    }

    private synchronized List<String> mostReadIds() {
        List<String> ids = new ArrayList<>(books.keySet());
        ids.sort((a, b) -> downloads.get(b) - downloads.get(a));
        return ids;
    }

    /** Page n (from 1) of the books as a JSON array; [] past the end. */
    private String page(List<String> ids, String pageParam) {
        int n = pageParam == null ? 1 : Integer.parseInt(pageParam);
        JSONArray array = new JSONArray();
        for (int i = (n - 1) * PAGE_SIZE; n > 0 && i < ids.size() && i < n * PAGE_SIZE; i++) {
            array.put(info(ids.get(i)));
        }
        return array.toString();
    }

    // ---- static files and search ----

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.endsWith("/")) {
            path += "index.atom";
        }
        File file = new File(www, path);
        if (path.contains("..") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = typeOf(path);
        byte[] body = Files.readAllBytes(file.toPath());
        if (path.matches(".*\\.(atom|xml|html|json)$")) {
            body = withBase(new String(body, UTF8)).getBytes(UTF8);
        }
        send(ex, type, body);
    }

    /** A feed of the book entries (those linking to /books/) of all www .atom files whose title contains q. */
    private String search(String q) throws IOException {
        Set<String> seen = new LinkedHashSet<>();
        StringBuilder entries = new StringBuilder();
        List<Path> feeds;
        try (Stream<Path> walk = Files.walk(www.toPath())) {
            feeds = walk.filter(f -> f.toString().endsWith(".atom")).sorted().collect(Collectors.toList());
        }
        for (Path feed : feeds) {
            String text = new String(Files.readAllBytes(feed), UTF8);
            int start = text.indexOf("<entry>");
            while (start >= 0) {
                int end = text.indexOf("</entry>", start) + "</entry>".length();
                String entry = text.substring(start, end);
                String title = between(entry, "<title>", "</title>");
                if (entry.contains("/books/") && seen.add(between(entry, "<id>", "</id>"))
                        && title.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                    entries.append("  ").append(entry).append('\n');
                }
                start = text.indexOf("<entry>", end);
            }
        }
        return withBase("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<feed xmlns=\"http://www.w3.org/2005/Atom\">\n"
                + "  <id>{base}/search.atom</id>\n"
                + "  <title>Search results</title>\n"
                + "  <updated>2024-01-01T00:00:00Z</updated>\n"
                + entries + "</feed>\n");
    }

    private static String between(String text, String open, String close) {
        int from = text.indexOf(open);
        int to = from < 0 ? -1 : text.indexOf(close, from);
        return to < 0 ? "" : text.substring(from + open.length(), to);
    }

    // ---- helpers ----

    private String withBase(String text) {
        return text.replace("{base}", base);
    }

    private static String typeOf(String path) {
        for (String[] t : TYPES) {
            if (path.endsWith(t[0])) {
                return t[1];
            }
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        send(ex, type, body.getBytes(UTF8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 sends "Content-length: 0" with no body; 0 would mean chunked.
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
