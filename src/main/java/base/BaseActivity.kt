package base

import androidx.appcompat.app.AppCompatActivity

/** The app's activities. */
open class BaseActivity : AppCompatActivity()
