/*
 * Keeps every value in one private SharedPreferences file, each kind under its own key or prefix,
 * with writes applied asynchronously. getUUID creates the device id on the first call and returns
 * the stored one afterwards. Native data keys all carry a prefix, so no key from the bridges can
 * equal the fixed uuid or login keys.
 */
package cn.gov.brinevo.gpcclient.data.repository.file

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.util.UUID

/**
 * 本地存储：设备 UUID、登录信息和 H5/Flutter 共用的 NativeData
 */
object Settings {

    private const val KEY_UUID = "uuid"
    private const val KEY_LOGIN_INFO = "login_info"
    private const val NATIVE_DATA_PREFIX = "native_data_"

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun getUUID(context: Context): String {
        val preferences = preferences(context)
        var uuid = preferences.getString(KEY_UUID, null)
        // apply writes in the background, but the in-memory preferences change at once, so a
        // second call in the same process returns the same id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            preferences.edit().putString(KEY_UUID, uuid).apply()
        }
        return uuid
    }

    fun setNativeData(context: Context, key: String?, value: String?) {
        // A null key becomes the text null after the prefix; a null value removes the entry.
        preferences(context).edit().putString(NATIVE_DATA_PREFIX + key, value).apply()
    }

    /**
     * A missing entry reads as an empty string, so callers cannot tell an absent value from an
     * empty one.
     */
    fun getNativeData(context: Context, key: String?): String =
        preferences(context).getString(NATIVE_DATA_PREFIX + key, null) ?: ""

    fun setLoginInfo(context: Context, loginInfo: String?) {
        preferences(context).edit().putString(KEY_LOGIN_INFO, loginInfo).apply()
    }

    fun getLoginInfoStr(context: Context): String? = preferences(context).getString(KEY_LOGIN_INFO, null)

    /**
     * 登录信息的 JSON 对象，没有登录信息时为空对象
     */
    fun getLoginInfo(context: Context): JsonObject {
        val loginInfo = getLoginInfoStr(context) ?: return JsonObject()
        // Stored text that does not parse as a JSON object makes this call throw rather than
        // return an empty object.
        return JsonParser.parseString(loginInfo).asJsonObject
    }
}
