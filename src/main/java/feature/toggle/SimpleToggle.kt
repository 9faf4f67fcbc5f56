/*
 * Keeps one in-memory on/off flag, starting disabled, behind Toggle.
 */
package feature.toggle

class SimpleToggle : Toggle {

  private var enabled: Boolean = false

  override fun isEnabled(): Boolean {
    return enabled
  }

  override fun enable() {
    enabled = true
  }

  override fun disable() {
    enabled = false
  }
}
