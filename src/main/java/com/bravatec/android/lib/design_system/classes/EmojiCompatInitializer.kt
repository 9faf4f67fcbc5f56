package com.bravatec.android.lib.design_system.classes

import android.content.Context
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat

/**
 * Sets up EmojiCompat with the system's downloadable emoji font; where the device has no font
 * provider, EmojiCompat is left off and text shows the system's own emoji.
 */
class EmojiCompatInitializer {

    fun setUp(context: Context) {
        val config = DefaultEmojiCompatConfig.create(context) ?: return
        EmojiCompat.init(config.setReplaceAll(true))
    }
}
