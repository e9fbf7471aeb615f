// Stand-in for the Crowdin over-the-air translations SDK (com.crowdin.platform:mobile-sdk), which no
// registry reachable here serves. Only the members the app calls. init() and forceUpdate() read the distribution's
// manifest, {"languages": [...]}, from <distribution URL>/<hash>/manifest.json on a background thread;
// the URL comes from the system property "crowdin.distributionUrl" and nothing is fetched without it.
package com.crowdin.platform

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.net.URL
import kotlin.concurrent.thread

class ManifestData(val languages: List<String>?)

class CrowdinConfig private constructor(val distributionHash: String) {
    class Builder {
        private var hash = ""
        fun withDistributionHash(hash: String) = apply { this.hash = hash }
        fun build() = CrowdinConfig(hash)
    }
}

object Crowdin {
    @Volatile
    private var manifest: ManifestData? = null

    private var config: CrowdinConfig? = null

    fun init(context: Context, config: CrowdinConfig) {
        this.config = config
        thread(name = "crowdin-manifest") { readManifest(config) }
    }

    /** Reads the distribution again (the manifest; this stand-in holds no strings), then calls onFinished on the main thread. */
    fun forceUpdate(context: Context, onFinished: (() -> Unit)? = null) {
        thread(name = "crowdin-update") {
            config?.let { readManifest(it) }
            Handler(Looper.getMainLooper()).post { onFinished?.invoke() }
        }
    }

    private fun readManifest(config: CrowdinConfig) {
        val base = System.getProperty("crowdin.distributionUrl") ?: return
        manifest = try {
            Gson().fromJson(URL("${base.trimEnd('/')}/${config.distributionHash}/manifest.json").readText(), ManifestData::class.java)
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /** The manifest read by init(), or null while it is not (yet) read. */
    fun getManifest(): ManifestData? = manifest
}
