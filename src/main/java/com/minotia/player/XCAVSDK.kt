/*
 * Exposes a fixed SDK version string through one lazily created shared instance.
 */
package com.minotia.player

class XCAVSDK {

    fun ver(): String {
        return "v1.0.9_260226"
    }

    companion object {
        /**
         * Created on first access. SYNCHRONIZED keeps concurrent first calls from creating more
         * than one instance.
         */
        val INSTANCE: XCAVSDK by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { XCAVSDK() }
    }

}
