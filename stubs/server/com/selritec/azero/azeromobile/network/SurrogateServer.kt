// Stand-in for the app's REST backend (the real one can't be had): an HTTP server on 127.0.0.1 keeping accounts, codes, profiles, tags, comments, favourites, devices and wallet balances in memory.
package com.selritec.azero.azeromobile.network

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Answers the paths Surrogate posts to under /v1/ with {code, message, data}; code 200 is success.
 * Sign-in is a plain stand-in: each verification code is printed to the log, as if texted.
 */
class SurrogateServer {
    private class Failure(val code: Int, message: String) : Exception(message)
    private class Verification(val phone: String, val code: String, val type: String)
    private class Account(val userId: String, val phone: String) {
        var password: String? = null
        var token = ""
        val info = mutableMapOf<String, String?>("userId" to userId)
        var tags = listOf<String>()
    }

    private val gson = Gson()
    private val ids = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val verifications = mutableMapOf<String, Verification>()
    private val accounts = mutableMapOf<String, Account>()              // by phone number
    private val devices = mutableMapOf<String, MutableMap<String, Any?>>() // by device id
    private val profiles = mutableMapOf<String, Any?>()                   // by user id + device id
    private val comments = mutableMapOf<String, MutableList<Map<String, Any?>>>() // by resource id
    private val favorites = mutableSetOf<Pair<String, String>>()          // (resource id, user id)

    /** The tags a user may pick from. */
    val allTags = listOf("音乐", "新闻", "英语", "相声", "儿童", "科技")
    /** The last code texted to each phone number. */
    val codes = mutableMapOf<String, String>()
    /** Each user's wallet balance in fen, by user id (none: 0). */
    val balances = mutableMapOf<String, Long>()
    val url get() = "http://127.0.0.1:${server.address.port}/v1/"

    fun start(): SurrogateServer {
        server.createContext("/v1/") { ex ->
            val body = JsonParser.parseString(ex.requestBody.reader().readText()).asJsonObject
            val answer = try {
                val data = synchronized(this) { handle(ex.requestURI.path.removePrefix("/v1/"), body) }
                mapOf("code" to 200, "message" to "success", "data" to data)
            } catch (e: Failure) {
                mapOf("code" to e.code, "message" to e.message)
            }
            val bytes = gson.toJson(answer).toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        println("[backend stand-in] listening on $url")
        return this
    }

    fun stop() = server.stop(0)

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun JsonObject.need(name: String): String = str(name)?.takeIf { it.isNotEmpty() } ?: throw Failure(400, "$name is required")

    private fun user(body: JsonObject): Account {
        val id = body.need("userId")
        return accounts.values.firstOrNull { it.userId == id } ?: throw Failure(401, "user not found")
    }

    private fun verify(body: JsonObject, type: String): Verification {
        val v = verifications[body.need("verificationId")]
        if (v == null || v.type != type || v.code != body.need("verificationCode")) throw Failure(403, "验证码错误")
        verifications.remove(body.need("verificationId"))
        return v
    }

    private fun signIn(a: Account): Map<String, String> {
        a.token = UUID.randomUUID().toString()
        return mapOf("userId" to a.userId, "token" to a.token)
    }

    private fun account(phone: String) = accounts.getOrPut(phone) { Account("user-${ids.incrementAndGet()}", phone) }

    private fun handle(path: String, body: JsonObject): Any? = when (path) {
        "verification/sms" -> {
            val phone = body.need("phoneNumber")
            val code = (100000 + (Math.random() * 900000).toInt()).toString()
            val id = UUID.randomUUID().toString()
            verifications[id] = Verification(phone, code, body.need("type"))
            codes[phone] = code
            println("[backend stand-in] SMS to ${body.str("countryCode")} $phone: your verification code is $code")
            mapOf("verificationId" to id)
        }
        "login/code" -> {
            val v = verify(body, "verification")
            if (v.phone != body.need("phoneNumber")) throw Failure(403, "验证码错误")
            signIn(account(v.phone))
        }
        "login/password" -> {
            val a = accounts[body.need("phoneNumber")]
            if (a?.password == null || a.password != body.need("password")) throw Failure(403, "手机号或密码错误")
            signIn(a)
        }
        "password/reset" -> {
            val v = verify(body, "reset_password")
            account(v.phone).password = body.need("password")
            null
        }
        "device/bind" -> {
            val a = user(body)
            val sn = body.need("deviceSn")
            val product = body.need("productId")
            val device = devices.values.firstOrNull { it["runtimeInfo"].let { r -> (r as Map<*, *>)["deviceSN"] == sn } && it["productId"] == product }
                ?: mutableMapOf<String, Any?>("deviceId" to "device-${ids.incrementAndGet()}", "productId" to product,
                    "createdTime" to System.currentTimeMillis().toString(), "runtimeInfo" to mapOf("deviceSN" to sn),
                    "lightState" to false, "clientId" to "").also { devices[it["deviceId"] as String] = it }
            device += mapOf("userId" to a.userId, "active" to true, "onlineState" to 1, "activeTime" to System.currentTimeMillis().toString())
            mapOf("deviceId" to device["deviceId"])
        }
        "device/list" -> user(body).let { a -> devices.values.filter { it["userId"] == a.userId } }
        "device/profile" -> {
            val a = user(body)
            val device = body.need("deviceId")
            if (devices[device]?.get("userId") != a.userId) throw Failure(404, "device not bound to this user")
            profiles[a.userId + "/" + device] = body.get("profile")
            null
        }
        "user/query" -> user(body).info
        "user/update" -> {
            val a = user(body)
            for (key in listOf("pictureUrl", "sex", "birthday", "name", "email")) body.str(key)?.let { a.info[key] = it }
            null
        }
        "tags/query" -> mapOf("all" to allTags, "user" to user(body).tags)
        "tags/update" -> {
            val a = user(body)
            val tags = body.getAsJsonArray("tags").map { it.asString }
            if (tags.any { it !in allTags }) throw Failure(400, "unknown tag")
            a.tags = tags
            null
        }
        "comments/query" -> {
            val size = body.need("pageSize").toInt()
            val page = maxOf(body.need("page").toInt() - 1, 0)
            mapOf("comments" to comments[body.need("resId")].orEmpty().drop(page * size).take(size))
        }
        "comments/add" -> {
            val a = user(body)
            val comment = mapOf("commentId" to "comment-${ids.incrementAndGet()}", "time" to System.currentTimeMillis(),
                "user" to mapOf("pictureUrl" to a.info["pictureUrl"], "name" to a.info["name"], "userId" to a.userId),
                "content" to body.need("content"))
            comments.getOrPut(body.need("resId")) { mutableListOf() } += comment
            comment
        }
        "favorite/add" -> favorites.add(body.need("resId") to user(body).userId).let { null }
        "favorite/cancel" -> if (favorites.remove(body.need("resId") to user(body).userId)) null else throw Failure(404, "not a favourite")
        "wallet/balance" -> mapOf("balance" to (balances[user(body).userId] ?: 0L))
        else -> throw Failure(404, "no such call: $path")
    }

}
