/*
 * Talks to the game server with HTTP POST and returns each reply parsed as one JSON object. post
 * turns a field map into a URL-encoded form body, and uploadImage builds a multipart body holding
 * the device id and one image file. Both hand their bytes to send, which rewrites the origin
 * through onServer, writes the body and reads the whole reply.
 */
package app.fruits.helpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game server client: form posts and the avatar upload, each answered with a JSON object.
 */
public final class ServerClient {

    private static final String ORIGIN = "https://server.example";

    public static JSONObject post(String url, Map<String, String> fields)
            throws IOException, JSONException, TimeoutException {
        StringBuilder body = new StringBuilder();
        // Fields are joined as key=value pairs with '&', and both sides are URL-encoded in UTF-8.
        // For example, {coins=5, name=a b} becomes coins=5&name=a+b, in the map's iteration order.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        return send(url, "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static JSONObject uploadImage(String deviceId, String imagePath) throws IOException, JSONException {
        // A multipart boundary must not occur inside the body; the timestamp suffix makes it
        // differ from call to call.
        String boundary = "----fruits" + System.currentTimeMillis();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"androidId\"\r\n\r\n"
                + deviceId + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                + new File(imagePath).getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        // The file's bytes go unchanged between the part headers and the closing boundary, and the
        // part is always labelled image/jpeg whatever the file holds.
        try (InputStream in = new FileInputStream(imagePath)) {
            copy(in, body);
        }
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return send("https://server.example/fruitsslots/api/ver2/uploadImage.php",
                "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }

    /** The system property fruits.server, when set, replaces the origin of the code's URLs. */
    private static String onServer(String url) {
        String server = System.getProperty("fruits.server");
        // Only URLs that begin with ORIGIN are rewritten. With fruits.server set to S, ORIGIN +
        // "/a.php" becomes S + "/a.php"; when it is unset, the URL is used as it is.
        return server != null && url.startsWith(ORIGIN) ? server + url.substring(ORIGIN.length()) : url;
    }

    private static JSONObject send(String url, String contentType, byte[] body)
            throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(onServer(url)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // HttpURLConnection throws an IOException here for an error status, so a failed request
        // never reaches the JSON parsing.
        try (InputStream in = connection.getInputStream()) {
            copy(in, reply);
        }
        return new JSONObject(reply.toString("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }
}
