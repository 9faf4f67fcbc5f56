package stubs.server.routes

import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/**
 * The account area's routes: the auth API (answers without the envelope, as the app reads them),
 * the account's email check and the reviews (core API). Accounts live in memory; the start has one,
 * 1001 bride@example.org / Wedding2025.
 *
 * | method | path | request | answer |
 * | POST | /api/auth/email/validate | form mail | {} ; a taken mail {"error":{"code":20590}} ; a malformed one 400 |
 * | POST | /api/users/password/recover | form mail | {} for an account's mail, else 400 |
 * | POST | /api/auth/signup | multipart name, mail, password, ... and an optional avatar file | the new account {"userId","token"} ; a taken or malformed mail, or a missing field, 400 |
 * | POST | /api/auth/signin | form mail, password | {"userId","token"} ; wrong credentials 401 |
 * | POST | /api/auth/signup/validate | form name, mail, password (each optional but mail) | {} or {"error":{"code":c}}: 20590 taken mail, 20591 malformed mail, 26000 password under 8 characters, 26010 blank name |
 * | POST | /api/users/{userId}/email/check | form mail | {} ; a mail of another account {"error":{"code":20590}} ; an unknown user 404 |
 * | POST | /api/reviews | form rating (1-5), comment | {"response":true} and the review is kept ; another rating 400 |
 */
class AccountRoutes : Routes() {

    data class Account(val userId: String, val mail: String, val password: String, val fields: Map<String, String>, val avatar: Boolean)

    val accounts: MutableList<Account> = CopyOnWriteArrayList()
    val reviews: MutableList<Map<String, String>> = CopyOnWriteArrayList()

    init {
        reset()
    }

    override fun answer(request: RecordedRequest, path: String): MockResponse? {
        if (request.method != "POST") return null
        return when {
            path == "/api/auth/email/validate" -> form(request)["mail"].let { mail ->
                if (!isMail(mail)) raw(null, 400) else raw(errorFor(if (account(mail) != null) TAKEN else null))
            }
            path == "/api/users/password/recover" -> if (account(form(request)["mail"]) != null) raw(errorFor(null)) else raw(null, 400)
            path == "/api/auth/signup" -> signUp(request)
            path == "/api/auth/signin" -> form(request).let { fields ->
                account(fields["mail"])?.takeIf { it.password == fields["password"] }?.let { raw(signedIn(it)) } ?: raw(null, 401)
            }
            path == "/api/auth/signup/validate" -> raw(errorFor(validation(form(request))))
            path.startsWith("/api/users/") && path.endsWith("/email/check") -> {
                val userId = path.removePrefix("/api/users/").removeSuffix("/email/check")
                val owner = account(form(request)["mail"])
                if (accounts.none { it.userId == userId }) raw(null, 404)
                else raw(errorFor(if (owner != null && owner.userId != userId) TAKEN else null))
            }
            path == "/api/reviews" -> form(request).let { fields ->
                if (fields["rating"]?.toIntOrNull() !in 1..5) raw(null, 400) else json(true).also { reviews.add(fields) }
            }
            else -> null
        }
    }

    private fun signUp(request: RecordedRequest): MockResponse {
        val boundary = request.getHeader("Content-Type")?.toMediaType()?.parameter("boundary") ?: return raw(null, 400)
        val fields = mutableMapOf<String, String>()
        var avatar = false
        MultipartReader(request.body.clone(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"]?.substringAfter("name=\"")?.substringBefore('"').orEmpty()
                if (name == "avatar") avatar = part.body.readByteArray().isNotEmpty() else fields[name] = part.body.readUtf8()
            }
        }
        val mail = fields["mail"]
        val password = fields["password"]
        if (!isMail(mail) || account(mail) != null || password.isNullOrEmpty() || fields["name"].isNullOrBlank()) return raw(null, 400)
        val account = Account((1001 + accounts.size).toString(), mail!!, password, fields, avatar)
        accounts.add(account)
        return raw(signedIn(account))
    }

    private fun validation(fields: Map<String, String>): Int? = when {
        !isMail(fields["mail"]) -> 20591
        account(fields["mail"]) != null -> TAKEN
        fields["password"]?.let { it.length < 8 } == true -> 26000
        fields["name"]?.isBlank() == true -> 26010
        else -> null
    }

    private fun account(mail: String?) = accounts.firstOrNull { it.mail.equals(mail, ignoreCase = true) }

    private fun isMail(mail: String?) = mail != null && Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(mail)

    private fun signedIn(account: Account) = mapOf("userId" to account.userId, "token" to "token-${account.userId}")

    private fun errorFor(code: Int?) = if (code == null) emptyMap<String, Any>() else mapOf("error" to mapOf("code" to code, "message" to "error $code"))

    override fun reset() {
        accounts.clear()
        accounts.add(Account("1001", "bride@example.org", "Wedding2025", mapOf("name" to "Anna"), false))
        reviews.clear()
    }

    private companion object {
        const val TAKEN = 20590
    }
}
