package mu0

import java.util.HashMap
import org.koin.core.Koin

class a_2(_koin: Koin) {

  @JvmField
  val a: Koin = _koin

  /**
   * Created empty for each instance; HashMap accepts a null key and null values.
   */
  @JvmField
  val b: HashMap<String, Any> = HashMap()
}
