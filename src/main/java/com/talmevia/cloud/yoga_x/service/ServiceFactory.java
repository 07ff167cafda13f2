/*
 * Builds a Retrofit implementation of a service interface for one base URL. Each call creates a
 * fresh OkHttpClient with a 10-second connect timeout. It registers the RxJava call adapter so
 * interface methods can return Observables, and MyGsonConverter to convert bodies.
 */
package com.talmevia.cloud.yoga_x.service;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

public class ServiceFactory {

    /**
     * Create a Retrofit RestAdapter service from a interface.
     */
    public static <T> T createServiceFrom(Class<T> serviceClass, String endpoint) {

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        Retrofit adapter = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(endpoint)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(MyGsonConverter.create())
                .build();
        return adapter.create(serviceClass);
    }

}
