/*
 * Loads the JSON data once in the constructor, shifts its days through BackendStubServer, and
 * binds an HttpServer to a free loopback port whose number start() turns into the root URL that
 * every JSON reply gets in place of "{root}". handle() takes the path below /api/v1/, rejects an
 * unknown channel before anything else, and builds each Content from the loaded data through
 * areasAt, narrationsOf, spotsSorted and find; a path it does not know gets an empty 404. The
 * pendingAsks map, keyed by device and query, counts repeated questions, so an answer with
 * PendingTimes gets Type 24 that many times before its own content, and the count is then cleared.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AI-guide SDK's own server (com.lorvevia.sdk ApiClient.BASE_URL), which can't be
 * had: a loopback HTTP server answering api/v1/* in the SDK's PascalCase convention ({Result, ...})
 * from stubs/server/sdk-data.json. Every answer is computed from the request: the position (areas
 * and narrations of the polygons that hold the point, spots by distance), the channel (ChannelId
 * header or channelId query; another channel has no data), the route id, and for api/v1/messages
 * the question, matched against the data's keywords and names. "{root}" in the data stands for
 * this server's root URL; {root}audio/... serves narration files. The data's days follow the
 * day it starts, as the backend stub's do (BackendStubServer.moved).
 */
public class SdkStubServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Integer> pendingAsks = new HashMap<>();
    private String root;

    public SdkStubServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        BackendStubServer.moved(data, BackendStubServer.daysSince(data));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/", this::handle);
        server.createContext("/audio/", exchange -> send(exchange, "audio/mpeg", new byte[1024]));
    }

    /** Starts serving and returns the root URL (ends with '/'), the SDK's BASE_URL. */
    public String start() {
        server.start();
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return root;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String channel = q.getOrDefault("channelId", exchange.getRequestHeaders().getFirst("ChannelId"));
        boolean known = string(data, "channel").equals(channel);
        double lat = number(q.get("lat"));
        double lng = number(q.get("lng"));
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", known);
        if (!known) {
            reply.addProperty("Reason", "渠道不存在");
        } else if (path.equals("messages")) {
            JsonObject ask = new JsonParser().parse(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            reply = answer(exchange.getRequestHeaders().getFirst("DeviceId"), ask);
        } else if (path.equals("areas")) {
            reply.add("Content", areas(lat, lng));
        } else if (path.equals("contents/passive")) {
            reply.add("Content", passive(lat, lng));
        } else if (path.equals("contents/freetime")) {
            reply.add("Content", freetime(lat, lng));
        } else if (path.equals("commonLanguage")) {
            reply.add("Content", commonQuestions(lat, lng));
        } else if (path.equals("spots/bycoordinat")) {
            reply.add("Content", spotsByDistance(lat, lng));
        } else if (path.equals("spots/spotpois")) {
            JsonObject spot = find("spots", "SpotId", q.get("spotId"));
            reply.addProperty("Result", spot != null);
            if (spot != null) {
                JsonObject content = new JsonObject();
                content.addProperty("Ranges", range(find("areas", "SpotId", q.get("spotId"))));
                content.add("Pois", spot.get("Pois"));
                reply.add("Content", content);
            }
        } else if (path.equals("pois")) {
            reply.add("Content", mapPois());
        } else if (path.equals("routes")) {
            reply.add("Content", routeList());
        } else if (path.equals("routes/maproutes")) {
            reply.add("Content", mapRoutes());
        } else if (path.equals("routes/info") || path.equals("routes/points")) {
            JsonObject route = find("routes", "RouteId", q.get("routeId"));
            reply.addProperty("Result", route != null);
            if (route != null) {
                reply.addProperty("Content", path.endsWith("points")
                        ? route.get("points").toString() : routeDetail(route).toString());
            }
        } else {
            send(exchange, "text/plain", new byte[0]);
            return;
        }
        send(exchange, "application/json; charset=utf-8",
                reply.toString().replace("{root}", root).getBytes(StandardCharsets.UTF_8));
    }

    // ---- position rules ----

    /** Ray casting: whether the point lies inside the polygon of [lat, lng] corners. */
    static boolean inside(JsonArray polygon, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double yi = polygon.get(i).getAsJsonArray().get(0).getAsDouble(), xi = polygon.get(i).getAsJsonArray().get(1).getAsDouble();
            double yj = polygon.get(j).getAsJsonArray().get(0).getAsDouble(), xj = polygon.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    /** Metres between two points (haversine). */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private List<JsonObject> areasAt(double lat, double lng, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonObject area = e.getAsJsonObject();
            if ((kind == null || kind.equals(string(area, "Kind"))) && inside(area.getAsJsonArray("Polygon"), lat, lng)) {
                found.add(area);
            }
        }
        return found;
    }

    /** "lng,lat;lng,lat;..." of an area's polygon. */
    private static String range(JsonObject area) {
        StringBuilder text = new StringBuilder();
        if (area != null) {
            for (JsonElement corner : area.getAsJsonArray("Polygon")) {
                text.append(text.length() > 0 ? ";" : "").append(corner.getAsJsonArray().get(1)).append(',')
                        .append(corner.getAsJsonArray().get(0));
            }
        }
        return text.toString();
    }

    // api/v1/areas: every area of the channel by kind; IsIn when the position lies in a spot area.
    private JsonObject areas(double lat, double lng) {
        JsonObject types = new JsonObject();
        for (String kind : new String[]{"Spots", "BigArea", "Sections"}) {
            types.add(kind, new JsonArray());
        }
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonObject area = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("Id", string(area, "Id"));
            item.addProperty("Name", string(area, "Name"));
            item.addProperty("Range", range(area));
            types.getAsJsonArray(string(area, "Kind")).add(item);
        }
        JsonObject content = new JsonObject();
        content.addProperty("IsIn", !areasAt(lat, lng, "Spots").isEmpty());
        content.add("AreaTypes", types);
        return content;
    }

    private JsonArray narrationsOf(List<JsonObject> areas) {
        JsonArray list = new JsonArray();
        for (JsonObject area : areas) {
            for (JsonElement n : data.getAsJsonArray("narrations")) {
                if (string(n.getAsJsonObject(), "AreaId").equals(string(area, "Id"))) {
                    list.add(n);
                }
            }
        }
        return list;
    }

    // api/v1/contents/passive: the spot whose area holds the position, the ids of all areas there,
    // and the narrations of its spot and section areas.
    private JsonObject passive(double lat, double lng) {
        List<JsonObject> spotAreas = areasAt(lat, lng, "Spots");
        List<JsonObject> narrated = new ArrayList<>(spotAreas);
        narrated.addAll(areasAt(lat, lng, "Sections"));
        JsonObject content = new JsonObject();
        StringBuilder ids = new StringBuilder();
        for (JsonObject area : narrated) {
            ids.append(ids.length() > 0 ? "," : "").append(string(area, "Id"));
        }
        JsonObject spot = spotAreas.isEmpty() ? null : find("spots", "SpotId", string(spotAreas.get(0), "SpotId"));
        content.addProperty("Type", spot != null ? 1 : 0);
        content.addProperty("Id", spot != null ? string(spot, "SpotId") : "");
        content.addProperty("Name", spot != null ? string(spot, "SpotName") : "");
        content.addProperty("AreaIds", ids.toString());
        content.add("Contents", narrationsOf(narrated));
        return content;
    }

    // api/v1/contents/freetime: the narrations of the big areas (cities) that hold the position.
    private JsonArray freetime(double lat, double lng) {
        return narrationsOf(areasAt(lat, lng, "BigArea"));
    }

    private List<JsonObject> spotsSorted(double lat, double lng) {
        List<JsonObject> spots = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("spots")) {
            JsonObject spot = e.getAsJsonObject().deepCopy();
            spot.addProperty("distance", distance(lat, lng, spot.get("Lat").getAsDouble(), spot.get("Lng").getAsDouble()));
            spots.add(spot);
        }
        spots.sort(Comparator.comparingInt(s -> s.get("distance").getAsInt()));
        return spots;
    }

    // api/v1/spots/bycoordinat: the channel's spots, nearest first, with their distance in metres.
    private JsonArray spotsByDistance(double lat, double lng) {
        JsonArray list = new JsonArray();
        for (JsonObject spot : spotsSorted(lat, lng)) {
            spot.remove("Pois");
            list.add(spot);
        }
        return list;
    }

    // api/v1/commonLanguage: the common questions, "{spot}" being the nearest spot's name.
    private JsonArray commonQuestions(double lat, double lng) {
        String nearest = string(spotsSorted(lat, lng).get(0), "SpotName");
        JsonArray list = new JsonArray();
        for (JsonElement question : data.getAsJsonArray("questions")) {
            list.add(question.getAsString().replace("{spot}", nearest));
        }
        return list;
    }

    // api/v1/pois: the POIs of every spot, as map markers.
    private JsonArray mapPois() {
        JsonArray list = new JsonArray();
        for (JsonElement spot : data.getAsJsonArray("spots")) {
            for (JsonElement e : spot.getAsJsonObject().getAsJsonArray("Pois")) {
                JsonObject poi = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("poi_id", string(poi, "PoiId"));
                item.addProperty("poi_image", string(poi, "PoiImage"));
                item.addProperty("poi_name", string(poi, "PoiName"));
                item.add("poi_lat", poi.get("Lat"));
                item.add("poi_lng", poi.get("Lng"));
                list.add(item);
            }
        }
        return list;
    }

    private JsonObject routeList() {
        JsonArray routes = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("routes")) {
            JsonObject route = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"RouteId", "RouteName", "RouteTrack", "Images"}) {
                item.add(key, route.get(key));
            }
            routes.add(item);
        }
        JsonObject content = new JsonObject();
        content.add("Routes", routes);
        return content;
    }

    private JsonArray mapRoutes() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("routes")) {
            JsonObject route = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("route_id", route.get("RouteId"));
            item.add("title", route.get("RouteName"));
            item.addProperty("points", route.get("points").toString());
            JsonArray days = new JsonArray();
            for (JsonElement d : route.getAsJsonArray("days")) {
                JsonObject day = new JsonObject();
                day.add("name", d.getAsJsonObject().get("name"));
                JsonArray spots = new JsonArray();
                for (JsonElement s : d.getAsJsonObject().getAsJsonArray("spots")) {
                    JsonObject spot = new JsonObject();
                    spot.add("name", s.getAsJsonObject().get("name"));
                    spot.add("image", s.getAsJsonObject().get("image"));
                    spots.add(spot);
                }
                day.add("spots", spots);
                days.add(day);
            }
            item.add("days", days);
            list.add(item);
        }
        return list;
    }

    private JsonObject routeDetail(JsonObject route) {
        JsonObject detail = new JsonObject();
        detail.add("name", route.get("RouteName"));
        for (String key : new String[]{"title", "summary", "image", "days"}) {
            detail.add(key, route.get(key));
        }
        detail.addProperty("points", route.get("points").toString());
        JsonArray track = new JsonArray();
        for (String part : string(route, "RouteTrack").split("-")) {
            track.add(part);
        }
        detail.add("routeTrack", track);
        return detail;
    }

    // ---- api/v1/messages: the question matched against the data ----

    private JsonObject answer(String device, JsonObject ask) {
        String query = string(ask, "Query");
        double lat = ask.get("Lat").getAsDouble(), lng = ask.get("Lng").getAsDouble();
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", true);
        reply.addProperty("Id", Integer.toHexString((device + query + System.nanoTime()).hashCode()));
        JsonObject spot = null;
        for (JsonElement e : data.getAsJsonArray("spots")) {
            if (query.contains(string(e.getAsJsonObject(), "SpotName"))) {
                spot = e.getAsJsonObject();
            }
        }
        JsonObject best = null;
        int bestHits = 0;
        for (JsonElement e : data.getAsJsonArray("answers")) {
            int hits = 0;
            for (JsonElement word : e.getAsJsonObject().getAsJsonArray("Keywords")) {
                hits += query.contains(word.getAsString()) ? 1 : 0;
            }
            if (hits > bestHits) {
                best = e.getAsJsonObject();
                bestHits = hits;
            }
        }
        if (best == null) {
            reply.addProperty("Type", 14);
            reply.addProperty("Content", "抱歉，我还不知道“" + query + "”，换个问法试试吧");
            return reply;
        }
        int type = best.get("Type").getAsInt();
        String key = device + "|" + query;
        if (best.has("PendingTimes") && pendingAsks.merge(key, 1, Integer::sum) <= best.get("PendingTimes").getAsInt()) {
            reply.addProperty("Type", 24);
            reply.addProperty("Content", "正在为您查询，请稍候…");
            return reply;
        }
        pendingAsks.remove(key);
        reply.addProperty("Type", type);
        JsonObject content = new JsonObject();
        switch (type) {
            case 2: // narrations of the spot named, else of the nearest spot
                JsonObject about = spot != null ? spot : spotsSorted(lat, lng).get(0);
                JsonArray contents = new JsonArray();
                for (JsonElement n : data.getAsJsonArray("narrations")) {
                    if (string(n.getAsJsonObject(), "ParentId").equals(string(about, "SpotId"))) {
                        contents.add(n);
                    }
                }
                content.addProperty("Type", 2);
                content.addProperty("Message", "为您讲讲" + string(about, "SpotName"));
                content.add("Contents", contents);
                break;
            case 3: // the travel lines
                JsonArray lines = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("routes")) {
                    JsonObject route = e.getAsJsonObject();
                    JsonObject line = new JsonObject();
                    line.add("Id", route.get("RouteId"));
                    line.add("CityId", route.get("CityId"));
                    line.add("Name", route.get("RouteName"));
                    line.add("Desc", route.get("summary"));
                    line.add("Image", route.get("image"));
                    lines.add(line);
                }
                // Type 1: lines that open their detail; two shown, the rest behind "more".
                JsonArray shown = new JsonArray();
                for (int i = 0; i < Math.min(2, lines.size()); i++) {
                    shown.add(lines.get(i));
                }
                content.addProperty("Type", 1);
                content.addProperty("IsMore", lines.size() > shown.size());
                content.add("List", shown);
                break;
            case 10: // the weather of the city named, else of the first city
                JsonObject weather = null;
                for (JsonElement e : data.getAsJsonArray("weather")) {
                    if (weather == null || query.contains(string(e.getAsJsonObject(), "CityName"))) {
                        weather = e.getAsJsonObject();
                    }
                }
                content = weather.deepCopy();
                content.addProperty("Weather", weather.get("Weather").toString());
                break;
            case 15: // where the named spot is
                if (spot == null) {
                    spot = spotsSorted(lat, lng).get(0);
                }
                content.addProperty("Desc", string(spot, "SpotDesc"));
                content.addProperty("Type", 1);
                content.add("Lat", spot.get("Lat"));
                content.add("Lng", spot.get("Lng"));
                content.addProperty("LocationId", string(spot, "SpotId"));
                content.addProperty("Location", string(spot, "SpotName"));
                content.addProperty("Address", string(spot, "Area"));
                break;
            case 17: // spots nearest first
                JsonArray spots = new JsonArray();
                for (JsonObject s : spotsSorted(lat, lng)) {
                    JsonObject item = new JsonObject();
                    item.add("Id", s.get("SpotId"));
                    item.add("Name", s.get("SpotName"));
                    item.add("Desc", s.get("SpotDesc"));
                    item.add("Image", s.get("SpotImg"));
                    item.add("Lat", s.get("Lat"));
                    item.add("Lng", s.get("Lng"));
                    item.add("ListenNumber", s.get("ListenNum"));
                    spots.add(item);
                }
                content.addProperty("Type", 17);
                content.addProperty("IsMore", false);
                content.add("Spots", spots);
                break;
            default: // the answer's own content: a text, a list of texts, or an object
                JsonElement own = best.get("Content");
                reply.addProperty("Content", own.isJsonPrimitive() ? own.getAsString() : own.toString());
                return reply;
        }
        reply.addProperty("Content", content.toString());
        return reply;
    }

    // ---- plumbing ----

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (string(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static double number(String text) {
        return text == null ? 0 : Double.parseDouble(text);
    }

    private static String string(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
