package net.wellavik.launcher.presentation.screens.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bravatec.android.lib.android.extensions.getAppVersion
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import reviews.viewmodel.ReviewsViewModel

/** The launcher activity: it hosts the app's screens in its container. */
class MainActivity : AppCompatActivity() {

    private val reviewsViewModel: ReviewsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Each launch is a new session for the review prompt.
        if (savedInstanceState == null) reviewsViewModel.handleNewSession(getAppVersion())
    }
}
