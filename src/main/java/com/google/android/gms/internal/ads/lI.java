/*
 * Exception for a decoder that failed to start. It carries the format's field m in a, the decoder
 * info in b and extra text in c.
 */
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;

import net.obdefen.myojiSengoku3.StringUtil;

public final class lI extends Exception {
    public final String a;
    public final iI b;
    public final String c;

    public lI(r0_2 format, qI cause, int errorCode) {
        // The extra text comes from StringUtil.buildImageName applied to the absolute error code,
        // so -50001 and 50001 give the same text; Math.abs leaves Integer.MIN_VALUE negative.
        this("Decoder init failed: [" + errorCode + "], " + format.toString(), cause, format.m, null,
                StringUtil.buildImageName(Math.abs(errorCode), "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_neg_"));
    }

    public lI(r0_2 format, Exception cause, iI decoderInfo) {
        this("Decoder init failed: " + decoderInfo.a + ", " + format.toString(), cause, format.m, decoderInfo,
                cause instanceof MediaCodec.CodecException ? ((MediaCodec.CodecException) cause).getDiagnosticInfo() : null);
    }

    public lI(String message, Throwable cause, String a, iI b, String c) {
        super(message, cause);
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
