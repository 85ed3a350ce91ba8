/*
 * Declares the backend endpoints as a Retrofit interface: sign-in, user profile and city, promo
 * codes, operation history, payment, wash start, special offers, push tokens, wash objects and
 * reports. Retrofit builds each request from the annotations. @FormUrlEncoded methods send their
 * @Field values as a form body, @Query values go into the URL, and @Path fills the braces in the
 * path. Each Rx call is sent when it is subscribed, once per subscription.
 */
package com.melvilin.carwashpriority.network

import androidx.lifecycle.LiveData
import com.melvilin.carwashpriority.models.SetDiscountViewedResponse
import com.melvilin.carwashpriority.responses.CitiesResponse
import com.melvilin.carwashpriority.responses.CodeResponse
import com.melvilin.carwashpriority.responses.DiscountResponse
import com.melvilin.carwashpriority.responses.ListObjectResponse
import com.melvilin.carwashpriority.responses.LoginResponse
import com.melvilin.carwashpriority.responses.ObjectResponse
import com.melvilin.carwashpriority.responses.OperationsResponse
import com.melvilin.carwashpriority.responses.PromocodeResponse
import com.melvilin.carwashpriority.responses.ReportResponse
import com.melvilin.carwashpriority.responses.UpdateTokenResponse
import com.melvilin.carwashpriority.responses.UrlResponse
import com.melvilin.carwashpriority.responses.UserInfoResponse
import com.melvilin.carwashpriority.utils.GenericApiResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's REST calls. Every token is the stored "Bearer ..." value, sent as the
 * Authorization header. Rx calls go through NetworkModule's Retrofit, LiveData calls through
 * RetrofitBuilder's.
 */
interface ApiService {

    /**
     * No Authorization header here, since the code is requested before any token exists.
     */
    @FormUrlEncoded
    @POST("auth/code")
    fun requestCode(@Field("phone") phone: String): Single<CodeResponse>

    @FormUrlEncoded
    @POST("auth/login")
    fun login(@Field("phone") phone: String, @Field("code") code: String): Single<LoginResponse>

    /**
     * The Completable completes on a 2xx reply without reading any body.
     */
    @POST("auth/logout")
    fun logout(@Header("Authorization") token: String): Completable

    @GET("user")
    fun getUserInfo(@Header("Authorization") token: String): Single<UserInfoResponse>

    @GET("cities")
    fun getCities(): Single<CitiesResponse>

    @FormUrlEncoded
    @POST("user/city")
    fun setCity(@Header("Authorization") token: String, @Field("city") city: String): Completable

    @FormUrlEncoded
    @POST("promocode")
    fun applyPromocode(
        @Header("Authorization") token_app: String,
        @Field("code") code: String
    ): Single<PromocodeResponse>

    /**
     * Retrofit leaves out null query values, so a null time or type drops that filter. A type list
     * repeats the key, as in type=a&type=b. Page and count go as text, as in page=2&qty=10.
     */
    @GET("operations")
    fun getOperations(
        @Header("Authorization") token_app: String,
        @Query("page") page: String,
        @Query("qty") qty: String,
        @Query("time_begin") timeBegin: String?,
        @Query("time_end") timeEnd: String?,
        @Query("type") type: List<String>?
    ): Single<OperationsResponse>

    /**
     * Non-string fields are sent through toString, so savePaymentMethod goes as true or false and
     * money goes as digits.
     */
    @FormUrlEncoded
    @POST("payment/url")
    fun getUrl(
        @Header("Authorization") token: String,
        @Field("money") money: Int,
        @Field("email") email: String,
        @Field("payment_token") paymentToken: String,
        @Field("save_payment_method") savePaymentMethod: Boolean,
        @Field("payment_method_type") paymentMethodType: String
    ): Single<UrlResponse>

    /**
     * Wrapping the reply in Response keeps HTTP error codes as values: a 4xx reply arrives as a
     * Response with its code and error body, not as a stream error.
     */
    @FormUrlEncoded
    @POST("wash/start")
    fun startWash(
        @Header("Authorization") token: String,
        @Field("code") code: String
    ): Single<Response<ResponseBody>>

    @GET("special-offers/{id}")
    fun getSpecialOfferById(
        @Header("Authorization") token: String,
        @Path("id") id: Int
    ): LiveData<GenericApiResponse<DiscountResponse>>

    /**
     * A POST with no body; the offer id travels only in the path.
     */
    @POST("special-offers/{id}/viewed")
    fun setViewedDiscount(
        @Header("Authorization") token: String,
        @Path("id") id: Int
    ): LiveData<GenericApiResponse<SetDiscountViewedResponse>>

    @FormUrlEncoded
    @POST("push-token")
    fun sendTokenToServer(
        @Header("Authorization") token: String,
        @Field("firebase_token") firebaseToken: String
    ): LiveData<GenericApiResponse<UpdateTokenResponse>>

    /**
     * Each caller supplies its own Accept header; it is not fixed here.
     */
    @GET("objects/{id}")
    fun getObjectById(
        @Header("Authorization") token: String,
        @Header("Accept") accept: String,
        @Path("id") id: Int
    ): LiveData<GenericApiResponse<ObjectResponse>>

    @GET("objects")
    fun getAllObjects(
        @Header("Authorization") token: String,
        @Header("Accept") accept: String
    ): LiveData<GenericApiResponse<ListObjectResponse>>

    /**
     * A null operationId or text is left out of the form body, because Retrofit skips null field
     * values.
     */
    @FormUrlEncoded
    @POST("reports")
    fun sentReport(
        @Header("Authorization") token: String,
        @Field("operation_id") operationId: Int?,
        @Field("text") text: String?,
        @Field("rating") rating: Int
    ): LiveData<GenericApiResponse<ReportResponse>>

    /**
     * Same endpoint, but with a nullable Double rating, which is also left out when null. Kotlin
     * picks this overload for 4.5 and the Int overload for 4.
     */
    @FormUrlEncoded
    @POST("reports")
    fun sentReport(
        @Header("Authorization") token: String,
        @Field("operation_id") operationId: Int?,
        @Field("text") text: String?,
        @Field("rating") rating: Double?
    ): LiveData<GenericApiResponse<ReportResponse>>
}
