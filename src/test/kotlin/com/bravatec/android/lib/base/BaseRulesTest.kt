/*
 * Checks the base rules the data layers share: mapping HTTP codes to error classes, converting
 * between classes with matching fields, parsing and formatting dates, and building multipart
 * request parts. The test class implements Converter and RequestBodyManager itself so it can call
 * their members directly. The three data classes give the conversions fixed shapes, including a
 * null field, a list and a file.
 */
package com.bravatec.android.lib.base

import android.graphics.Bitmap
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.extensions.httpCodeToError
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toDateTime
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.interfaces.RequestBodyManager
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.concurrent.TimeUnit
import testing.AppTest

data class RemoteGuest(val name: String, val age: Int?, val tags: List<String>)
data class Guest(val name: String, val age: Int?, val tags: List<String>)
data class SignUp(val mail: String, val password: String?, val avatar: File?)

/** The rules the data layers of every area rest on: error mapping, conversions, dates, request parts. */
class BaseRulesTest : AppTest(), Converter, RequestBodyManager {

    @Test
    fun `http codes map to their errors, keeping code and cause`() {
        val cause = Throwable("body")
        // 400, 401 and 404 map to their own classes, while 500 maps to Unexpected. Each error
        // keeps both its code and its cause.
        val errors = listOf(400, 401, 404, 500).map { httpCodeToError(it, cause) }
        assertEquals(
            listOf(BadRequest::class, Unauthorized::class, NotFound::class, Unexpected::class),
            errors.map { it::class }
        )
        assertEquals(listOf(400, 401, 404, 500), errors.map { it.code })
        errors.forEach { assertSame(cause, it.cause) }
        assertSame(cause, Unexpected(throwable = cause).cause)
    }

    @Test
    fun `converter maps between classes with the same fields, form fields drop nulls`() {
        val remote = RemoteGuest("Ana", null, listOf("family"))
        // The Guest copy must match field by field, null age included.
        assertEquals(Guest("Ana", null, listOf("family")), convert(remote, Guest::class))
        assertEquals("""[1,2]""", listOf(1, 2).convertToJsonRaw)
        // The field map leaves out the null age and writes the list as JSON text.
        assertEquals(mapOf("name" to "Ana", "tags" to """["family"]"""), remote.toFieldMap())
    }

    @Test
    fun `dates parse and format in the given pattern`() {
        val date = "2024-06-01".toDate()!!
        assertEquals("2024/06/01", date.toString("yyyy/MM/dd"))
        // A date that doesn't match the pattern gives null.
        assertNull("01-06-2024".toDate("yyyy/MM/dd"))
        // Seconds since the epoch, formatted with the seconds unit, give back the same day.
        assertEquals("2024-06-01", (date.time / 1000).toDateTime("yyyy-MM-dd", TimeUnit.SECONDS))
    }

    @Test
    fun `multipart parts carry the plain fields and a jpeg image`() {
        // The null password and the file are both left out, leaving only the mail part.
        val parts = SignUp("a@b.c", null, File("x.jpg")).toPartMap
        assertEquals(setOf("mail"), parts.keys)
        assertEquals("a@b.c", Buffer().also { parts.getValue("mail").writeTo(it) }.readUtf8())
        // A 2 by 2 bitmap becomes a JPEG part under the given field and file name.
        val image = toJPGMultipartBody(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), "avatar", "avatar.jpg")
        assertEquals("image/jpeg", image.body.contentType().toString())
        assertTrue(image.headers!!["Content-Disposition"]!!.contains("filename=\"avatar.jpg\""))
    }
}
