/*
 * Drives the backend jobs through the app's screens and view models against a SurrogateServer on
 * loopback: code login and device binding, password reset, tags, profile, comments, favourites and
 * the device list. Each test gets a new server from startServer, and Surrogate.baseUrl is pointed
 * at it. signIn calls Surrogate directly for tests that only need an account, while the login
 * tests click through LoginActivity. Results come back through LiveData on the main looper, so
 * idleUntil and LiveData.await run it for up to 10 s of real time before asserting. server.codes
 * supplies the code the server issued for a phone number, in place of a received message.
 */
package com.selritec.azero.azeromobile.network

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.TaApp
import com.selritec.azero.azeromobile.common.bean.login.LoginViewModel
import com.selritec.azero.azeromobile.common.sp.spBondDeviceId
import com.selritec.azero.azeromobile.common.sp.spBondState
import com.selritec.azero.azeromobile.common.sp.spPhone
import com.selritec.azero.azeromobile.common.sp.spToken
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.common.sp.spUserName
import com.selritec.azero.azeromobile.ui.activity.device.DeviceAdapter
import com.selritec.azero.azeromobile.ui.activity.device.DeviceViewHolder
import com.selritec.azero.azeromobile.ui.activity.device.DeviceViewModel
import com.selritec.azero.azeromobile.ui.activity.guide.GuidePage2ViewModel
import com.selritec.azero.azeromobile.ui.activity.guide.GuidePageActivity
import com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel.CommentViewModel
import com.selritec.azero.azeromobile.ui.activity.launcher.viewmodel.PersonalViewModel
import com.selritec.azero.azeromobile.ui.activity.login.LoginActivity
import com.selritec.azero.azeromobile.ui.activity.tags.TagsViewModel
import com.selritec.azero.lib_surrogate.Sender
import com.selritec.azero.lib_surrogate.VerificationType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The backend jobs through the app's view models, against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
class SurrogateJobsTest {
    /**
     * A getter, so each use reads the application Robolectric made for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val phone = "13800000001"
    private lateinit var server: SurrogateServer

    @Before
    fun startServer() {
        // Started before any screen or view model exists, so the first request finds it listening.
        server = SurrogateServer().start()
        TaApp.azeroDeviceSn = "robolectric-device" // Robolectric's ANDROID_ID is null
        // Every Surrogate call in the test goes to this server, so it must be set before the first
        // request.
        Surrogate.baseUrl = server.url
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until the LiveData holds a value that passes [ok]. */
    private fun <T> LiveData<T>.await(ok: (T) -> Boolean): T {
        // A null value counts as not ready, so `ok` only ever sees a delivered value.
        idleUntil { value?.let(ok) == true }
        // idleUntil has already asserted the condition, so the value is non-null here.
        return value!!
    }

    /** A user signed in with a code and the device bound, straight through Surrogate. */
    private fun signIn(): String = runBlocking {
        // The verificationId from the send step has to go with the code to loginWithCode.
        // server.codes[phone] is the code the server generated for that send.
        val id = Surrogate.sendSMSVerificationCode(phone, "+86", VerificationType.VERIFICATION, Sender.SELRITEC).data.verificationId
        spUserId = Surrogate.loginWithCode("+86", phone, id, server.codes[phone]!!).data.userId
        // The bound device id is kept in spBondDeviceId; deviceListLeavesOutTestProducts compares
        // the list against it.
        spBondDeviceId = Surrogate.bindDevice(TaApp.productId, TaApp.azeroDeviceSn, spUserId).data.deviceId
        spUserId
    }

