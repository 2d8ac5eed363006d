// Stand-in for RxHttp (rxhttp.wrapper, not served): only the calls this app makes. A form POST to
// the configured server address plus the path, run on an IO thread, with the JSON answer parsed by Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxHttp {

    private static String sBaseUrl = "";

    private final String mUrl;
    private final StringBuilder mForm = new StringBuilder();

    private RxHttp(String url) {
        mUrl = url;
    }

    /**
     * Sets the server address that relative paths are resolved against.
     */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static RxHttp postForm(String path) {
        // Always prefixes the base address, even to a full URL, whereas RxHttp adds its default
        // domain only to paths that have no scheme.
        return new RxHttp(sBaseUrl + path);
    }

    public RxHttp add(String key, Object value) {
        try {
            if (mForm.length() > 0) mForm.append('&');
            mForm.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(mForm.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // A non-2xx status fails with a plain IOException here, where RxHttp throws its
                // HttpStatusCodeException.
                if (code < 200 || code > 299) throw new IOException("HTTP " + code + " from " + mUrl);
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    T result = new Gson().fromJson(reader, type);
                    if (result == null) throw new IOException("Empty answer from " + mUrl);
                    return result;
                }
            } finally {
                connection.disconnect();
            }
        }).subscribeOn(Schedulers.io());
    }
}
