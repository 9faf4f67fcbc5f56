package providers

/** The app's lists of web addresses. */
class UrlsProvider
