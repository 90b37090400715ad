/*
 * Loads bundled font files from the app's assets and either returns them or installs them in place
 * of the platform's static SERIF typeface through reflection, so views that ask for serif
 * afterwards draw with the bundled font. The type string alone decides between the bold and
 * regular file.
 */
package com.jalnero.classes;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceUtil {

    public static void overrideFont(Context context) {
        try {
            Typeface customFontTypeface = Typeface.createFromAsset(
                    context.getAssets(), "abel_regular.ttf");
            // SERIF is a private static field, so it is opened with setAccessible and set with a
            // null receiver; if loading or reflection fails, the empty catch leaves SERIF as it
            // was.
            Field defaultFontTypefaceField = Typeface.class
                    .getDeclaredField("SERIF");
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new Typeface from the asset on each call and leaves SERIF untouched.
     */
    public static Typeface Font(Context context) {
        Typeface customFontTypeface = Typeface.createFromAsset(
                context.getAssets(), "abel_regular.ttf");
        return customFontTypeface;
    }

    public static void FontSruti(Context context,String type) {
        try {
            Typeface customFontTypeface ;
            // Only the exact spellings bold and BOLD pick the bold file; Bold or any other value
            // gets the regular one, and a null type ends in the catch.
            if (type.equals("bold")|| type.equals("BOLD")) {
                customFontTypeface =
                        Typeface.createFromAsset(context.getAssets(), "shrutib.ttf");
            } else {
                customFontTypeface =
                        Typeface.createFromAsset(context.getAssets(), "shruti.ttf");
            }
            Field defaultFontTypefaceField = Typeface.class.getDeclaredField("SERIF");
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
        }
    }

    public static Typeface FontGuj(Context context,String type) {
        Typeface customFontTypeface ;

        // Same choice as FontSruti, but with no catch a null type throws to the caller.
        if (type.equals("bold")|| type.equals("BOLD")) {
            customFontTypeface =
                    Typeface.createFromAsset(context.getAssets(), "shrutib.ttf");
        } else {
            customFontTypeface =
                    Typeface.createFromAsset(context.getAssets(), "shruti.ttf");
        }

        return customFontTypeface;
    }
}
