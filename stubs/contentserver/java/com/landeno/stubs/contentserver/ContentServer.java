/*
 * Stand-in for the app's content server, which can't be had here. It answers the app's GET
 * requests on "/" (c and a pick the pair, the request's other fields come as query parameters)
 * from the data file stubs/contentserver/data/content.json, keeps likes in memory, and serves the
 * files under stubs/contentserver/data/files/ at /files/... . "{base}" in the data file becomes
 * the address the server listens on. Listens on 127.0.0.1 only.
 */
package com.landeno.stubs.contentserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ContentServer {

    public static final int DEFAULT_PORT = 8765;

    /**
     * Where the data folder (content.json and files/) is; relative paths resolve against the
     * working directory, which is the project folder in Maven runs.
     */
    public static final String DATA_DIR_PROPERTY = "contentserver.dataDir";
    public static final String DEFAULT_DATA_DIR = "stubs/contentserver/data";

    public static final String CODE_SUCCESS = "E00000000";
    /** No such c / a pair. */
    public static final String CODE_UNKNOWN_PAIR = "E00000001";
    /** A field the pair needs is missing or not readable. */
    public static final String CODE_BAD_PARAMETER = "E00000002";
    /** No package or template with that code. */
    public static final String CODE_NOT_FOUND = "E00000003";

    /** pkgcount's type for a like, the only type the app sends. */
    public static final int COUNT_TYPE_LIKE = 1;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final File filesDir;
    private final Content content;
    private final Random random = new Random();

    private ContentServer(HttpServer server, ExecutorService executor, File dataDir) throws IOException {
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        this.filesDir = new File(dataDir, "files").getCanonicalFile();
        String text = new String(readAll(new FileInputStream(new File(dataDir, "content.json"))), "UTF-8");
        this.content = new Content(JSON.parseObject(text.replace("{base}", baseUrl)));
    }

    /**
     * Starts on the given port of 127.0.0.1 (0 picks a free one), with the data folder named by
     * the system property contentserver.dataDir, or stubs/contentserver/data.
     */
    public static ContentServer start(int port) throws IOException {
        return start(port, new File(System.getProperty(DATA_DIR_PROPERTY, DEFAULT_DATA_DIR)));
    }

    public static ContentServer start(int port, File dataDir) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "content-server");
                t.setDaemon(true);
                return t;
            }
        });
        final ContentServer contentServer;
        try {
            contentServer = new ContentServer(httpServer, pool, dataDir);
        } catch (IOException | RuntimeException e) {
            httpServer.stop(0);
            pool.shutdown();
            throw e;
        }
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                contentServer.handle(exchange);
            }
        });
        httpServer.setExecutor(pool);
        httpServer.start();
        return contentServer;
    }

    /** "http://127.0.0.1:PORT/", the value for the app's BaseURL setting. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ContentServer contentServer = start(port);
        System.out.println("Content server listening on " + contentServer.getBaseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("/".equals(path)) {
                JSONObject answer = answer(parseQuery(exchange.getRequestURI().getRawQuery()));
                send(exchange, 200, "application/json; charset=utf-8", bytes(JSON.toJSONString(answer)));
            } else if (path.startsWith("/files/")) {
                sendFile(exchange, path.substring("/files/".length()));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", bytes("not found"));
            }
        } finally {
            exchange.close();
        }
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(filesDir, name).getCanonicalFile();
        if (!file.getPath().startsWith(filesDir.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", bytes("not found"));
            return;
        }
        send(exchange, 200, contentType(file.getName()), readAll(new FileInputStream(file)));
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
        return params;
    }

    // ---------------------------------------------------------------- pairs

    /** The JSON answer for one request: code, msg and, on success, data. */
    JSONObject answer(Map<String, String> params) {
        String c = params.get("c");
        String a = params.get("a");
        String pair = c + "/" + a;
        try {
            if ("emoji/newpackage".equals(pair)) {
                return success(packageList(content.pageByTime(content.packagesByTime, params.get("ptime"),
                        content.packagePageSize)));
            } else if ("emoji/packagebanner".equals(pair)) {
                return success(content.banners);
            } else if ("emoji/doutu".equals(pair)) {
                return success(emojiList(content.pageByTime(content.emojisByTime, params.get("pt"),
                        content.emojiPageSize)));
            } else if ("emoji/pkgemoji".equals(pair)) {
                return success(emojiList(requirePackage(params).emoji));
            } else if ("emoji/pkgcount".equals(pair)) {
                return countPackage(requirePackage(params), requireInt(params, "type"));
            } else if ("top/keywords".equals(pair)) {
                return success(content.hotKeywords);
            } else if ("top/topdoutu".equals(pair)) {
                return success(emojiList(content.pageByTime(content.hotEmojisByTime, params.get("pt"),
                        content.emojiPageSize)));
            } else if ("top/package".equals(pair)) {
                return success(packageList(content.pageByNumber(content.packagesByLikes(), page(params),
                        content.packagePageSize)));
            } else if ("search/package".equals(pair)) {
                String keywords = require(params, "keywords");
                return success(packageList(content.pageByNumber(content.search(keywords), page(params),
                        content.packagePageSize)));
            } else if ("diy/hot".equals(pair)) {
                return success(templateList(content.pageByNumber(content.templatesByZan(), page(params),
                        content.templatePageSize), false));
            } else if ("diy/new".equals(pair)) {
                return success(templateList(content.pageByTime(content.templatesByTime, params.get("ptime"),
                        content.templatePageSize), false));
            } else if ("diy/keywords".equals(pair)) {
                return success(scriptList(requireTemplate(params)));
            } else if ("diy/random".equals(pair)) {
                Template template = content.templatesByTime.get(random.nextInt(content.templatesByTime.size()));
                return success(templateList(Collections.singletonList(template), true));
            } else if ("diy/zan".equals(pair)) {
                return zanTemplate(requireTemplate(params));
            } else if ("sys/set".equals(pair)) {
                return success(content.floatAd);
            } else if ("sys/splash".equals(pair)) {
                return success(content.splashSet);
            }
            return failure(CODE_UNKNOWN_PAIR, "unknown request c=" + c + " a=" + a);
        } catch (RequestException e) {
            return failure(e.code, e.getMessage());
        }
    }

    private JSONObject countPackage(Pack pack, int type) {
        int count;
        synchronized (content) {
            Integer old = pack.counts.get(type);
            count = (old == null ? 0 : old) + 1;
            pack.counts.put(type, count);
        }
        JSONObject data = new JSONObject(true);
        data.put("pkgCode", pack.pkgCode);
        data.put("type", type);
        data.put("count", count);
        return success(data);
    }

    private JSONObject zanTemplate(Template template) {
        int count;
        synchronized (content) {
            count = ++template.zanCount;
        }
        JSONObject data = new JSONObject(true);
        data.put("tempCode", template.tempCode);
        data.put("zanCount", count);
        return success(data);
    }

    private Pack requirePackage(Map<String, String> params) throws RequestException {
        String code = require(params, "pkgid");
        Pack pack = content.packagesByCode.get(code);
        if (pack == null) {
            throw new RequestException(CODE_NOT_FOUND, "no package " + code);
        }
        return pack;
    }

    private Template requireTemplate(Map<String, String> params) throws RequestException {
        String code = require(params, "tempcode");
        Template template = content.templatesByCode.get(code);
        if (template == null) {
            throw new RequestException(CODE_NOT_FOUND, "no template " + code);
        }
        return template;
    }

    private static String require(Map<String, String> params, String name) throws RequestException {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new RequestException(CODE_BAD_PARAMETER, "missing " + name);
        }
        return value.trim();
    }

    private static int requireInt(Map<String, String> params, String name) throws RequestException {
        String value = require(params, name);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new RequestException(CODE_BAD_PARAMETER, name + " is not a number: " + value);
        }
    }

    /** The page number, 1 when missing; 0 and below also mean the first page. */
    private static int page(Map<String, String> params) throws RequestException {
        String value = params.get("page");
        if (value == null || value.trim().isEmpty()) {
            return 1;
        }
        return Math.max(1, requireInt(params, "page"));
    }

    private static JSONObject success(Object data) {
        JSONObject result = new JSONObject(true);
        result.put("code", CODE_SUCCESS);
        result.put("msg", "ok");
        result.put("data", data);
        return result;
    }

    private static JSONObject failure(String code, String msg) {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("msg", msg);
        return result;
    }

    // ---------------------------------------------------------------- JSON of the items

    private JSONArray packageList(List<Pack> packs) {
        JSONArray list = new JSONArray();
        for (Pack pack : packs) {
            JSONObject item = new JSONObject(true);
            item.put("id", pack.id);
            item.put("title", pack.title);
            item.put("emojiCount", pack.emoji.size());
            item.put("pTime", pack.pTime);
            item.put("pkStatus", pack.pkStatus);
            item.put("pkgCode", pack.pkgCode);
            item.put("isLock", pack.isLock);
            item.put("viewCount", pack.viewCount);
            item.put("downCount", pack.downCount);
            item.put("shareTitle", pack.shareTitle);
            item.put("shareText", pack.shareText);
            item.put("shareLogoUrl", pack.shareLogoUrl);
            item.put("shareSkinUrl", pack.shareSkinUrl);
            item.put("emoji", emojiList(pack.emoji));
            list.add(item);
        }
        return list;
    }

    private static JSONArray emojiList(List<Emoji> emojis) {
        JSONArray list = new JSONArray();
        for (Emoji emoji : emojis) {
            JSONObject item = new JSONObject(true);
            item.put("id", emoji.id);
            item.put("title", emoji.title);
            item.put("imageUrl", emoji.imageUrl);
            item.put("pTime", emoji.pTime);
            // Only packID names the package: the app finds a collected package's emojis by PackID
            // or by PkgCode, so an emoji carrying both would be listed twice.
            item.put("packID", emoji.pack.pkgCode);
            list.add(item);
        }
        return list;
    }

    private JSONArray templateList(List<Template> templates, boolean withScript) {
        JSONArray list = new JSONArray();
        synchronized (content) {
            for (Template template : templates) {
                JSONObject item = new JSONObject(true);
                item.put("id", template.id);
                item.put("tempCode", template.tempCode);
                item.put("gifUrl", template.gifUrl);
                item.put("tempType", template.tempType);
                item.put("pTime", template.pTime);
                item.put("favCount", template.favCount);
                item.put("downCount", template.downCount);
                item.put("zanCount", template.zanCount);
                if (withScript) {
                    item.put("script", scriptList(template));
                }
                list.add(item);
            }
        }
        return list;
    }

    private static JSONArray scriptList(Template template) {
        JSONArray list = new JSONArray();
        for (String words : template.script) {
            JSONObject item = new JSONObject(true);
            item.put("words", words);
            list.add(item);
        }
        return list;
    }

    // ---------------------------------------------------------------- data

    /** What content.json holds, with the lists kept in the orders the pairs serve. */
    static final class Content {
        final int packagePageSize;
        final int emojiPageSize;
        final int templatePageSize;
        final List<Pack> packagesByTime = new ArrayList<Pack>();
        final Map<String, Pack> packagesByCode = new HashMap<String, Pack>();
        final List<Emoji> emojisByTime = new ArrayList<Emoji>();
        final List<Emoji> hotEmojisByTime = new ArrayList<Emoji>();
        final List<Template> templatesByTime = new ArrayList<Template>();
        final Map<String, Template> templatesByCode = new HashMap<String, Template>();
        final JSONArray banners = new JSONArray();
        final List<String> hotKeywords = new ArrayList<String>();
        final JSONObject splashSet;
        final JSONObject floatAd;

        Content(JSONObject json) {
            JSONObject pageSize = json.getJSONObject("pageSize");
            packagePageSize = pageSize.getIntValue("packages");
            emojiPageSize = pageSize.getIntValue("emojis");
            templatePageSize = pageSize.getIntValue("templates");

            JSONArray packs = json.getJSONArray("packages");
            for (int i = 0; i < packs.size(); i++) {
                Pack pack = new Pack(packs.getJSONObject(i));
                if (packagesByCode.put(pack.pkgCode, pack) != null) {
                    throw new IllegalStateException("content.json: package code " + pack.pkgCode + " twice");
                }
                packagesByTime.add(pack);
                emojisByTime.addAll(pack.emoji);
                for (Emoji emoji : pack.emoji) {
                    if (emoji.hot) {
                        hotEmojisByTime.add(emoji);
                    }
                }
            }
            sortByTime(packagesByTime);
            sortByTime(emojisByTime);
            sortByTime(hotEmojisByTime);

            JSONArray bannerList = json.getJSONArray("banners");
            for (int i = 0; i < bannerList.size(); i++) {
                JSONObject banner = bannerList.getJSONObject(i);
                JSONObject item = new JSONObject(true);
                item.put("pkgID", banner.getIntValue("pkgID"));
                item.put("imgUrl", banner.getString("imgUrl"));
                item.put("id", banner.getIntValue("id"));
                item.put("remark", banner.getString("remark"));
                banners.add(item);
            }

            JSONArray keywords = json.getJSONArray("hotKeywords");
            for (int i = 0; i < keywords.size(); i++) {
                hotKeywords.add(keywords.getString(i));
            }

            JSONArray templates = json.getJSONArray("templates");
            for (int i = 0; i < templates.size(); i++) {
                Template template = new Template(templates.getJSONObject(i));
                if (templatesByCode.put(template.tempCode, template) != null) {
                    throw new IllegalStateException("content.json: template code " + template.tempCode + " twice");
                }
                templatesByTime.add(template);
            }
            sortByTime(templatesByTime);

            splashSet = json.getJSONObject("splashSet");
            floatAd = json.getJSONObject("floatAd");
        }

        /** Newest first; the pTime cursors need every pTime of a list to differ. */
        private static <T extends Timed> void sortByTime(List<T> list) {
            Collections.sort(list, new Comparator<T>() {
                @Override
                public int compare(T left, T right) {
                    return Long.compare(right.time(), left.time());
                }
            });
            for (int i = 1; i < list.size(); i++) {
                if (list.get(i).time() == list.get(i - 1).time()) {
                    throw new IllegalStateException("content.json: pTime " + list.get(i).time() + " twice in a list");
                }
            }
        }

        /**
         * The page after the cursor: the items older than the item whose pTime the cursor holds.
         * An empty cursor (or "0") asks for the first page; past the end the page is empty.
         */
        <T extends Timed> List<T> pageByTime(List<T> newestFirst, String cursor, int size) throws RequestException {
            int from = 0;
            if (cursor != null && !cursor.trim().isEmpty() && !"0".equals(cursor.trim())) {
                long before;
                try {
                    before = Long.parseLong(cursor.trim());
                } catch (NumberFormatException e) {
                    throw new RequestException(CODE_BAD_PARAMETER, "not a pTime: " + cursor);
                }
                while (from < newestFirst.size() && newestFirst.get(from).time() >= before) {
                    from++;
                }
            }
            return new ArrayList<T>(newestFirst.subList(from, Math.min(newestFirst.size(), from + size)));
        }

        /** Page 1 is the first; past the end the page is empty. */
        <T> List<T> pageByNumber(List<T> all, int page, int size) {
            long from = (long) (page - 1) * size;
            if (from >= all.size()) {
                return new ArrayList<T>();
            }
            return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
        }

        /** Most liked first, then newest. */
        List<Pack> packagesByLikes() {
            List<Pack> list;
            final Map<Pack, Integer> likes = new HashMap<Pack, Integer>();
            synchronized (this) {
                list = new ArrayList<Pack>(packagesByTime);
                for (Pack pack : list) {
                    likes.put(pack, pack.likes());
                }
            }
            Collections.sort(list, new Comparator<Pack>() {
                @Override
                public int compare(Pack left, Pack right) {
                    int byLikes = Integer.compare(likes.get(right), likes.get(left));
                    return byLikes != 0 ? byLikes : Long.compare(right.time(), left.time());
                }
            });
            return list;
        }

        /** Packages whose title, tags or emoji titles contain the keyword (case ignored), newest first. */
        List<Pack> search(String keywords) {
            String needle = keywords.toLowerCase(Locale.ROOT);
            List<Pack> found = new ArrayList<Pack>();
            for (Pack pack : packagesByTime) {
                if (pack.matches(needle)) {
                    found.add(pack);
                }
            }
            return found;
        }

        /** Most liked first, then newest. */
        List<Template> templatesByZan() {
            List<Template> list;
            final Map<Template, Integer> zans = new HashMap<Template, Integer>();
            synchronized (this) {
                list = new ArrayList<Template>(templatesByTime);
                for (Template template : list) {
                    zans.put(template, template.zanCount);
                }
            }
            Collections.sort(list, new Comparator<Template>() {
                @Override
                public int compare(Template left, Template right) {
                    int byZan = Integer.compare(zans.get(right), zans.get(left));
                    return byZan != 0 ? byZan : Long.compare(right.time(), left.time());
                }
            });
            return list;
        }
    }

    interface Timed {
        long time();
    }

    private static long parseTime(String pTime, String what) {
        try {
            return Long.parseLong(pTime);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("content.json: " + what + " has pTime " + pTime + ", not a number");
        }
    }

    static final class Pack implements Timed {
        final long id;
        final String title;
        final String pTime;
        final long time;
        final int pkStatus;
        final String pkgCode;
        final String isLock;
        final int viewCount;
        final int downCount;
        final String shareTitle;
        final String shareText;
        final String shareLogoUrl;
        final String shareSkinUrl;
        final List<String> tags = new ArrayList<String>();
        final List<Emoji> emoji = new ArrayList<Emoji>();
        /** pkgcount counts by type; likeCount of the data file starts the like count. */
        final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

        Pack(JSONObject json) {
            id = json.getLongValue("id");
            title = json.getString("title");
            pTime = json.getString("pTime");
            pkStatus = json.getIntValue("pkStatus");
            pkgCode = json.getString("pkgCode");
            time = parseTime(pTime, "package " + pkgCode);
            isLock = json.getString("isLock");
            viewCount = json.getIntValue("viewCount");
            downCount = json.getIntValue("downCount");
            shareTitle = json.getString("shareTitle");
            shareText = json.getString("shareText");
            shareLogoUrl = json.getString("shareLogoUrl");
            shareSkinUrl = json.getString("shareSkinUrl");
            counts.put(COUNT_TYPE_LIKE, json.getIntValue("likeCount"));
            JSONArray tagList = json.getJSONArray("tags");
            if (tagList != null) {
                for (int i = 0; i < tagList.size(); i++) {
                    tags.add(tagList.getString(i));
                }
            }
            JSONArray emojiList = json.getJSONArray("emoji");
            for (int i = 0; i < emojiList.size(); i++) {
                emoji.add(new Emoji(emojiList.getJSONObject(i), this));
            }
        }

        int likes() {
            Integer likes = counts.get(COUNT_TYPE_LIKE);
            return likes == null ? 0 : likes;
        }

        boolean matches(String needle) {
            if (title.toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
            for (String tag : tags) {
                if (tag.toLowerCase(Locale.ROOT).contains(needle)) {
                    return true;
                }
            }
            for (Emoji e : emoji) {
                if (e.title.toLowerCase(Locale.ROOT).contains(needle)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public long time() {
            return time;
        }
    }

    static final class Emoji implements Timed {
        final long id;
        final String title;
        final String imageUrl;
        final String pTime;
        final long time;
        final boolean hot;
        final Pack pack;

        Emoji(JSONObject json, Pack pack) {
            this.pack = pack;
            id = json.getLongValue("id");
            title = json.getString("title");
            imageUrl = json.getString("imageUrl");
            pTime = json.getString("pTime");
            time = parseTime(pTime, "emoji " + id);
            hot = json.getBooleanValue("hot");
        }

        @Override
        public long time() {
            return time;
        }
    }

    static final class Template implements Timed {
        final long id;
        final String tempCode;
        final String gifUrl;
        final int tempType;
        final String pTime;
        final long time;
        final int favCount;
        final int downCount;
        /** Goes up with each diy/zan; guarded by the Content object. */
        int zanCount;
        final List<String> script = new ArrayList<String>();

        Template(JSONObject json) {
            id = json.getLongValue("id");
            tempCode = json.getString("tempCode");
            gifUrl = json.getString("gifUrl");
            tempType = json.getIntValue("tempType");
            pTime = json.getString("pTime");
            time = parseTime(pTime, "template " + tempCode);
            favCount = json.getIntValue("favCount");
            downCount = json.getIntValue("downCount");
            zanCount = json.getIntValue("zanCount");
            JSONArray phrases = json.getJSONArray("script");
            for (int i = 0; i < phrases.size(); i++) {
                script.add(phrases.getString(i));
            }
            if (script.isEmpty()) {
                throw new IllegalStateException("content.json: template " + tempCode + " has no phrases");
            }
        }

        @Override
        public long time() {
            return time;
        }
    }

    static final class RequestException extends Exception {
        private static final long serialVersionUID = 1L;

        final String code;

        RequestException(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static byte[] bytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
