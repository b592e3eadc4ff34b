/*
 * Stand-in for the app's web API (api.example), which can't be had here: a server on the JDK's
 * com.sun.net.httpserver that answers from a folder of placeholder frames (stubs/frames), a folder
 * a category holding a folder of PNGs a sub-category. The app reaches it as its HTTP proxy.
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubApiServer implements HttpHandler {
    private final File root;
    private final HttpServer server;

    public StubApiServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue[keyValue.length - 1], "UTF-8"));
        }
        Map<String, Object> answer = new HashMap<>();
        byte[] body;
        if (path.endsWith("/get_api_oneliner_detail.php")) {
            File[] subCategories = new File(root, query.get("cat_name")).listFiles(File::isDirectory);
            if (subCategories != null) {
                List<Map<String, String>> list = new ArrayList<>();
                for (File subCategory : sorted(subCategories)) {
                    list.add(Collections.singletonMap("subCatName", subCategory.getName()));
                }
                answer.put("subCategory", list);
            }
            body = new Gson().toJson(answer).getBytes("UTF-8");
        } else if (path.endsWith("/image_url_common.php")) {
            answer.put("success", 0);
            for (File category : sorted(root.listFiles(File::isDirectory))) {
                File[] images = new File(category, query.get("name")).listFiles();
                if (images != null) {
                    List<String> urls = new ArrayList<>();
                    for (File image : sorted(images)) {
                        String file = image.getPath().substring(root.getPath().length()).replace(File.separatorChar, '/');
                        urls.add("http://" + exchange.getRequestHeaders().getFirst("Host") + "/frames" + file.replace(" ", "%20"));
                    }
                    answer.put("success", 1);
                    answer.put("frame", urls);
                }
            }
            body = new Gson().toJson(answer).getBytes("UTF-8");
        } else {
            body = Files.readAllBytes(new File(root, path.substring("/frames/".length())).toPath());
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static File[] sorted(File[] files) {
        Arrays.sort(files);
        return files;
    }
}
