/*
 * Loads app settings from the app_config.json asset into buildConfig with Gson. init must run
 * before buildConfig is read, since reading an unset lateinit property throws. Keys missing from
 * the file keep the defaults given in these classes.
 */
package com.example.config

import android.content.Context

import com.google.gson.Gson

/**
 * 应用配置，读取 assets/app_config.json
 */
object APPConfig {

    lateinit var buildConfig: BuildConfig

    fun init(context: Context) {
        // use closes the reader even when parsing throws.
        context.assets.open("app_config.json").reader().use {
            buildConfig = Gson().fromJson(it, BuildConfig::class.java)
        }
    }

    class BuildConfig {
        var host: String? = null
        var logServerUrl: String? = null
        var baseInfo = BaseInfo()
        var android = AndroidInfo()
    }

    class BaseInfo {
        var isDebug = false
        var appType: String? = null
        var authorization: String? = null
        var appName: String? = null
        var version: String? = null
        var utm_a: String? = null
        var env: String? = null
        var envTag: String? = null
    }

    class AndroidInfo {
        var thirdSdkInfo = ThirdSdkInfo()
    }

    class ThirdSdkInfo {
        var aliAppKey: String? = null
        var aliAppSecret: String? = null
        var umengAppKey: String? = null
    }
}
