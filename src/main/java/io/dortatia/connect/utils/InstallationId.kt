/*
 * Gives each installation a stable identifier: a random UUID string kept in the given file. It is
 * written the first time the file is found missing and read back from the file after that.
 * getInstallationId is the only public entry point; it calls writeNewId, then readFile, and keeps
 * the result in memory.
 */
package io.dortatia.connect.utils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.util.UUID

@Suppress("RethrowCaughtException")
class InstallationId(private val installationFile: File) {

    private var cachedId: String? = null

    @Throws(IOException::class)
    private fun readFile(installation: File): String {
        val file = RandomAccessFile(installation, "r")
        val bytes = ByteArray(file.length().toInt())
        file.readFully(bytes)
        file.close()
        return String(bytes)
    }

    private fun writeNewId(file: File) {
        var output: FileOutputStream? = null
        try {
            output = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            throw RuntimeException(e)
        }
        val id = UUID.randomUUID().toString()
        try {
            output.write(id.toByteArray(charset("UTF-8")))
        } catch (e: IOException) {
            throw RuntimeException(e)
        } finally {
            try {
                output.close()
            } catch (ignored: IOException) {
            }
        }
    }

    /**
     * The id returned is always the file's content read back, not the UUID held in memory. Any
     * failure is rethrown as a RuntimeException, and cachedId then stays null, so the next call
     * tries again.
     */
    fun getInstallationId(): String {
        if (cachedId == null) {
            try {
                if (!installationFile.exists()) {
                    writeNewId(installationFile)
                }
                cachedId = readFile(installationFile)
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
        return cachedId as String
    }

    companion object
}
