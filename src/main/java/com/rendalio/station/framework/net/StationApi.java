/*
 * Retrofit description of the station server's HTTP endpoints, with paths relative to the client's
 * base URL. GET methods send their arguments as query parameters. Methods marked FormUrlEncoded
 * send fields in an x-www-form-urlencoded POST body, which is the body type RequestInterceptor
 * appends its form parameters to. Every call returns a Call of org.json JSONObject that callers
 * such as BikeModel enqueue.
 */
package com.rendalio.station.framework.net;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StationApi {
    @GET("systemCheck/checkVersion")
    Call<JSONObject> checkVersion(@Query("version") int version);

    @GET("station/bikeList")
    Call<JSONObject> getBikeList(@Query("stationSn") String stationSn);

    /**
     * Paged lists here and below take pageSize and pageIndex as query values.
     */
    @GET("station/cashDetailList")
    Call<JSONObject> getCashDetailList(@Query("stationSn") String stationSn, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * Shares its path with loginEncrypted, which sends the field enpassword instead of password.
     */
    @FormUrlEncoded
    @POST("login/stationLogin")
    Call<JSONObject> login(@Field("sn") String sn, @Field("password") String password);

    /**
     * money goes out as the double's string form, so 12.5 is sent as 12.5.
     */
    @FormUrlEncoded
    @POST("currencyChange/alipayTransferOut")
    Call<JSONObject> transferOutToAlipay(@Field("stationSn") String stationSn, @Field("password") String password, @Field("money") double money);

    /**
     * The Java argument newPass is sent under the field name password.
     */
    @FormUrlEncoded
    @POST("station/changePass")
    Call<JSONObject> changePassword(@Field("stationId") String stationId, @Field("oldPass") String oldPass, @Field("password") String newPass);

    /**
     * Retrofit leaves out any query parameter whose value is null, so unused filters can be passed
     * as null.
     */
    @GET("station/applyLogList")
    Call<JSONObject> getApplyLogList(
            @Query("stationSn") String stationSn,
            @Query("type") String type,
            @Query("state") String state,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex,
            @Query("applyTimeBegin") String applyTimeBegin,
            @Query("applyTimeEnd") String applyTimeEnd
    );

    /**
     * Coordinates travel as strings; a null field is likewise left out of the form body.
     */
    @FormUrlEncoded
    @POST("station/fillInfo")
    Call<JSONObject> fillInfo(@Field("sn") String sn,
                              @Field("getuiCid") String getuiCid,
                              @Field("longitude") String longitude,
                              @Field("latitude") String latitude,
                              @Field("manager") String manager,
                              @Field("tel") String tel,
                              @Field("address") String address);

    /**
     * endTravel takes a trip id, while startTravel takes an apply id.
     */
    @FormUrlEncoded
    @POST("station/endTravel")
    Call<JSONObject> endTravel(@Field("tripId") String tripId);

    @GET("station/incomeDetailList")
    Call<JSONObject> getIncomeDetailList(@Query("stationSn") String stationSn,
                                         @Query("pageSize") int pageSize,
                                         @Query("pageIndex") int pageIndex);

    @FormUrlEncoded
    @POST("login/stationLogin")
    Call<JSONObject> loginEncrypted(@Field("sn") String sn, @Field("enpassword") String enpassword);

    @FormUrlEncoded
    @POST("station/updateAlipayAccount")
    Call<JSONObject> updateAlipayAccount(@Field("sn") String sn,
                                         @Field("password") String password,
                                         @Field("account") String account);

    @FormUrlEncoded
    @POST("station/startTravel")
    Call<JSONObject> startTravel(@Field("applyId") String applyId);

    @GET("manual/list")
    Call<JSONObject> getManualList(@Query("type")  String type,
                                   @Query("pageSize")  int pageSize,
                                   @Query("pageIndex")  int pageIndex);


    /**
     * The id is fixed in the path, so the call takes no arguments.
     */
    @GET("manual/get?id=2020660fc3d045e4b3a13985cd5787f7")
    Call<JSONObject> getManual();

    @FormUrlEncoded
    @POST("user/changeHeadImage")
    Call<JSONObject> changeHeadImage(@Field("userId") String userId, @Field("img") String img);

    /**
     * Called by BikeModel.reportRepair, whose station serial comes from the session user.
     */
    @FormUrlEncoded
    @POST("bike/repair")
    Call<JSONObject> reportBikeRepair(@Field("stationSn") String stationSn,
                                      @Field("bikeSn") String bikeSn,
                                      @Field("reason") String reason);

    @GET("bike/repairList")
    Call<JSONObject> getRepairList(@Query("stationSn") String stationSn,
                                         @Query("pageSize") int pageSize,
                                         @Query("pageIndex") int pageIndex);

    @FormUrlEncoded
    @POST("station/updateCid")
    Call<JSONObject> updateCid(@Field("sn") String sn, @Field("getuiCid") String getuiCid);

    /**
     * Both disagree calls send the reason as a form field next to the id they act on.
     */
    @FormUrlEncoded
    @POST("station/disagreeApply")
    Call<JSONObject> disagreeApply(@Field("applyId") String applyId, @Field("reason") String reason);

    @FormUrlEncoded
    @POST("station/disagreeEndTravel")
    Call<JSONObject> disagreeEndTravel(@Field("tripId") String tripId, @Field("reason") String reason);
}
