/*
 * Exposes app settings and account data as top-level properties stored in Android
 * SharedPreferences through property delegates. Each delegate reads or writes one key in a named
 * preferences file, the general file or the account file. clearAccountSP empties only the account
 * file.
 */
package com.selritec.azero.azeromobile.common.sp

import android.content.Context
import com.selritec.azero.azeromobile.TaApp
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * DEFAULT_SHARD and ACCOUNT_SHARD are preferences file names, while the other constants are keys
 * inside those files.
 */
private const val DEFAULT_SHARD = "AZMOBILE"
private const val SHARD_FIRST_INSTALL = "AZMOBILE.INSTALL"
private const val SHARD_IS_FINISHED_TAGS = "AZMOBILE.FINISH.TAGS"
private const val SHARD_SPHERE_MODEL = "AZMOBILE.SPHEREVIEWMODEL"
private const val ACCOUNT_SHARD = "shared_preference_account"
private const val SHARD_NEED_GUIDE = "AZMOBILE.NEEDGUIDE"

/**
 * historySet's delegate takes this value once, when that delegate is created, so reassigning
 * historyDefault later does not change historySet's default.
 */
var historyDefault : Set<String> = mutableSetOf("播放歌曲")
private const val SHARD_SAVE_TOKEN = "save_token"
private const val SHARD_SAVE_USER_ID = "save_userId"
private const val SHARD_SAVE_USER_GENDER = "save_userGender"
private const val SHARD_SAVE_PHONE_NUMBER = "save_phone_number"
private const val SHARD_BOND_STATE = "bond_state"
private const val SHARD_BOND_DEVICE_ID = "bond_device_id"
private const val SHARD_AVATAR_URL = "save_avatar_url"
private const val SHARD_USER_NAME = "save_user_name"
private const val COMMENT_SWITCH = "comment_switch"

/**
 * App初次安装判断依据
 */
var spFirstInstall: String by DefaultSPDelegate(SHARD_FIRST_INSTALL, "")
/**
 * 用户选择标签设置完成
 */
var isFinishedTags: Boolean by DefaultSPDelegate(SHARD_IS_FINISHED_TAGS, false)

/**
 * 唤醒仪保存数据
 */
var spSphereViewModel: String by DefaultSPDelegate(SHARD_SPHERE_MODEL, "")

/**
 * 用户学习设置
 */
var spNeedGuide: Boolean by DefaultSPDelegate(SHARD_NEED_GUIDE, true)

/**
 * The account properties live in ACCOUNT_SHARD, so after clearAccountSP each of them reads back as
 * an empty string.
 */
var spToken: String by AccountSPDelegate(SHARD_SAVE_TOKEN, "")

var spUserId: String by AccountSPDelegate(SHARD_SAVE_USER_ID, "")

var spUserGender: String by AccountSPDelegate(SHARD_SAVE_USER_GENDER, "")

var spPhone: String by AccountSPDelegate(SHARD_SAVE_PHONE_NUMBER, "")

var spBondState: String by AccountSPDelegate(SHARD_BOND_STATE, "")

var spBondDeviceId: String by AccountSPDelegate(SHARD_BOND_DEVICE_ID, "")

var spUserName: String by AccountSPDelegate(SHARD_USER_NAME, "")

var spUserAvatarUrl: String by AccountSPDelegate(SHARD_AVATAR_URL, "")

var historySet: Set<String> by DefaultSPDelegate("search_history", historyDefault)

/**
 * 评论通知开关
 */
var spCommentSwitch: Boolean by DefaultSPDelegate(COMMENT_SWITCH, true)


/**
 * An empty default means a fresh install reports true until spFirstInstall is set to "INSTALLED".
 */
fun isFirstInstall(): Boolean {
    return ("INSTALLED" != spFirstInstall)
}

/**
 * Leaves the default file untouched, so tags, guide, history and comment settings survive a
 * logout.
 */
fun clearAccountSP() {
    val ws = TaApp.application.getSharedPreferences(ACCOUNT_SHARD, Context.MODE_PRIVATE)
    val ed = ws.edit()
    ed.clear()
    ed.apply()
}

/**
 * A String, Boolean or Set<String> kept under [key] in the preferences file [file].
 */
open class DefaultSPDelegate<T>(private val key: String, private val default: T, private val file: String = DEFAULT_SHARD) :
    ReadWriteProperty<Any?, T> {
    private val sp get() = TaApp.application.getSharedPreferences(file, Context.MODE_PRIVATE)

    /**
     * The stored type comes from the runtime type of default, not from T. For example, default
     * false calls getBoolean. The set branch returns a copy, because Android's getStringSet result
     * must not be modified.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Boolean -> sp.getBoolean(key, default)
        is Set<*> -> sp.getStringSet(key, default as Set<String>)!!.toSet()
        else -> sp.getString(key, default as String)
    } as T

    /**
     * The branch here follows the runtime type of the value written, so it should match the type
     * used for default.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val ed = sp.edit()
        when (value) {
            is Boolean -> ed.putBoolean(key, value)
            is Set<*> -> ed.putStringSet(key, value as Set<String>)
            else -> ed.putString(key, value as String)
        }
        // apply commits to memory at once and writes to disk asynchronously.
        ed.apply()
    }
}

class AccountSPDelegate<T>(key: String, default: T) : DefaultSPDelegate<T>(key, default, ACCOUNT_SHARD)
