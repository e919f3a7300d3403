/*
 * Holds either an arbitrary object or an eagerly compiled Pattern; the mode fixed at construction
 * decides how toString reads nativePattern.
 */
package app.reflect;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class RegexHolder implements Serializable {

    /** 0 は任意の値、1 はコンパイル済みの Pattern を保持します。 */
    public final int mode;

    public Object nativePattern;

    public RegexHolder() {
        mode = 0;
    }

    public RegexHolder(String pattern) {
        mode = 1;
        // Compiles in the constructor, so a malformed pattern throws PatternSyntaxException before
        // the holder exists.
        Pattern compile = Pattern.compile(pattern);
        StringChecks.checkNotNullExpressionValue(compile, "compile(pattern)");
        nativePattern = compile;
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 0:
                // Mode 0 leaves nativePattern null until something assigns it, and in that case
                // this returns "null".
                return String.valueOf(nativePattern);
            default: {
                String s = ((Pattern) nativePattern).toString();
                StringChecks.checkNotNullExpressionValue(s, "nativePattern.toString()");
                return s;
            }
        }
    }
}
