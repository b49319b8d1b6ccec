package com.selritec.azero.azeromobile.utils

import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

object FileUtils {

    fun getExternalStorageDirectory(): String {
        return Environment.getExternalStorageDirectory().path
    }

    /**
     * write a file
     *
     * @param buffer   buffer array
     * @param filePath file path
     * @param isAppend write mode,true: append，false: overwrite
     * @return false when the file could not be written
     */
    fun writeFile(buffer: ByteArray, filePath: String, isAppend: Boolean): Boolean {
        // createNewFile does not create parent directories. If one is missing, the IOException is
        // printed and false is returned.
        val myCaptureFile = File(filePath)
        var os: FileOutputStream? = null
        try {
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile()
            }
            os = FileOutputStream(myCaptureFile, isAppend)
            os.write(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            if (os != null) {
                try {
                    os.flush()
                    os.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return true
    }

    /**
     * write a file
     *
     * @param buffer   audio buffer array
     * @param filePath file path
     * @param isAppend write mode,true: append，false: overwrite
     * @return false when the file could not be written
     */
    fun writeFile(buffer: ShortArray, filePath: String, isAppend: Boolean): Boolean {
        val myCaptureFile = File(filePath)
        var os: FileOutputStream? = null
        try {
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile()
            }
            os = FileOutputStream(myCaptureFile, isAppend)
            // Samples are stored as 16-bit little-endian, two bytes per short.
            os.write(shortArr2byteArr(buffer, buffer.size))
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            if (os != null) {
                try {
                    os.flush()
                    os.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return true
    }

    private fun shortArr2byteArr(shortArr: ShortArray, shortArrLen: Int): ByteArray {
        // shortArrLen sets the output size. It must be at least shortArr.size, or put throws
        // BufferOverflowException. For example, the sample 0x1234 becomes the bytes 0x34, 0x12.
        val byte = ByteArray(shortArrLen * 2)
        ByteBuffer.wrap(byte).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shortArr)
        return byte
    }
}
