/*
 * Starts the engine through openLauncher, then reads AzeroManager's private mEngine field by
 * reflection. Each test calls engine.directive with an interface class, a method name and
 * arguments to send directives as the cloud would. It then checks what reaches the SDK handlers
 * and registered dispatchers, the AzeroOS listener events and the Robolectric log. Every listener
 * event is stored as "event message" in a CopyOnWriteArrayList because events arrive on other
 * threads. The local await appends that list to its description, so a timeout shows what did
 * arrive.
 */
package com.solvavan.sdk

import com.selritec.azero.azeromobile.openLauncher
import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import com.selritec.azero.azeromobile.impl.contactingestion.PhoneConnectionStateManager.ContactIngestionAsyncTasks.RemoveUploadedContactsTask
import com.solvavan.platforms.core.Engine
import com.solvavan.platforms.iface.Alerts
import com.solvavan.platforms.iface.AzeroACM
import com.solvavan.platforms.iface.AzeroExpress
import com.solvavan.platforms.iface.EqualizerController
import com.solvavan.platforms.iface.Notifications
import com.solvavan.platforms.cbl.CBL
import com.solvavan.platforms.location.LocationProvider
import com.solvavan.platforms.navigation.Navigation
import com.solvavan.platforms.phonecontrol.PhoneCallController
import com.solvavan.sdk.impl.Alerts.AbstractAlertDispatcher
import com.solvavan.sdk.impl.Alerts.AlertsHandler
import com.solvavan.sdk.impl.CBL.CBLHandler
import com.solvavan.sdk.impl.ContactIngestion.ContactPojos.AddressDetails
import com.solvavan.sdk.impl.ContactIngestion.ContactPojos.Contact
import com.solvavan.sdk.impl.ContactIngestion.ContactPojos.ContactSourceType
import com.solvavan.sdk.impl.ContactIngestion.ContactUploader.AbstractContactUploaderDispatcher
import com.solvavan.sdk.impl.ContactIngestion.ContactUploader.ContactUploaderHandler
import com.solvavan.sdk.impl.MediaPlayer.MediaPlayerHandler
import com.solvavan.sdk.impl.Navigation.AbstractNavigationDispatcher
import com.solvavan.sdk.impl.Navigation.NavigationHandler
import com.solvavan.sdk.impl.PhoneCallController.AbstractPhoneCallDispatcher
import com.solvavan.sdk.impl.PhoneCallController.PhoneCallControllerHandler
import com.solvavan.platforms.contactuploader.ContactUploader
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Directives of the engine stand-in reaching the SDK's handlers, with the engine started by the launcher. */
@RunWith(RobolectricTestRunner::class)
class EngineDirectivesTest {
    /**
     * Several tests clear this list just before a step, so their checks see only the events that
     * step caused.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val manager get() = AzeroManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var engine: Engine

    @Before
    fun startLauncher() {
        // Fine location is granted before the launcher starts the engine; the last test feeds a
        // GPS fix and reads it back through the LocationProvider directive.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        manager.addAzeroOSListener { event, msg -> events.add("$event $msg") }
        openLauncher()
        // Reflection ties this test to the field name "mEngine" and its Engine type.
        engine = AzeroManager::class.java.getDeclaredField("mEngine").apply { isAccessible = true }.get(manager) as Engine
    }

    @After
    fun stop() {
        if (manager.isEngineInitComplete) manager.release()
    }

    private fun await(what: String, condition: () -> Boolean) = com.selritec.azero.azeromobile.await("$what; events: $events", null, condition)

    /**
     * Scans every captured log message for the given substring.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { it.msg.contains(text) }

    @Test
    fun alertIsCreatedSoundsOnItsPlayerStopsAndIsRemoved() {
        val alerts = manager.getHandler(AzeroManager.ALERT_HANDLER) as AlertsHandler
        val heard = CopyOnWriteArrayList<String>()
        alerts.registerAlertsListener(object : AbstractAlertDispatcher() {
            override fun onAlertCreated(token: String, detailedInfo: String) { heard.add("created $token") }
            override fun onAlertStateChanged(token: String, state: Alerts.AlertState, reason: String) { heard.add("$state $token") }
            override fun onAlertDeleted(token: String) { heard.add("deleted $token") }
        })
        // The alert handler's mediaPlayer field is read by reflection to check that field's
        // isPlaying state directly.
        val player = Alerts::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(alerts) as MediaPlayerHandler
        engine.directive(Alerts::class.java, "setAlert", "a1", "{\"type\":\"ALARM\"}")
        engine.directive(Alerts::class.java, "soundAlert", "a1", "http://127.0.0.1:1/alarm.mp3")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.isPlaying)
        manager.stopAllPlayers() // localStop
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.isPlaying)
        alerts.removeAllAlerts()
        // The dispatcher must hear exactly these four callbacks, in this order, across create,
        // sound, stop and removal.
        assertEquals(listOf("created a1", "STARTED a1", "STOPPED a1", "deleted a1"), heard)
    }

    @Test
    fun navigationDirectivesReachTheFirstListener() {
        // With no dispatcher registered, getNavigationState returns the empty string.
        assertEquals("", engine.directive(Navigation::class.java, "getNavigationState")) // no listener: the engine's own
        val started = CopyOnWriteArrayList<String>()
        (manager.getHandler("NavigationHandler") as NavigationHandler).registerNavigationDispatcherListener(object : AbstractNavigationDispatcher() {
            override fun onStartNavigation(s: String) { started.add(s) }
            override fun onGetNavigationState() = "{\"state\":\"NAVIGATING\"}"
        })
        engine.directive(Navigation::class.java, "startNavigation", "{\"destination\":\"home\"}")
        // The startNavigation payload reaches the registered dispatcher unchanged, and the state
        // query then returns that dispatcher's JSON.
        assertEquals(listOf("{\"destination\":\"home\"}"), started)
        assertEquals("{\"state\":\"NAVIGATING\"}", engine.directive(Navigation::class.java, "getNavigationState"))
    }

    @Test
    fun phoneCallsReachTheAppsController() {
        val phone = manager.getHandler(AzeroManager.PHONECALL_HANDLER) as PhoneCallControllerHandler
        // dial returns false until a controller is registered, and true once onDial answers true.
        assertEquals(false, engine.directive(PhoneCallController::class.java, "dial", "{\"callId\":\"c1\"}"))
        val answered = CopyOnWriteArrayList<String>()
        phone.registerPhoneCallControllerDispatchedListener(object : AbstractPhoneCallDispatcher() {
            override fun onDial(callId: String) = true
            override fun onAnswer(callId: String) { answered.add(callId) }
        })
        assertEquals(true, engine.directive(PhoneCallController::class.java, "dial", "{\"callId\":\"c1\"}"))
        // answer carries the bare call id "c1", not a JSON object.
        engine.directive(PhoneCallController::class.java, "answer", "c1")
        assertEquals(listOf("c1"), answered)
    }

    @Test
    fun contactsUploadAndRemoveUploadedContactsTaskClearsThem() {
        val uploader = manager.getHandler(AzeroManager.CONTACT_UPLOADER_HANDLER) as ContactUploaderHandler
        val statuses = CopyOnWriteArrayList<ContactUploader.ContactUploadStatus>()
        uploader.registerContactUploaderStatusChangedListener(object : AbstractContactUploaderDispatcher() {
            override fun contactsUploaderStatusChanged(status: ContactUploader.ContactUploadStatus, progress: String) { statuses.add(status) }
        })
        // Adding a contact before onBeginAddContact is refused.
        assertFalse(uploader.onAddContact(Contact("0", "Zoe", "", "", "", emptyList()))) // outside an upload
        uploader.onBeginAddContact()
        // values()[0] takes whichever source type is declared first.
        val phone = AddressDetails(ContactSourceType.values()[0], "555-0100", "mobile")
        assertTrue(uploader.onAddContact(Contact("1", "Ann", "Lee", "", "Acme", listOf(phone))))
        uploader.onEndAddContact()
        // The begin/end pair yields exactly STARTED and then COMPLETED.
        assertEquals(listOf(ContactUploader.ContactUploadStatus.UPLOAD_CONTACTS_STARTED, ContactUploader.ContactUploadStatus.UPLOAD_CONTACTS_COMPLETED), statuses)
        val found = uploader.onQueryContact("Ann")
        assertEquals(1, found.size)
        // run() is called on the test thread, so the query right after it already sees the
        // removal.
        RemoveUploadedContactsTask(uploader).run()
        assertEquals(0, uploader.onQueryContact("Ann").size)
    }

    @Test
    fun accountLinkingKeepsTheTokenAndBindNotificationResetsIt() {
        // Waits for the REFRESHED auth event so refreshToken holds a token before it is read.
        await("authorization") { events.contains("EVENT_AUTH_STATE_CHANGE REFRESHED") }
        val cbl = manager.getHandler("CBLHandler") as CBLHandler
        val first = cbl.refreshToken
        assertTrue(first.isNotEmpty())
        engine.directive(CBL::class.java, "cblStateChanged", CBL.CBLState.CODE_PAIR_RECEIVED, CBL.CBLStateChangedReason.SUCCESS, "http://127.0.0.1/link", "4711")
        assertTrue(logged("state = CODE_PAIR_RECEIVED, reason = SUCCESS, url = http://127.0.0.1/link, code = 4711"))
        // A null state only has to produce the "state is null" log line.
        engine.directive(CBL::class.java, "cblStateChanged", null, CBL.CBLStateChangedReason.SUCCESS, "", "")
        assertTrue(logged("cblStateChanged: state is null."))
        events.clear()
        // An UNBOUND bind notification must raise EVENT_BOUND_STATUS_CHANGED and then lead to
        // "reset auth." with a new, non-empty token that differs from the first.
        engine.directive(AzeroExpress::class.java, "handleExpressDirective", "BindNotification", "{\"status\":\"UNBOUND\"}")
        assertTrue(events.contains("EVENT_BOUND_STATUS_CHANGED UNBOUND"))
        await("the token to be reset") { logged("reset auth.") && cbl.refreshToken.isNotEmpty() && cbl.refreshToken != first }
        val prefs = app.getSharedPreferences(app.getString(com.selritec.R.string.preference_file_key), Context.MODE_PRIVATE)
        // The new token is also stored under preference_refresh_token in the preference file named
        // by preference_file_key.
        assertEquals(cbl.refreshToken, prefs.getString(app.getString(com.selritec.R.string.preference_refresh_token), null))
    }

    @Test
    fun fileUploadGoesThroughTheUploader() {
        val dir = app.cacheDir
        File(dir, "log.txt").writeText("log")
        assertEquals(0, manager.uploadFile(dir.path, "log.txt", "http://127.0.0.1/upload"))
        // uploadFile returns 0 for the file that exists and −1 for a missing name.
        assertEquals(-1, manager.uploadFile(dir.path, "missing.txt", "http://127.0.0.1/upload"))
    }

    @Test
    fun acmEqualizerNotificationsNetworkVolumeAndLocation() {
        engine.directive(AzeroACM::class.java, "handleDirective", "SetMode", "{\"mode\":1}")
        assertTrue(logged("handleDirective: name = SetMode, payload = {\"mode\":1}"))

        val levels = arrayOf(EqualizerController.EqualizerBandLevel(EqualizerController.EqualizerBand.BASS, 4))
        engine.directive(EqualizerController::class.java, "setBandLevels", levels)
        // assertArrayEquals compares element by element, so the levels read back must equal those
        // set.
        assertArrayEquals(levels, engine.directive(EqualizerController::class.java, "getBandLevels") as Array<*>)

        engine.directive(Notifications::class.java, "setIndicator", Notifications.IndicatorState.ON)
        assertTrue(logged("Indicator State: ON"))

        events.clear()
        // With no active network and a CONNECTIVITY_ACTION broadcast, the SDK must report
        // DISCONNECTED with CONNECTION_TIMEDOUT.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.toString(), events.contains("EVENT_CONNECTION_STATUS_CHANGED DISCONNECTED CONNECTION_TIMEDOUT"))

        events.clear()
        // 3 is the value of AudioManager.STREAM_MUSIC.
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3))
        // idleFor advances the looper's clock by 600 ms, so tasks posted with a delay inside that
        // window run as well as tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(events.toString(), events.any { it.startsWith("EVENT_VOLUME_CHANGE") })

        // The time is set to now so the fix counts as current.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.5; longitude = 13.4; accuracy = 5f; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
        val known = engine.directive(LocationProvider::class.java, "getLocation") as Location
        // A delta of 0.0 demands exactly the latitude that was simulated.
        assertEquals(52.5, known.latitude, 0.0)
    }
}
