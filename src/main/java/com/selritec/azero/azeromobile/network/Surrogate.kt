/*
 * Sends the app's account, device, tag, comment, favourite and wallet calls to the backend as
 * suspend Retrofit calls. Each public function packs its arguments into a request object or a
 * string map, which Gson writes as the JSON body, and returns the SurrogateResponse that Gson
 * reads back. One Api proxy built from baseUrl serves all calls and is rebuilt whenever baseUrl is
 * assigned. Initialising the object reads TaApp.application, so the Application's onCreate must
 * have run before Surrogate is first used.
 */
package com.selritec.azero.azeromobile.network

import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.lib_surrogate.Sender
import com.selritec.azero.lib_surrogate.VerificationType
import com.selritec.azero.lib_surrogate.request.Profile
import com.selritec.azero.lib_surrogate.request.QueryUserInfoRequest
import com.selritec.azero.lib_surrogate.request.ResetPwdRequest
import com.selritec.azero.lib_surrogate.request.TagsRequest
import com.selritec.azero.lib_surrogate.request.UpdateProfileRequest
import com.selritec.azero.lib_surrogate.request.UpdateUserInfoRequest
import com.selritec.azero.lib_surrogate.request.VerificationRequest
import com.selritec.azero.lib_surrogate.response.Balance
import com.selritec.azero.lib_surrogate.response.CommentResponse
import com.selritec.azero.lib_surrogate.response.Device
import com.selritec.azero.lib_surrogate.response.DeviceId
import com.selritec.azero.lib_surrogate.response.LoginWithCodeData
import com.selritec.azero.lib_surrogate.response.LoginWithPasswordData
import com.selritec.azero.lib_surrogate.response.SurrogateResponse
import com.selritec.azero.lib_surrogate.response.Tags
import com.selritec.azero.lib_surrogate.response.UserInfo
import com.selritec.azero.lib_surrogate.response.VerificationData
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app's REST backend: one JSON POST per call, each answered with a SurrogateResponse.
 */
object Surrogate {

    /** The backend's address; the string resource surrogate_base_url unless set otherwise. */
    var baseUrl: String = TaApp.application.getString(R.string.surrogate_base_url)
        set(value) {
            // The field is set before the proxy is rebuilt, so create sees the new address; calls
            // already under way keep the old proxy.
            field = value
            api = create(value)
        }

    /**
     * Initialised after baseUrl, following declaration order; the setter above does not run for
     * the initial value.
     */
    private var api: Api = create(baseUrl)

