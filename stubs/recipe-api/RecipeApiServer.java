// Stand-in for the web recipe API that the app reads through app.network.RecipeApi, which can't be
// had here: a small HTTP server over the recipes of recipes.tsv beside it.
// Run from the project's root: java stubs/recipe-api/RecipeApiServer.java PORT KEY...
package recipeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

public class RecipeApiServer {

    static final Path DIR = Path.of("stubs/recipe-api");

    record Recipe(int id, String title, boolean photo, double rating, String publisher, String tags, List<String> ingredients) {
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new HashSet<>(Arrays.asList(args).subList(1, args.length)));
        System.out.println("Recipe API stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    /** Serves the recipes on the port, to requests that give one of the keys. */
    public static HttpServer start(int port, Set<String> keys) throws IOException {
        List<Recipe> recipes = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve("recipes.tsv"))) {
            String[] f = line.split("\t");
            if (!line.startsWith("#"))
                recipes.add(new Recipe(recipes.size(), f[0], f[1].equals("y"), Double.parseDouble(f[2]), f[3], f[4],
                        Arrays.asList(f[5].split("[, ]+"))));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/recipes", exchange -> listing(exchange, recipes, keys));
        byte[] photo = Files.readAllBytes(DIR.resolve("photo.png"));
        server.createContext("/photo/", exchange -> send(exchange, 200, "image/png", photo));
        server.createContext("/recipe/", exchange -> {
            Recipe r = recipes.get(Integer.parseInt(exchange.getRequestURI().getPath().substring(8)));
            send(exchange, 200, "text/html", ("<html><body><h1>" + r.title() + "</h1><p>" + r.publisher() + "</p><ul><li>"
                    + String.join("</li><li>", r.ingredients()) + "</li></ul></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static void listing(HttpExchange exchange, List<Recipe> recipes, Set<String> keys) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        if (!keys.contains(query.get("api_key"))) {
            send(exchange, 403, "application/json", "{\"error\": \"Invalid api_key\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String keyword = query.getOrDefault("any_kw", "").toLowerCase(Locale.ROOT);
        List<String> excluded = Arrays.asList(query.getOrDefault("exclude_ing", "").split(","));
        boolean photos = "true".equals(query.get("photos"));
        List<Recipe> found = recipes.stream()
                .filter(r -> r.title().toLowerCase(Locale.ROOT).contains(keyword) || r.tags().contains(keyword))
                .filter(r -> Collections.disjoint(r.ingredients(), excluded))
                .filter(r -> r.photo() || !photos)
                .sorted(Comparator.comparingDouble(Recipe::rating).reversed())
                .collect(Collectors.toList());
        if (exchange.getRequestURI().getPath().endsWith("/top25random")) {
            found = new ArrayList<>(found.subList(0, Math.min(25, found.size())));
            Collections.shuffle(found);
        }
        int perPage = Integer.parseInt(query.get("rpp"));
        int from = (Integer.parseInt(query.getOrDefault("pg", "1")) - 1) * perPage;
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String json = found.stream().skip(from).limit(perPage)
                .map(r -> "{\"title\": " + quote(r.title()) + ", \"image\": " + (r.photo() ? quote(host + "/photo/" + r.id()) : "null")
                        + ", \"rating\": \"" + r.rating() + "\", \"publisher\": " + quote(r.publisher())
                        + ", \"url\": " + quote(host + "/recipe/" + r.id()) + "}")
                .collect(Collectors.joining(", ", "{\"recipes\": [", "]}"));
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
