package net.wellavik.launcher.utils

/** Ways the app shares images. */
interface ImageSharing {

    /** Something that sends an image to another app. */
    interface Sharer
}
