// STAND-IN for OneTrust's banner UI model (not served): the banner's texts as the SDK gives them.
package model

data class ConsentUiModel(
    val bannerConfig: BannerConfig?,
    val bannerTitle: String?,
    val policyLink: String?,
    val buttonText: String?,
) {
    data class BannerConfig(val title: Text?, val buttonConfig: Text?)

    data class Text(val text: String?)

    /** The address in a "[label](address)" link; any other link is its own address. */
    fun resolveLink(link: String): String? = Regex("\\]\\(([^)]*)\\)").find(link)?.groupValues?.get(1) ?: link
}
