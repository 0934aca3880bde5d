// Stand-in for the KHB SDK's logger factory (vendor SDK com.fenronix.khbuilib, not available).
package com.fenronix.khbuilib.center

import com.fenronix.media.Logger

fun createLogger(): Logger = Logger("khbuilib")
