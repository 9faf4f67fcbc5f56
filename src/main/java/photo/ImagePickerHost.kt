package photo

/**
 * A screen where the user picks a new photo: its view model opens the picker over the screen's
 * activity, and the crop of the picked photo comes back to the screen's onActivityResult, which
 * hands it to [ImageResultHandler].
 */
interface ImagePickerHost
