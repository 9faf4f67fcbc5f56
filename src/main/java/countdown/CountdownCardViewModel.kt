package countdown

import androidx.lifecycle.MutableLiveData
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import viewmodel.BaseViewModelContract

/**
 * The home's countdown card: the time left to the wedding in days, hours, minutes and seconds,
 * whether the couple is still to marry, the cover photo, and whether the user is logged in.
 */
interface CountdownCardViewModel : BaseViewModelContract<ProfileEntity> {

    val isUserLogged: MutableLiveData<Boolean>
    val isNotMarried: MutableLiveData<Boolean>
    val days: MutableLiveData<String>
    val hours: MutableLiveData<String>
    val minutes: MutableLiveData<String>
    val seconds: MutableLiveData<String>
    val backgroundImageUrl: MutableLiveData<String>

    fun get()
}
