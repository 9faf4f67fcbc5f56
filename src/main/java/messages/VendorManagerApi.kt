package messages

import ov0.n_2
import ov0.s_2
import wo.t_2

interface VendorManagerApi {

    /**
     * booked is sent as an Int rather than a Boolean.
     */
    @n_2("vendormanager/vendors/{id}")
    fun setVendorBooked(
        @s_2("id") vendorId: Int,
        @ov0.t_2("booked") booked: Int
    ): t_2<kv0.t_2<Void>>

}