    private fun create(url: String): Api = Retrofit.Builder().baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create()).build().create(Api::class.java)

    /**
     * As suspend functions, these return the parsed body directly and throw HttpException for a
     * non-2xx reply, which CoroutineRequestExecutor turns into a RetrofitException.
     */
    internal interface Api {
        @POST("verification/sms") suspend fun sendSMSVerificationCode(@Body body: VerificationRequest): SurrogateResponse<VerificationData>
        // A Map body becomes a flat JSON object of string values keyed by the map's keys.
        @POST("login/code") suspend fun loginWithCode(@Body body: Map<String, String>): SurrogateResponse<LoginWithCodeData>
        @POST("login/password") suspend fun loginWithPassword(@Body body: Map<String, String>): SurrogateResponse<LoginWithPasswordData>
        @POST("password/reset") suspend fun resetPassword(@Body body: ResetPwdRequest): SurrogateResponse<Any?>
        @POST("device/bind") suspend fun bindDevice(@Body body: Map<String, String>): SurrogateResponse<DeviceId>
        @POST("device/list") suspend fun getBindDevices(@Body body: Map<String, String>): SurrogateResponse<List<Device>>
        @POST("user/query") suspend fun queryUserInfo(@Body body: QueryUserInfoRequest): SurrogateResponse<UserInfo>
        @POST("user/update") suspend fun updateUserInfo(@Body body: UpdateUserInfoRequest): SurrogateResponse<Any?>
        @POST("device/profile") suspend fun updateProfile(@Body body: UpdateProfileRequest): SurrogateResponse<Any?>
        @POST("tags/query") suspend fun queryTags(@Body body: Map<String, String>): SurrogateResponse<Tags>
        @POST("tags/update") suspend fun updateTags(@Body body: TagsRequest): SurrogateResponse<Any?>
        @POST("comments/query") suspend fun queryComments(@Body body: Map<String, String>): SurrogateResponse<CommentResponse>
        @POST("comments/add") suspend fun addComment(@Body body: Map<String, String>): SurrogateResponse<CommentResponse.CommentsBean>
        @POST("favorite/add") suspend fun favorite(@Body body: Map<String, String>): SurrogateResponse<Any?>
        @POST("favorite/cancel") suspend fun cancelFavorite(@Body body: Map<String, String>): SurrogateResponse<Any?>
        @POST("wallet/balance") suspend fun queryBalance(@Body body: Map<String, String>): SurrogateResponse<Balance>
    }

    /**
     * Sends the enums' type and code values rather than their names.
     */
    suspend fun sendSMSVerificationCode(phone: String, countryCode: String, type: VerificationType, sender: Sender) =
        api.sendSMSVerificationCode(VerificationRequest(phone, countryCode, type.type, sender.code))

    /**
     * The map keys are the backend's JSON field names; phone goes out as phoneNumber.
     */
    suspend fun loginWithCode(countryCode: String, phone: String, verificationId: String, code: String) =
        api.loginWithCode(mapOf("countryCode" to countryCode, "phoneNumber" to phone, "verificationId" to verificationId, "verificationCode" to code))

    suspend fun loginWithPassword(phone: String, password: String, countryCode: String) =
        api.loginWithPassword(mapOf("phoneNumber" to phone, "password" to password, "countryCode" to countryCode))

    /** Answers no data; Gson has no adapter for Void, so the answer is read as Any? and always holds null. */
    @Suppress("UNCHECKED_CAST")
    suspend fun resetPassword(password: String, verificationId: String, code: String) =
        api.resetPassword(ResetPwdRequest(password, verificationId, code)) as SurrogateResponse<Void?>

    suspend fun bindDevice(productId: String, deviceSn: String, userId: String) =
        api.bindDevice(mapOf("productId" to productId, "deviceSn" to deviceSn, "userId" to userId))

    /**
     * The device list comes back as a JSON array in the response, read as a List of Device.
     */
    suspend fun getBindDevices(userId: String) = api.getBindDevices(mapOf("userId" to userId))

    suspend fun queryUserInfo(userId: String) = api.queryUserInfo(QueryUserInfoRequest(userId))

    /**
     * Gson leaves null fields out of the JSON by default, so an argument passed as null is not
     * sent at all.
     */
    suspend fun updateUserInfo(userId: String, pictureUrl: String?, sex: String?, birthday: String?, name: String?, email: String?) =
        api.updateUserInfo(UpdateUserInfoRequest(userId, pictureUrl, sex, birthday, name, email))

    suspend fun updateProfile(userId: String, deviceId: String, profile: Profile) =
        api.updateProfile(UpdateProfileRequest(userId, deviceId, profile))

    suspend fun queryTags(userId: String) = api.queryTags(mapOf("userId" to userId))

    suspend fun updateTags(userId: String, tags: List<String>) = api.updateTags(TagsRequest(userId, tags))

    /**
     * page and pageSize go out as strings because the body is a string map: page 2 is sent as "2".
     */
    suspend fun sendCommentsQueryRequest(resId: String, page: Int, pageSize: Int) =
        api.queryComments(mapOf("resId" to resId, "page" to "$page", "pageSize" to "$pageSize"))

    suspend fun sendCommentsAddRequest(resId: String, userId: String, content: String) =
        api.addComment(mapOf("resId" to resId, "userId" to userId, "content" to content))

    /**
     * favorite and cancelFavorite send the same resId and userId body to different paths.
     */
    suspend fun favorite(resId: String, userId: String) = api.favorite(mapOf("resId" to resId, "userId" to userId))

    suspend fun cancelFavorite(resId: String, userId: String) = api.cancelFavorite(mapOf("resId" to resId, "userId" to userId))

    suspend fun queryBalance(userId: String) = api.queryBalance(mapOf("userId" to userId))
}
