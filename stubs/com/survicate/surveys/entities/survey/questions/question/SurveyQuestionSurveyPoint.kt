// STAND-IN for the Survicate SDK (not served): a question of a survey.
package com.survicate.surveys.entities.survey.questions.question

import android.os.Parcel
import android.os.Parcelable

class SurveyQuestionSurveyPoint(val id: Long, val content: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SurveyQuestionSurveyPoint> {
            override fun createFromParcel(source: Parcel) = SurveyQuestionSurveyPoint(source.readLong(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<SurveyQuestionSurveyPoint>(size)
        }
    }
}
