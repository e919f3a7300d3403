/*
 * Holds the attribute array, containing only R.attr.imgSkyBack, for resolving that attribute from
 * a theme.
 */
package net.obdefen.myojiSengoku3;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs = {R.attr.imgSkyBack};
}
