/*
 * Turns a list of name and value pairs into a URL-encoded form body, sends it with the given
 * method, and parses the reply as one JSON object.
 */
package in.brisara.hotel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request to the backend and returns its JSON answer. A server that can't be reached or
 * an answer that isn't JSON reaches the caller as a JSONException.
 */
public class JSONParser {

    /**
     * Builds the body as name=value pairs joined by '&', both URL-encoded as UTF-8. For example,
     * ("username","a b") and ("password", null) give "username=a+b&password=".
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws JSONException {
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair param : params) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod(method);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                // Codes below 400 are read from the input stream and the rest from the error
                // stream. Error replies are therefore parsed as JSON too, and a missing stream
                // leaves an empty answer.
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) != -1; ) answer.write(buffer, 0, n);
                // An empty or non-JSON reply makes the JSONObject constructor throw a
                // JSONException to the caller.
                return new JSONObject(answer.toString("UTF-8"));
            } finally {
                // The connection is released whether the reply parsed or an exception left the
                // block.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Any IOException, including a refused connection, is rethrown as a JSONException
            // carrying its text.
            throw new JSONException(e.toString());
        }
    }
}
