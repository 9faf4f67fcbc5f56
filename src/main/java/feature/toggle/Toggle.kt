/*
 * Defines an on/off switch that can be queried, enabled and disabled.
 */
package feature.toggle

interface Toggle {
  fun isEnabled(): Boolean
  fun enable()
  fun disable()
}
