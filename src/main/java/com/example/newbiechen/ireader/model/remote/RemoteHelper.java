package com.example.newbiechen.ireader.model.remote;

import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for BookApi on HttpBase.HOST_STRING, over the app's OkHttp client. Every
 * request gets the current HttpBase.token as the query parameter token, since no BookApi method
 * takes it. The server's snake_case keys map onto the camelCase fields of the beans
 * (book_id to bookId).
 */
public class RemoteHelper {
    private static final String TAG = "RemoteHelper";

    private static RemoteHelper sInstance;
    private Retrofit mRetrofit;

    private RemoteHelper() {
        OkHttpClient client = MyApplication.okHttpClient.newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = HttpBase.token == null ? "" : HttpBase.token;
                    HttpUrl url = request.url().newBuilder()
                            .setQueryParameter("token", token)
                            .build();
                    return chain.proceed(request.newBuilder().url(url).build());
                })
                .build();
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(HttpBase.HOST_STRING)
                .build();
    }

    public static synchronized RemoteHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteHelper();
        }
        return sInstance;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
