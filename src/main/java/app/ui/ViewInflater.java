/*
 * Creates views for layout tags. Fixed factory methods build known widget types, and
 * createViewFromTag builds any other View subclass by reflection. It finds a (Context,
 * AttributeSet) constructor and caches it per tag in a static map that all instances share.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Constructor;

import widgets.AltStyledView;
import widgets.InflatedView;
import widgets.PlainView;
import widgets.SimpleView;
import widgets.StyledView;

public class ViewInflater {
    /**
     * Parameter types looked up on every reflectively created view class.
     */
    public static final Class[] constructorSignature = {Context.class, AttributeSet.class};
    public static final int[] onClickAttrs = {android.R.attr.onClick};
    public static final int[] accessibilityHeadingAttrs = {android.R.attr.accessibilityHeading};
    public static final int[] accessibilityPaneTitleAttrs = {android.R.attr.accessibilityPaneTitle};
    public static final int[] screenReaderFocusableAttrs = {android.R.attr.screenReaderFocusable};
    /**
     * Package prefixes for bare tag names; for example, "android.widget." plus "Button" gives
     * "android.widget.Button".
     */
    public static final String[] classPrefixes = {"android.widget.", "android.view.", "android.webkit."};
    /** タグ名ごとのコンストラクタのキャッシュ */
    public static final SimpleArrayMap constructorCache = new SimpleArrayMap();
    public final Object[] constructorArgs = new Object[2];

    public InflatedView createInflatedView(Context context, AttributeSet attributeSet) {
        return new InflatedView(context, attributeSet);
    }

    public StyledView createStyledView(Context context, AttributeSet attributeSet) {
        return new StyledView(context, attributeSet, 2130968738);
    }

    public AltStyledView createAltStyledView(Context context, AttributeSet attributeSet) {
        return new AltStyledView(context, attributeSet, 2130968766);
    }

    public PlainView createPlainView(Context context, AttributeSet attributeSet) {
        return new PlainView(context, attributeSet);
    }

    public SimpleView createSimpleView(Context context, AttributeSet attributeSet) {
        return new SimpleView(context, attributeSet);
    }

    public final View createViewFromTag(Context context, String str, String str2) {
        SimpleArrayMap cache = ViewInflater.constructorCache;
        // The cache key is the bare tag only, so once a tag resolves, later calls reuse that
        // constructor whatever prefix they pass.
        Constructor constructor = (Constructor) cache.get(str);
        try {
            if (constructor == null) {
                // With a prefix, the class name is prefix + tag. The class is loaded through the
                // context's class loader without being initialized, and it must extend View.
                constructor = Class.forName(str2 != null ? str2.concat(str) : str, false, context.getClassLoader())
                        .asSubclass(View.class).getConstructor(constructorSignature);
                cache.put(str, constructor);
            }
            constructor.setAccessible(true);
            // Any failure, from a missing class to a throwing constructor, yields null instead of
            // an exception.
            return (View) constructor.newInstance(this.constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
