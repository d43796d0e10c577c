/*
 * Does all its work in the constructor and keeps no state, so callers build one only for its
 * effect on tv.
 */
package com.lorsarex.appSplash.e_volumebooster.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Styles a TextView: sets its text, the colour resource with the given name, the size in sp and,
 * when negrita is true, bold.
 */
public class MyTxt {

    public MyTxt(Context context, String color, TextView tv, String texto, boolean negrita, int tamano) {
        tv.setText(texto);
        // The colour is looked up by name, so a missing one fails only at run time.
        int colorID = context.getResources().getIdentifier(color, "color", context.getPackageName());
        tv.setTextColor(ContextCompat.getColor(context, colorID));
        tv.setTextSize(tamano);
        // Passing the current typeface keeps its family and changes only the weight.
        tv.setTypeface(tv.getTypeface(), negrita ? Typeface.BOLD : Typeface.NORMAL);
    }
}
