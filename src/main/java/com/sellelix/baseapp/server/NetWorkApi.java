/*
 * Declares the app's Retrofit HTTP calls: three GETs with query parameters and seven form-encoded
 * POSTs. Each method returns an unexecuted Call that the caller runs with execute or enqueue.
 * Paths resolve against the Retrofit instance's base URL, and its converter builds the named
 * result type from the response.
 */
package com.sellelix.baseapp.server;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetWorkApi {

    /**
     * Identical to YoutubeSearch except that its fixed query asks for 10 results instead of 50.
     * Pass a previous reply's nextPageToken as pageToken, or null to omit it, since Retrofit drops
     * null query values.
     */
    @GET("search?type=video&part=snippet&maxResults=10")
    Call<YoutubeResult> SongInfoResult(
            @Query("q") String url,
            @Query("key") String key,
            @Query("order") String order,
            @Query("pageToken") String pageToken);

    @GET("search?type=video&part=snippet&maxResults=50")
    Call<YoutubeResult> YoutubeSearch(
            @Query("q") String url,
            @Query("key") String key,
            @Query("order") String order,
            @Query("pageToken") String pageToken);

    /**
     * The single argument is sent as the query parameter package, despite its Java name key.
     */
    @GET("rank_list.php")
    Call<AppListResult> AppListInfo(
            @Query("package") String key
    );

    /**
     * Every POST declares the same fixed User-Agent header on its own method, so a new POST must
     * repeat the annotation to send it. page is an int and is therefore always sent.
     */
    @FormUrlEncoded
    @Headers({
            "User-Agent: pg:app:com.othersong.twmusic8;os:android;version:1.1;"
    })
    @POST("music_list.php")
    Call<AlbumResult> AlbumResult(
            @Field("keyword") String keyword,
            @Field("page") int page
    );

    @FormUrlEncoded
    @Headers({
            "User-Agent: pg:app:com.othersong.twmusic8;os:android;version:1.1;"
    })
    @POST("concert_list.php")
    Call<ConcertResult> ConcertResult(
            @Field("keyword") String keyword,
            @Field("page") int page
    );

    /**
     * Sends six form fields and returns FCMResult. pcat2 is lower-case while Pcat and Psubcat are
     * capitalized, and the server receives these names exactly as written.
     */
    @FormUrlEncoded
    @Headers({
            "User-Agent: pg:app:com.othersong.twmusic8;os:android;version:1.1;"
    })
    @POST("gcm_insert.php")
    Call<FCMResult> FcmResult(
            @Field("package") String packageName,
            @Field("Didx") String Didx,
            @Field("Regidx") String Regidx,
            @Field("Pcat") String Pcat,
            @Field("Psubcat") String Psubcat,
            @Field("pcat2") String pcat2
    );

    /**
     * PlayResult, PlayGroup, PlayPoomba and PlayResult2 take the same five fields and return
     * MusicListResult. They differ only in the path they post to, so choosing the method chooses
     * which list the server builds.
     */
    @FormUrlEncoded
    @Headers({
            "User-Agent: pg:app:com.othersong.twmusic8;os:android;version:1.1;"
    })
    @POST("youtube_nlist.php")
    Call<MusicListResult> PlayResult(
            @Field("Pcat") String Pcat,
            @Field("Psubcat") String Psubcat,
            @Field("pcat2") String pcat2,
            @Field("psch") String psch,
            @Field("order") String order
    );

    @FormUrlEncoded
    @Headers({
            "User-Agent: pg:app:com.othersong.twmusic8;os:android;version:1.1;"
    })
    @POST("youtube_group_list2.php")
    Call<MusicListResult> PlayGroup(
            @Field("Pcat") String Pcat,
            @Field("Psubcat") String Psubcat,
            @Field("pcat2") String pcat2,
            @Field("psch") String psch,
            @Field("order") String order
    );

    @FormUrlEncoded
    @Headers({
            "User-Agent: pg:app:com.othersong.twmusic8;os:android;version:1.1;"
    })
    @POST("youtube_like_list.php")
    Call<MusicListResult> PlayPoomba(
            @Field("Pcat") String Pcat,
            @Field("Psubcat") String Psubcat,
            @Field("pcat2") String pcat2,
            @Field("psch") String psch,
            @Field("order") String order
    );

    @FormUrlEncoded
    @Headers({
            "User-Agent: pg:app:com.othersong.twmusic8;os:android;version:1.1;"
    })
    @POST("youtube_ranksub_list2.php")
    Call<MusicListResult> PlayResult2(
            @Field("Pcat") String Pcat,
            @Field("Psubcat") String Psubcat,
            @Field("pcat2") String pcat2,
            @Field("psch") String psch,
            @Field("order") String order
    );
}
