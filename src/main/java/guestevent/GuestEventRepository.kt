package guestevent

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity

/** The guest events' data: an event's menu item found by its title. */
interface GuestEventRepository {
    fun getMenuItem(eventId: Int, title: String): Single<Result<MenuItemEntity, CustomError>>
}
