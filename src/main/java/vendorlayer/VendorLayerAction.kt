package vendorlayer

/** What the user did on the vendor layer: open its link, tap its search, or close it. */
enum class VendorLayerAction {
    OPEN_URL,
    CLICK,
    CLOSE
}
