/*
 * Stores the website form fields and turns them into one create request. createWebsite, also
 * reached through submit, reads the fields, posts Loading, runs the use case and then posts the
 * created website or a mapped error to one shared LiveData. Subscriptions go into the delegated
 * disposable bag, which is cleared with the ViewModel.
 */
package app.wedding.website

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import disposable.DisposableBag
import disposable.DisposableOwner
import io.reactivex.rxjava3.kotlin.addTo
import websitedomain.CreateWebsiteUseCase
import websitedomain.WebsiteError
import websiteui.WebsiteViewError
import websiteui.WebsiteViewState

class WebsiteViewModel(
  internal val createWebsiteUC: CreateWebsiteUseCase
) : ViewModel(), WebsiteView,
	Converter,
	DisposableOwner by DisposableBag() {

  /**
   * Made on the first getState call, and shared by every post and every observer after that.
   */
  private val state: Lazy<MutableLiveData<ViewState>> = lazy(StateFactory)
  /**
   * Null means no date was set, and createWebsite then sends 0.
   */
  private var weddingDate: Long? = null
  private var websiteName: String = ""
  private var websiteSubdomain: String = ""
  private var websiteUrl: String = ""


  /**
   * The fields are read when the request is built, so setter calls made afterwards don't change a
   * running request.
   */
  override fun createWebsite() {
	postLoading()
	createWebsiteUC
		.invoke(
			params = WebsiteInfoInput(
				name = getWebsiteName(),
				desc = getWebsiteUrl(),
				weddingDate = getWeddingDate() ?: 0L,
				subdomain = getWebsiteSubdomain()
			),
			WeddingWebsite::class
		)
		.onErrorResumeNext(UnexpectedErrorMapper)
		.observeOn(observeScheduler)
		.subscribeOn(subscribeScheduler)
		.subscribe { result ->
		  when (result) {
			is Success -> postContent(content = WebsiteViewState.Created(result.value))
			is Failure -> postError(toViewModelError(result.error))
			else -> Unit
		  }
		}
		.addTo(compositeDisposable)
  }

  override fun getState(): MutableLiveData<ViewState> = state.value
  override fun getWebsiteName(): String = websiteName
  override fun getWebsiteUrl(): String = websiteUrl

  override fun onCleared() {
	super.onCleared()
	// Stops a pending create so that nothing is posted after the ViewModel is cleared.
	compositeDisposable.clear()
  }

  override fun setWebsiteName(name: String) {
	websiteName = name
  }

  override fun setWeddingDate(date: Long?) {
	weddingDate = date
  }

  fun getWeddingDate(): Long? = weddingDate
  fun getWebsiteSubdomain(): String = websiteSubdomain

  /**
   * Wraps the two known domain errors in view errors. Anything else, such as the Unexpected error
   * from UnexpectedErrorMapper, passes through unchanged.
   */
  private fun toViewModelError(error: ErrorResponse): ErrorResponse {
	return when (error) {
	  is WebsiteError.WebsiteUnexpectedError -> WebsiteViewError.WebsiteUnexpectedError(error)
	  is WebsiteError.WebsiteSupportError -> WebsiteViewError.WebsiteSupportError(error)
	  else -> error
	}
  }

  /**
   * LiveData's value setter must run on the main thread, so the post methods rely on callers and
   * observeScheduler running there.
   */
  fun postContent(content: WebsiteViewState) {
	getState().value = ViewState.Content(content = content)
  }

  private fun postError(error: ErrorResponse) {
	getState().value = ViewState.Error(error)
  }

  private fun postLoading() {
	getState().value = ViewState.Loading
  }

  override fun setWebsiteUrl(url: String) {
	websiteUrl = url
  }

  override fun setWebsiteSubdomain(subdomain: String) {
	websiteSubdomain = subdomain
  }

  override fun submit() {
	createWebsite()
  }

  private object StateFactory : () -> MutableLiveData<ViewState> {
	override fun invoke(): MutableLiveData<ViewState> {
	  return MutableLiveData()
	}
  }

  private object UnexpectedErrorMapper : (Throwable) -> SingleSource<Result<WeddingWebsite, ErrorResponse>> {
	override fun invoke(error: Throwable): SingleSource<Result<WeddingWebsite, ErrorResponse>> {
	  return Single.just<Result<WeddingWebsite, ErrorResponse>>(Failure(error = ErrorResponse.Unexpected(error)))
	}
  }
}
