// STAND-IN for the Survicate SDK (not served): a call to action of a survey.
package com.survicate.surveys.entities.survey.questions.cta

import android.os.Parcel
import android.os.Parcelable

class SurveyCtaSurveyPoint(
    val id: Long,
    val content: String?,
    val description: String?,
    val ctaSettings: CtaSettings?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(content)
        dest.writeString(description)
        dest.writeString(ctaSettings?.javaClass?.simpleName)
        dest.writeString(ctaSettings?.getButtonText())
        dest.writeString((ctaSettings as? ButtonLinkCtaSettings)?.link)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SurveyCtaSurveyPoint> {
            override fun createFromParcel(source: Parcel): SurveyCtaSurveyPoint {
                val id = source.readLong()
                val content = source.readString()
                val description = source.readString()
                val kind = source.readString()
                val text = source.readString()
                val link = source.readString()
                val settings = when (kind) {
                    ButtonLinkCtaSettings::class.java.simpleName -> ButtonLinkCtaSettings(link, text)
                    ButtonNextCtaSettings::class.java.simpleName -> ButtonNextCtaSettings(text)
                    ButtonCloseCtaSettings::class.java.simpleName -> ButtonCloseCtaSettings(text)
                    else -> null
                }
                return SurveyCtaSurveyPoint(id, content, description, settings)
            }

            override fun newArray(size: Int) = arrayOfNulls<SurveyCtaSurveyPoint>(size)
        }
    }
}
