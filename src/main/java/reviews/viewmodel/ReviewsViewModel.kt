/*
 * Implements ReviewsContract by passing each call to one injected use case or gate.
 * handleNewSession sorts each launch into new install, new update or neither, resets and re-dates
 * the review data as that case needs, and then counts the session. sendReview is the only
 * asynchronous path: it runs the send use case through RxJava, turns its result or any thrown
 * error into a ViewState, and posts it to viewState. Its subscriptions go into the delegated
 * disposable bag and are released when the view model is cleared.
 */
package reviews.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import java.util.Date

import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

import sendreview.SendReviewError
import sendreview.SendReviewUseCase
import openreviewlayer.HasToOpenReviewLayerUseCase
import dontreviewselected.WasDontReviewSelectedUseCase
import internalreviewsent.SetInternalReviewSentUseCase
import review.ReviewGate
import appupdate.ReviewUpdateGate
import resetreviewsdata.ResetReviewsLogicDataUseCase
import installedorupdateddate.SetAppInstalledOrUpdatedDateUseCase
import appsessions.IncreaseNumAppSessionsUseCase
import remindmelater.SetRemindMeLaterDateUseCase
import reviewdone.SetReviewDoneUseCase
import avoidshow.AvoidShowOnCurrentVersionUseCase
import markinteraction.MarkUserInteractedOnCurrentVersionUseCase
import hasinteraction.HasUserInteractedOnCurrentVersionUseCase
import preventshowing.PreventShowingInThisSessionUseCase

import logging.Logger

import io.reactivex.rxjava3.kotlin.addTo

import disposable.DisposableBag
import disposable.DisposableOwner

import io.reactivex.rxjava3.core.Single

import app.review.send.SendResult
import app.review.send.SendStatus

class ReviewsViewModel constructor(
    private val sendReviewUC: SendReviewUseCase,
    private val hasToOpenReviewLayerUC: HasToOpenReviewLayerUseCase,
    private val wasDontReviewSelectedUC: WasDontReviewSelectedUseCase,
    private val setInternalReviewSentUC: SetInternalReviewSentUseCase,
    private val isNewAppInstallUC: ReviewGate,
    private val isNewAppUpdateUC: ReviewUpdateGate,
    private val resetReviewsLogicDataUC: ResetReviewsLogicDataUseCase,
    private val setAppInstalledOrUpdatedDateUC: SetAppInstalledOrUpdatedDateUseCase,
    private val increaseNumAppSessionsUC: IncreaseNumAppSessionsUseCase,
    private val setRemindMeLaterDateUC: SetRemindMeLaterDateUseCase,
    private val setReviewDoneUC: SetReviewDoneUseCase,
    private val avoidShowOnCurrentVersionUC: AvoidShowOnCurrentVersionUseCase,
    private val markUserHasInteractedWithReviewsOnCurrentVersionUC: MarkUserInteractedOnCurrentVersionUseCase,
    private val hasUserInteractedWithReviewsOnCurrentVersionUC: HasUserInteractedOnCurrentVersionUseCase,
    private val preventShowingInThisSessionUC: PreventShowingInThisSessionUseCase
) : ViewModel(), ReviewsContract, DisposableOwner by DisposableBag() {

    /**
     * Created on first access, it starts as Waiting. After that, only sendReview changes it, to
     * Error or Content(SendStatus.Sent).
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>(ViewState.Waiting())
    }

    override fun markInternalReviewSent() {
        setInternalReviewSentUC.invoke()
    }

    override fun handleNewSession(appVersion: String) {
        // Asked on every launch, the install's too, so the update gate records each version and
        // the next version's first launch is seen as an update.
        val isNewUpdate = isNewAppUpdateUC.isNewUpdate(appVersion)
        // The install check comes first, so a launch that passes both checks is handled only as an
        // install.
        when {
            isNewAppInstallUC.isEligible(appVersion) -> {
                Logger.tag("Reviews").log("handleReviewsNewSession: New install")
                // Date().time is epoch milliseconds. This branch sets the date before the reset
                // call, while the update branch resets first and only then may set it.
                setAppInstalledOrUpdatedDateUC.setInstalledOrUpdatedDate(Date().time)
                resetReviewsLogicDataUC.invoke()
            }
            isNewUpdate -> {
                Logger.tag("Reviews").log("handleReviewsNewSession: New update")
                // A "don't review" choice is marked as an interaction before the check below reads
                // it.
                if (wasDontReviewSelectedUC.invoke()) {
                    markUserHasInteractedWithReviewsOnCurrentVersionUC.invoke()
                }
                // Read before the reset call, so the decision uses the state from before this
                // update's reset.
                val userInteractedOnCurrentVersion = hasUserInteractedWithReviewsOnCurrentVersionUC.invoke()

                resetReviewsLogicDataUC.invoke()
                // Without an interaction, the stored installed or updated date keeps its earlier
                // value.
                if (userInteractedOnCurrentVersion) {
                    Logger.tag("Reviews").log("handleReviewsNewSession: User interacted --> set new date")
                    setAppInstalledOrUpdatedDateUC.setInstalledOrUpdatedDate(Date().time)
                } else {
                    Logger.tag("Reviews").log("handleReviewsNewSession: User didn't interact --> DON'T set new date")
                }
            }
            else -> {
                Logger.tag("Reviews").log("handleReviewsNewSession: Session is not install or update")
            }
        }
        // Runs after every branch, the install's too. increaseNumAppSessions calls the same use
        // case, so a caller using both for one launch counts it twice.
        increaseNumAppSessionsUC.invoke()
    }

    /**
     * Each call starts its own subscription, held in disposables until onCleared. Each result
     * replaces viewState.value, so with two sends under way the last one to finish wins.
     */
    override fun sendReview(input: SendReviewInput) {
        // Thrown errors become a Failure wrapping ErrorResponse.Unexpected, so map sees only
        // Failure or Success. The Boolean inside Success is never read, so Success(false) also
        // yields SendStatus.Sent.
        sendReviewUC.send(input)
            .onErrorResumeNext { throwable ->
                val errorResponse = ErrorResponse.Unexpected(throwable)
                Single.just<Result<Boolean, ErrorResponse>>(Failure(errorResponse))
            }
            .subscribeOn(observeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(SendStatus.Sent)
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe { state -> viewState.value = state }
            .addTo(disposables)
    }

    override fun setRemindMeLater() {
        setRemindMeLaterDateUC.setRemindMeLaterDate(Date().time)
    }

    override fun setReviewDone() {
        setReviewDoneUC.invoke()
    }

    override fun increaseNumAppSessions() {
        increaseNumAppSessionsUC.invoke()
    }

    override fun preventShowingInThisSession() {
        preventShowingInThisSessionUC.invoke()
    }

    override fun avoidShowOnCurrentVersion() {
        avoidShowOnCurrentVersionUC.invoke()
    }

    /**
     * Answers synchronously from the use case and neither reads nor changes viewState.
     */
    override fun shouldOpenReviewLayer() = hasToOpenReviewLayerUC.invoke()

    /** The sends under way end with the view model. */
    override fun onCleared() = dispose()

    /**
     * This is the same use case that handleNewSession calls on an update when a "don't review"
     * choice was made.
     */
    override fun markUserInteractedWithReviews() {
        markUserHasInteractedWithReviewsOnCurrentVersionUC.invoke()
    }

    // Wraps a "review not sent" error into the screen's own error type; other errors pass through
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when (val error = this) {
        is SendReviewError.NotSent -> SendResult.ReviewNotSent(error)
        else -> this
    }
}
