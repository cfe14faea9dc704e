package org.lorlavik.app.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.lorlavik.app.util.Constant;

/**
 * Creates the api interfaces of net/. The base URL is the JVM system property "app.baseUrl" when it
 * is set (runs and tests point it at the local stub server), otherwise Constant.BASE_URL. Either
 * way it must end with "/", because the api paths are relative to it.
 */
public class RetrofitManager {
    private static final String BASE_URL_PROPERTY = "app.baseUrl";
    private static final int TIMEOUT_SECONDS = 15;

    private static OkHttpClient sClient;
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * One Retrofit is kept and reused while the base URL stays the same; it is rebuilt only when
     * the property has changed since, so a new server address is picked up.
     */
    private static synchronized Retrofit getRetrofit() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, Constant.BASE_URL);
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            if (sClient == null) {
                sClient = new OkHttpClient.Builder()
                        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .build();
            }
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(sClient)
                    // The beans' public field names are the JSON keys.
                    .addConverterFactory(GsonConverterFactory.create())
                    // Every api method returns an io.reactivex.Observable.
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sBaseUrl = baseUrl;
        }
        return sRetrofit;
    }
}
