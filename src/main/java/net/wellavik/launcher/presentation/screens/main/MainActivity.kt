package net.wellavik.launcher.presentation.screens.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import checklist.screen.ChecklistScreens
import net.wellavik.launcher.R

/** The launcher activity: it hosts the app's screens in its container. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ChecklistScreens.openFrom(this, intent)
    }
}