    /** Runs the main looper until [done] holds. */
    private fun idleUntil(done: () -> Boolean) {
        // The deadline is measured in real time because the server answers on its own threads, not
        // on the main looper.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives those threads time to answer between looper runs.
            Thread.sleep(5)
        }
        // This fails the test when the 10 s run out, rather than letting it continue on stale
        // state.
        assertTrue(done())
    }

    /** The login screen with a code sent to [phone]. */
    private fun loginScreenWithCodeSent(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<Button>(R.id.btn_get_code).performClick()
        // The helper returns only once state 1 is seen, so server.codes already holds the code
        // when a caller reads it.
        ViewModelProviders.of(login).get(LoginViewModel::class.java).verificationCodeState.await { it.state == 1 }
        return login
    }

    @Test
    fun launcherSendsANewUserToCodeLoginThenBindsTheDevice() {
        // With no stored user, the launcher starts LoginActivity instead of a home screen.
        Robolectric.buildActivity(GuidePageActivity::class.java).setup()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = loginScreenWithCodeSent()
        login.findViewById<EditText>(R.id.et_code).setText(server.codes[phone])
        login.findViewById<Button>(R.id.btn_login).performClick()
        // LoginActivity finishing marks the login as done, and it then starts GuidePageActivity
        // again.
        idleUntil { login.isFinishing }
        assertEquals(GuidePageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(spUserId.isNotEmpty() && spToken.isNotEmpty())
        assertEquals("bonded", spBondState)
        val devices = runBlocking { Surrogate.getBindDevices(spUserId).data }
        // single() also fails if more than one device is bound, so a second binding would be
        // caught.
        assertEquals(spBondDeviceId, devices.single().deviceId)
    }

    @Test
    fun wrongCodeShowsTheServersMessage() {
        val login = loginScreenWithCodeSent()
        // Any code other than the one the server issued is rejected. The user id must then stay
        // empty.
        login.findViewById<EditText>(R.id.et_code).setText("000000")
        login.findViewById<Button>(R.id.btn_login).performClick()
        val hint = login.findViewById<TextView>(R.id.tv_error_hint)
        idleUntil { hint.visibility == View.VISIBLE }
        assertEquals("验证码错误", hint.text.toString())
        assertEquals("", spUserId)
    }

    @Test
    fun passwordResetThenPasswordLoginThroughTheScreens() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val nav = login.findNavController(R.id.login_nav_host_fragment)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.tv_other_login).visibility)
        // The clicks go from other login to password login to forgot password. The looper is idled
        // after each one, so navigation has finished before the next view is looked up.
        for (id in listOf(R.id.tv_other_login, R.id.btn_pwd_login, R.id.tv_forget_pwd)) {
            login.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(R.id.pwdResetFragment, nav.currentDestination!!.id)
        login.findViewById<EditText>(R.id.etPhone).setText(phone)
        login.findViewById<Button>(R.id.btnGetCode).performClick()
        ViewModelProviders.of(login).get(LoginViewModel::class.java).verificationCodeState.await { it.state == 1 }
        login.findViewById<EditText>(R.id.etVerCode).setText(server.codes[phone])
        login.findViewById<EditText>(R.id.etPwd).setText("secret1")
        login.findViewById<EditText>(R.id.etPwdConfirm).setText("secret1")
        login.findViewById<Button>(R.id.btnConfirm).performClick()
        // Both checks are needed: the destination switches first, and the fragment's views only
        // exist once it is inflated.
        idleUntil { nav.currentDestination!!.id == R.id.pwdLoginFragment && login.findViewById<View>(R.id.et_pwd) != null }
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        // A wrong password is tried first, so the error hint is checked before the successful
        // login.
        login.findViewById<EditText>(R.id.et_pwd).setText("wrong1")
        login.findViewById<Button>(R.id.btn_login).performClick()
        val hint = login.findViewById<TextView>(R.id.tv_error_hint)
        idleUntil { hint.visibility == View.VISIBLE }
        assertEquals("手机号或密码错误", hint.text.toString())
        login.findViewById<EditText>(R.id.et_pwd).setText("secret1")
        login.findViewById<Button>(R.id.btn_login).performClick()
        idleUntil { login.isFinishing }
        assertEquals(phone, spPhone)
    }

    @Test
    fun tagsLoadAndSave() {
        val user = signIn()
        val vm = TagsViewModel(app)
        vm.queryTags(user)
        assertEquals(server.allTags, vm.tags.await { true }.all)
        vm.updateTags(user, listOf("音乐", "科技"))
        // The test waits for the update flag with loading finished, so isUpdateSuccess is read as
        // its final value.
        assertTrue(vm.state.await { it.isUpdate == true && !it.isLoading }.isUpdateSuccess)
        vm.queryTags(user)
        // The test waits for a non-empty user list, so it reads the second query's result and not
        // the first one's.
        assertEquals(listOf("音乐", "科技"), vm.tags.await { it.user!!.isNotEmpty() }.user)
    }

    @Test
    fun guidePage2SavesNameAndSexAndPersonalPageReadsThem() {
        val user = signIn()
        val vm = GuidePage2ViewModel(app)
        vm.updateUserInfo(user, null, "女", null, "小雨", null)
        vm.state.await { it.isUpdateSuccess }
        assertEquals("女", vm.userInfo.await { true }.sex)
        assertEquals("小雨", spUserName)
        // Clearing the stored name means the next check can only pass if PersonalViewModel fetches
        // it from the server.
        spUserName = ""
        val personal = PersonalViewModel(app)
        personal.updateUserInfo()
        personal.userName.await { it == "小雨" }
    }

    @Test
    fun commentAddedIsListed() {
        signIn()
        val vm = CommentViewModel(app)
        vm.sendCommentsAddRequest("song-1", "好听")
        // The returned comment must name the signed-in user as its author.
        assertEquals(spUserId, vm.mCommentsBean.await { true }.user!!.userId)
        vm.requestCommentList("song-1", 1)
        assertEquals(listOf("好听"), vm.mCommentList.await { true }.map { it.content })
    }

    @Test
    fun likeThenUnlike() {
        signIn()
        val vm = CommentViewModel(app)
        vm.favorite("song-1")
        assertTrue(vm.isFavoriteSuc.await { true })
        vm.cancelFavorite("song-1")
        assertTrue(vm.isCancelSuc.await { true })
        // The value is reset to null so that await cannot pick up the earlier true. Cancelling a
        // favourite that is already cancelled must then yield false.
        vm.isCancelSuc.value = null
        vm.cancelFavorite("song-1")
        assertEquals(false, vm.isCancelSuc.await { true })
    }

    @Test
    fun deviceListLeavesOutTestProducts() {
        signIn()
        // A second device with the product "phone_display_test" is bound, and the view model's
        // list has to leave it out.
        runBlocking { Surrogate.bindDevice("phone_display_test", "sn-2", spUserId) }
        val vm = DeviceViewModel(app)
        vm.getDevices()
        val adapter = DeviceAdapter()
        adapter.deviceList = vm.bindDeviceList.await { true }
        assertEquals(listOf(spBondDeviceId), adapter.deviceList.map { it.deviceId })
        // The row is created with a plain FrameLayout as parent and view type 0, then bound to
        // position 0.
        val row = adapter.onCreateViewHolder(FrameLayout(app), 0) as DeviceViewHolder
        adapter.onBindViewHolder(row, 0)
        // The three row texts are joined with single spaces, so one assertion covers all of them.
        assertEquals("未命名 已连接 AI设备", "${row.titleTv.text} ${row.wifiStateContentTv.text} ${row.deviceTypeTv.text}")
    }

    @Test
    fun unreachableServerEndsInTheExceptionsMessage() {
        // With the server stopped the request cannot connect. The failure must come back as state
        // 2 with code -1 and a message that names the loopback address.
        server.stop()
        val vm = LoginViewModel(app)
        vm.phoneNumber = phone
        vm.sendVerificationCode()
        val failed = vm.verificationCodeState.await { it.state == 2 }.exception!!
        assertEquals(-1, failed.code)
        assertTrue(failed.msg!!, failed.msg!!.contains("127.0.0.1"))
    }
}
