package de.weldetia.zennolin.voip.logger

import de.heinkingmedia.zennolin.stashlog.LogLevel
import de.heinkingmedia.zennolin.stashlog.LogUtils
import de.weldetia.zennolin.globals.Config
import java.io.File

/** The log of the calls: formatted lines ([format] with [args], a trailing Throwable logged with them). */
object VoIPLogger {

    fun debug(tag: String, format: String, vararg args: Any?) = LogUtils.log(LogLevel.DEBUG, tag, format, *args)

    fun log(tag: String, format: String, vararg args: Any?) = LogUtils.log(LogLevel.INFO, tag, format, *args)

    fun log(level: LogLevel, tag: String, format: String, vararg args: Any?) = LogUtils.log(level, tag, format, *args)

    /** The call log files kept in the app's VoIP log folder. */
    fun getLogFiles(): List<File> = Config.getVoipLogDirectory().listFiles()?.toList().orEmpty()
}
