/*
 * Declares the backend endpoints that Retrofit turns into calls, each typed by the model its JSON
 * body is converted to. Paths have no leading slash, so Retrofit resolves them relative to the
 * base URL's path. Slug methods insert their argument into the path, and paged methods append
 * offset and size as query parameters.
 */
package com.ixnelix.ixnelix.network;

import com.ixnelix.ixnelix.network.models.CategoriesHotResponse;
import com.ixnelix.ixnelix.network.models.CategoriesResponse;
import com.ixnelix.ixnelix.network.models.Category;
import com.ixnelix.ixnelix.network.models.SearchResponse;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.ixnelix.ixnelix.network.models.TutorialsHotResponse;
import com.ixnelix.ixnelix.network.models.TutorialsResponse;
import com.ixnelix.ixnelix.network.models.VideoNote;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface ApiService {
    @GET("tutorials/v2/Hot")
    Call<TutorialsHotResponse> getTutorialsHot();

    @GET("categories/v2/Hot")
    Call<CategoriesHotResponse> getCategoriesHot();

    /**
     * A boxed Integer lets a null omit the parameter, but Api passes primitive ints, so both
     * values are always sent.
     */
    @GET("tutorials/v2")
    Call<TutorialsResponse> getTutorials(
            @Query("offset") Integer offset, @Query("size") Integer size
    );

    @GET("tutorials/slug/{slug}")
    Call<Tutorial> getTutorial(@Path("slug") String slug);

    @GET("categories/v2")
    Call<CategoriesResponse> getCategories(
            @Query("offset") int offset, @Query("size") int size
    );

    @GET("categories/slug/{slug}")
    Call<Category> getCategory(@Path("slug") String slug);

    @GET("videos/note/slug/{slug}")
    Call<VideoNote> getVideoNote(@Path("slug") String slug);

    /**
     * A null keyword, offset or type is omitted from the query string.
     */
    @GET("search/v2")
    Call<SearchResponse> search(@Query("s") String keyword, @Query("k") Integer offset, @Query("t") String type);
}
