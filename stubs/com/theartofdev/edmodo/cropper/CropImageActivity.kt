// Stand-in for the edmodo cropper's crop screen: it crops nothing and gives back, as its result,
// the image it was opened with (see CropImage.kt).
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK, Intent().setData(intent.data))
        finish()
    }
}
