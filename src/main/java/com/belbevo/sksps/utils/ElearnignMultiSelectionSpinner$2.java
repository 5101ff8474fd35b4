package com.belbevo.sksps.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Summary-row adapter that draws each entry in the AppUtil typeface and the text_gray colour.
 */
class ElearnignMultiSelectionSpinner$2 extends ArrayAdapter {
    Context context;

    protected ElearnignMultiSelectionSpinner$2() {
        super(null, 0);
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // context must be an Activity, or this cast throws ClassCastException.
        android.graphics.Typeface typeface = com.belbevo.sksps.utils.AppUtil.getTypeface((android.app.Activity) context);
        textView.setTypeface(typeface);
        textView.setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(context.getResources(), com.belbevo.sksps.R.color.text_gray, null));

        return textView;
    }
}
