/*
 * This (Unit)->Unit function object delegates to an empty lambda, so invoking it does nothing.
 */
package com.xc.august.ipc

import kotlin.Unit

internal object IpcAudioPauseAsy : (Unit)->Unit by {}
