/*
 * Wraps a single Retrofit client for the backend in static methods. One lenient Gson, with a
 * custom deserializer for note blocks, feeds the converter. Each public method builds the matching
 * ApiService call, enqueues it asynchronously and returns at once. createCallback adapts
 * Retrofit's callback to ApiHandler, so callers see either onSuccess with the parsed body or
 * onFailed with an Exception.
 */
package com.ixnelix.ixnelix.network;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnelix.ixnelix.network.models.CategoriesHotResponse;
import com.ixnelix.ixnelix.network.models.CategoriesResponse;
import com.ixnelix.ixnelix.network.models.Category;
import com.ixnelix.ixnelix.network.models.SearchResponse;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.ixnelix.ixnelix.network.models.TutorialsHotResponse;
import com.ixnelix.ixnelix.network.models.TutorialsResponse;
import com.ixnelix.ixnelix.network.models.VideoNote;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    private static final String TAG = "Api";

    /**
     * This is read once, when apiService is built during class initialisation, so later
     * assignments do not affect requests. Retrofit needs the trailing slash. The system property
     * ixnelix.api, when set, takes the default's place.
     */
    public static String BASE_URL = System.getProperty("ixnelix.api", "https://learning.example/api/");

    /**
     * Lenient parsing accepts slightly malformed JSON. The block deserializer makes custom code
     * build VideoNote blocks instead of Gson's default reflection.
     */
    private static final Gson gson = new GsonBuilder()
            .setLenient()
            .registerTypeAdapter(
                    VideoNote.Block.class,
                    new VideoNote.BlockDeserializer()
            )
            .create();

    /**
     * Built once during class initialisation from BASE_URL and the Gson above, and shared by every
     * request method.
     */
    private static final ApiService apiService = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService.class);

    /**
     * Uses a raw Callback so one factory serves every endpoint. The body is cast to T unchecked,
     * so a mismatched handler type fails only later, where the handler uses the value.
     */
    private static<T> Callback createCallback(ApiHandler<T> apiHandler) {
        return new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Retrofit gives a null body for non-2xx responses as well as for empty ones, so
                // HTTP errors also reach onFailed here.
                if (response.body() == null) {
                    apiHandler.onFailed(new Exception("获取数据失败：空body"));
                    return;
                }

                Log.d(TAG, "onResponse: call " + call.request());
                apiHandler.onSuccess((T) response.body());
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                // Reached on network or conversion errors. The handler receives a new Exception
                // whose message is a fixed prefix plus the throwable's localized message, not the
                // throwable itself.
                Log.d(TAG, "onFailure: " + t.getLocalizedMessage());
                apiHandler.onFailed(new Exception("获取数据失败：" + t.getLocalizedMessage()));
            }
        };
    }

    public static void getTutorialsHot(ApiHandler<TutorialsHotResponse> apiHandler) {
        apiService.getTutorialsHot().enqueue(createCallback(apiHandler));
    }

    public static void getCategoriesHot(ApiHandler<CategoriesHotResponse> apiHandler) {
        apiService.getCategoriesHot().enqueue(createCallback(apiHandler));
    }

    public static void getTutorials(int offset, int size, ApiHandler<TutorialsResponse> apiHandler) {
        apiService.getTutorials(offset, size).enqueue(createCallback(apiHandler));
    }

    public static void getTutorial(String slug, ApiHandler<Tutorial> apiHandler) {
        apiService.getTutorial(slug).enqueue(createCallback(apiHandler));
    }

    public static void getCategories(int offset, int size,
                                     ApiHandler<CategoriesResponse> apiHandler) {
        apiService.getCategories(offset, size).enqueue(createCallback(apiHandler));
    }

    public static void getCategory(String slug, ApiHandler<Category> apiHandler) {
        apiService.getCategory(slug).enqueue(createCallback(apiHandler));
    }

    public static void getVideoNote(String slug, ApiHandler<VideoNote> apiHandler) {
        apiService.getVideoNote(slug).enqueue(createCallback(apiHandler));
    }

    public static void search(String keyword, int offset, String type, ApiHandler<SearchResponse> apiHandler) {
        apiService.search(keyword, offset, type).enqueue(createCallback(apiHandler));
    }
}
