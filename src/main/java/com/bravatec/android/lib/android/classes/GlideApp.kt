/*
 * Adds SVG decoding to Glide. Each call to with registers, once per Glide instance, a decoder from
 * input stream to SVG and a transcoder from SVG to PictureDrawable, then returns the usual request
 * manager. A PictureDrawable request then goes stream, SvgDecoder, SvgDrawableTranscoder.
 */
package com.bravatec.android.lib.android.classes

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/** Glide with SVG support: `GlideApp.with(context).as(PictureDrawable::class.java)` decodes SVG files. */
object GlideApp {

    /**
     * The Glide instance that already holds the SVG components. It is compared by identity, so a
     * rebuilt Glide gets them again.
     */
    private var svgRegisteredIn: Glide? = null

    fun with(context: Context): RequestManager {
        val glide = Glide.get(context)
        // Locked so two threads can't both append the decoder to the same registry.
        synchronized(this) {
            if (svgRegisteredIn !== glide) {
                glide.registry
                    .append(InputStream::class.java, SVG::class.java, SvgDecoder())
                    .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
                svgRegisteredIn = glide
            }
        }
        return Glide.with(context)
    }
}

/** Parses an SVG document, sized to the target when it has a size. */
private class SvgDecoder : ResourceDecoder<InputStream, SVG> {

    /**
     * Claims every stream, so any input reaches decode; a parse failure there surfaces as an
     * IOException.
     */
    override fun handles(source: InputStream, options: Options) = true

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)
            // SIZE_ORIGINAL keeps the document's own size; a 200×100 target sets documentWidth 200
            // and documentHeight 100.
            if (width != Target.SIZE_ORIGINAL) svg.documentWidth = width.toFloat()
            if (height != Target.SIZE_ORIGINAL) svg.documentHeight = height.toFloat()
            return SimpleResource(svg)
        } catch (e: SVGParseException) {
            throw IOException("Cannot load SVG", e)
        }
    }
}

private class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {

    /**
     * Renders the whole SVG into a Picture once. Drawing that picture needs the software layer
     * that SvgSoftwareLayerSetter sets.
     */
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> =
        SimpleResource(PictureDrawable(toTranscode.get().renderToPicture()))
}
