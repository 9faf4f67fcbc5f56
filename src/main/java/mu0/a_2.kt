package mu0

import java.util.HashMap

class a_2(_koin: hu0.a_2) {

  @JvmField
  val a: hu0.a_2 = _koin

  /**
   * Created empty for each instance; HashMap accepts a null key and null values.
   */
  @JvmField
  val b: HashMap<String, Any> = HashMap()
}
