package base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.resources2.StringRes
import com.bravatec.android.lib.android.extensions.setLocale

/** The app's activities, in the app's locale (as MainApplication forces it). */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(base: Context) {
        base.setLocale(base.getString(StringRes.locale_language), base.getString(StringRes.locale_country))
        super.attachBaseContext(base)
    }
}
