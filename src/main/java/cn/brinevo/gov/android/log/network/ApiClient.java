/*
 * Builds a Retrofit service for the log server, with one call that posts a single record and one
 * that posts a list, each answered as plain text. Every service is derived from one base
 * OkHttpClient and adds an interceptor that sets the token header on each outgoing request.
 */
package cn.brinevo.gov.android.log.network;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The log server's API: records posted as JSON, the client token sent as the "token" header.
 */
public class ApiClient {

    /**
     * newBuilder copies share this client's connection pool and dispatcher, so each createService
     * call adds only its own interceptor.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface LogService {
        @POST("statistics")
        Call<String> statistics(@Body Map<String, Object> data);

        @POST("statistics/batch")
        Call<String> statisticsBatch(@Body List<Map<String, Object>> data);
    }

    public static LogService createService(String url, final String token) {
        OkHttpClient client = CLIENT.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("token", token).build()))
                .build();
        // baseUrl needs a trailing slash so the relative paths resolve beneath it rather than
        // replacing its last segment. The scalars converter comes first, so String responses are
        // read as raw text while Gson writes the Map and List bodies.
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(client)
                // Callbacks run on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LogService.class);
    }
}
