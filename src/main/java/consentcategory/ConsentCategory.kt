/*
 * The four privacy consent categories, each one either granted or refused by the user.
 */
package consentcategory

enum class ConsentCategory { FUNCTIONAL, PERFORMANCE, SOCIAL_MEDIA, TARGETING }
