/*
 * RestApiServer - a replacement for the restaurant web API (version 1, the one
 * the app's GnaviAPI class calls), which cannot be reached here. It is used by
 * the tests and by the start-up command. It answers the area, prefecture,
 * category and restaurant searches from the data file stubs/restapi/data.txt
 * (path relative to the working directory, or the system property
 * restapi.data), and makes the shop images (solid-colour PNGs) itself.
 * JDK only, Java 8 syntax.
 */
package restapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RestApiServer {
    private static final int PER_PAGE = 10;
    private static final int[] RANGES = {300, 500, 1000, 2000, 3000};
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    // Field positions of an R (shop) record; field 0 is the record type.
    private static final int ID = 1, UPDATE = 2, NAME = 3, KANA = 4, LAT = 5, LON = 6, PREF = 7,
            CAT_S = 8, CATEGORY = 9, ADDRESS = 10, TEL = 11, FAX = 12, OPEN = 13, HOLIDAY = 14,
            LINE = 15, STATION = 16, EXIT = 17, WALK = 18, NOTE = 19, PR_SHORT = 20, PR_LONG = 21,
            BUDGET = 22, EQUIPMENT = 23, MOBILE_SITE = 24, MOBILE_COUPON = 25, PC_COUPON = 26,
            IMAGE1 = 27, IMAGE2 = 28, SHOP_FIELDS = 29;

    private final Map<String, String[]> areas = new LinkedHashMap<String, String[]>();
    private final Map<String, String[]> prefs = new LinkedHashMap<String, String[]>();
    private final Map<String, String[]> catsL = new LinkedHashMap<String, String[]>();
    private final Map<String, String[]> catsS = new LinkedHashMap<String, String[]>();
    private final List<String[]> shops = new ArrayList<String[]>();
    private HttpServer server;
    private ExecutorService pool;
    private String host;

    /** Thrown for a malformed request; answered with error code 602. */
    private static class BadRequest extends Exception {
    }

    public static RestApiServer start(int port) throws IOException {
        RestApiServer s = new RestApiServer();
        s.load(System.getProperty("restapi.data", "stubs/restapi/data.txt"));
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", ex -> s.handle(ex));
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "restapi");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.pool);
        s.server.start();
        s.host = "http://127.0.0.1:" + s.server.getAddress().getPort();
        return s;
    }

    public String getBaseUrl() {
        return host + "/ver1/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        RestApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.getBaseUrl());
    }

    private void load(String file) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            n++;
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            String type = f[0];
            int want = "R".equals(type) ? SHOP_FIELDS : "A".equals(type) || "L".equals(type) ? 3 : 4;
            if (f.length != want || !"APLSR".contains(type) || type.length() != 1)
                throw new IOException(file + ":" + n + ": bad record");
            if ("A".equals(type)) areas.put(f[1], f);
            else if ("P".equals(type)) prefs.put(f[1], f);
            else if ("L".equals(type)) catsL.put(f[1], f);
            else if ("S".equals(type)) catsS.put(f[1], f);
            else shops.add(f);
        }
        for (String[] p : prefs.values())
            if (!areas.containsKey(p[3])) throw new IOException(file + ": unknown area " + p[3]);
        for (String[] c : catsS.values())
            if (!catsL.containsKey(c[3])) throw new IOException(file + ": unknown category " + c[3]);
        for (String[] s : shops)
            if (!prefs.containsKey(s[PREF]) || !catsS.containsKey(s[CAT_S]))
                throw new IOException(file + ": shop " + s[ID] + " has unknown pref/category");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=UTF-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.matches("/img/[A-Za-z0-9_-]+\\.png")) {
                send(ex, 200, "image/png", image(path.substring(5, path.length() - 4)));
                return;
            }
            if (!path.endsWith("/")) path += "/";
            String body;
            try {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                if ("/ver1/AreaSearchAPI/".equals(path)) {
                    body = list("area", areas.values(), "area_code", "area_name");
                } else if ("/ver1/PrefSearchAPI/".equals(path)) {
                    body = list("pref", prefs.values(), "pref_code", "pref_name", "area_code");
                } else if ("/ver1/CategoryLargeSearchAPI/".equals(path)) {
                    body = list("category_l", catsL.values(), "category_l_code", "category_l_name");
                } else if ("/ver1/CategorySmallSearchAPI/".equals(path)) {
                    body = list("category_s", catsS.values(), "category_s_code", "category_s_name", "category_l_code");
                } else if ("/ver1/RestSearchAPI/".equals(path)) {
                    body = search(q);
                } else {
                    send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } catch (BadRequest e) {
                body = error(602);
            }
            send(ex, 200, "text/xml; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Decodes the query string; parameters with an empty value are left out. */
    private static Map<String, String> query(String raw) throws BadRequest {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim();
                if (!v.isEmpty()) q.put(k, v);
            }
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            throw new BadRequest();
        }
        return q;
    }

    private static String list(String tag, Collection<String[]> rows, String... names) {
        StringBuilder b = new StringBuilder(XML_HEAD).append("<response>");
        for (String[] r : rows) {
            b.append('<').append(tag).append('>');
            for (int i = 0; i < names.length; i++) el(b, names[i], r[i + 1]);
            b.append("</").append(tag).append('>');
        }
        return b.append("</response>").toString();
    }

    private static String error(int code) {
        return XML_HEAD + "<error><code>" + code + "</code></error>";
    }

    private String search(Map<String, String> q) throws BadRequest {
        int offset = intParam(q, "offset", 1, 1, Integer.MAX_VALUE);
        int range = intParam(q, "range", 3, 1, RANGES.length);
        Double lat = doubleParam(q, "latitude"), lon = doubleParam(q, "longitude");
        if ((lat == null) != (lon == null)) throw new BadRequest();
        String[] words = words(q.get("freeword")), equipment = words(q.get("equipment"));
        Set<String> ids = null;
        if (q.containsKey("id")) ids = new HashSet<String>(Arrays.asList(q.get("id").split("\\s*,\\s*")));
        List<String[]> hits = new ArrayList<String[]>();
        for (String[] s : shops) {
            String[] pref = prefs.get(s[PREF]), catS = catsS.get(s[CAT_S]);
            if (!matches(q.get("area"), pref[3]) || !matches(q.get("pref"), s[PREF])
                    || !matches(q.get("category_l"), catS[3]) || !matches(q.get("category_s"), s[CAT_S])
                    || (ids != null && !ids.contains(s[ID]))) continue;
            String text = s[NAME] + "\n" + s[CATEGORY] + "\n" + s[PR_SHORT] + "\n" + s[PR_LONG] + "\n"
                    + s[ADDRESS] + "\n" + s[LINE] + "\n" + s[STATION] + "\n" + s[WALK];
            if (!containsAll(text, words) || !containsAll(s[EQUIPMENT], equipment)) continue;
            if (lat != null && distance(lat, lon, Double.parseDouble(s[LAT]), Double.parseDouble(s[LON]))
                    > RANGES[range - 1]) continue;
            hits.add(s);
        }
        if (hits.isEmpty()) return error(600);
        StringBuilder b = new StringBuilder(XML_HEAD).append("<response>");
        el(b, "total_hit_count", String.valueOf(hits.size()));
        el(b, "hit_per_page", String.valueOf(PER_PAGE));
        el(b, "page_offset", String.valueOf(offset));
        for (int i = offset - 1; i < hits.size() && i < offset - 1 + PER_PAGE; i++) rest(b, hits.get(i));
        return b.append("</response>").toString();
    }

    private void rest(StringBuilder b, String[] s) {
        String[] pref = prefs.get(s[PREF]), area = areas.get(pref[3]);
        String[] catS = catsS.get(s[CAT_S]), catL = catsL.get(catS[3]);
        b.append("<rest>");
        el(b, "id", s[ID]);
        el(b, "update_date", s[UPDATE]);
        el(b, "name", s[NAME]);
        el(b, "name_kana", s[KANA]);
        el(b, "latitude", s[LAT]);
        el(b, "longitude", s[LON]);
        el(b, "category", s[CATEGORY]);
        el(b, "url", "http://r.gnavi.co.jp/" + s[ID] + "/");
        el(b, "url_mobile", "1".equals(s[MOBILE_SITE]) ? "http://mobile.gnavi.co.jp/shop/" + s[ID] + "/" : "");
        b.append("<image_url>");
        el(b, "shop_image1", s[IMAGE1].isEmpty() ? "" : host + s[IMAGE1]);
        el(b, "shop_image2", s[IMAGE2].isEmpty() ? "" : host + s[IMAGE2]);
        el(b, "qrcode", "");
        b.append("</image_url>");
        el(b, "address", s[ADDRESS]);
        el(b, "tel", s[TEL]);
        el(b, "fax", s[FAX]);
        el(b, "opentime", s[OPEN]);
        el(b, "holiday", s[HOLIDAY]);
        b.append("<access>");
        el(b, "line", s[LINE]);
        el(b, "station", s[STATION]);
        el(b, "station_exit", s[EXIT]);
        el(b, "walk", s[WALK]);
        el(b, "note", s[NOTE]);
        b.append("</access><pr>");
        el(b, "pr_short", s[PR_SHORT]);
        el(b, "pr_long", s[PR_LONG]);
        b.append("</pr><code>");
        el(b, "areacode", area[1]);
        el(b, "areaname", area[2]);
        el(b, "prefcode", pref[1]);
        el(b, "prefname", pref[2]);
        el(b, "category_code_l", catL[1]);
        el(b, "category_name_l", catL[2]);
        el(b, "category_code_s", catS[1]);
        el(b, "category_name_s", catS[2]);
        b.append("</code>");
        el(b, "budget", s[BUDGET]);
        el(b, "equipment", s[EQUIPMENT]);
        b.append("<flags>");
        el(b, "mobile_site", s[MOBILE_SITE]);
        el(b, "mobile_coupon", s[MOBILE_COUPON]);
        el(b, "pc_coupon", s[PC_COUPON]);
        b.append("</flags></rest>");
    }

    private static void el(StringBuilder b, String tag, String value) {
        if (value == null || value.isEmpty()) {
            b.append('<').append(tag).append("/>");
            return;
        }
        b.append('<').append(tag).append('>');
        for (char c : value.toCharArray()) {
            if (c == '&') b.append("&amp;");
            else if (c == '<') b.append("&lt;");
            else if (c == '>') b.append("&gt;");
            else b.append(c);
        }
        b.append("</").append(tag).append('>');
    }

    private static boolean matches(String wanted, String actual) {
        return wanted == null || wanted.equals(actual);
    }

    private static String[] words(String s) {
        if (s == null) return new String[0];
        s = s.replace('\u3000', ' ').trim();
        return s.isEmpty() ? new String[0] : s.split("\\s+");
    }

    private static boolean containsAll(String text, String[] words) {
        for (String w : words) if (!text.contains(w)) return false;
        return true;
    }

    private static int intParam(Map<String, String> q, String name, int def, int min, int max) throws BadRequest {
        String v = q.get(name);
        if (v == null) return def;
        try {
            int i = Integer.parseInt(v);
            if (i < min || i > max) throw new BadRequest();
            return i;
        } catch (NumberFormatException e) {
            throw new BadRequest();
        }
    }

    private static Double doubleParam(Map<String, String> q, String name) throws BadRequest {
        String v = q.get(name);
        if (v == null) return null;
        try {
            double d = Double.parseDouble(v);
            if (Double.isNaN(d) || Double.isInfinite(d)) throw new BadRequest();
            return d;
        } catch (NumberFormatException e) {
            throw new BadRequest();
        }
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A 120x90 PNG in one colour derived from the name's hash. */
    private static byte[] image(String name) throws IOException {
        int w = 120, h = 90;
        int[] pixels = new int[w * h];
        // Every shop image here is one flat colour picked from the hash of the requested name,
        // while the real service returns photographs of the shop.
        Arrays.fill(pixels, (name.hashCode() * 0x9E3779B1) >>> 8);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
