/*
 * Shows text cut to a set length followed by five dots, and switches between that and the full
 * text on each tap or toggleExpanded call. setText keeps the full text, a trimmed copy and the
 * buffer type. Every display change goes through super.setText, so the override does not trim
 * again. The trim length comes from the trimLength attribute, 140 by default.
 */
package com.belbevo.sksps.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belbevo.sksps.R;

public class ExpandableTextView extends TextView
{

    private boolean collapsed = true;

    private CharSequence originalText;
    private CharSequence displayText;
    private BufferType bufferType;
    private int trimLength;

    public ExpandableTextView(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // The super constructor has already set the layout's text: it is trimmed again here.
        setTrimLength(a.getInt(R.styleable.ExpandableTextView_trimLength,140));
        a.recycle();

        this.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                collapsed = !collapsed;
                updateDisplayText();
                requestFocusFromTouch();
            }
        });
    }

    /**
     * Reads originalText, not its argument, so setText must assign originalText before calling it.
     * Example: 200 characters with trimLength 140 keep characters 0 to 140 (141 of them) and gain
     * "....."; 140 or fewer come back unchanged.
     */
    private CharSequence trimText(CharSequence text){
        if (originalText != null && originalText.length() > trimLength){
            return new SpannableStringBuilder(originalText, 0, trimLength + 1).append(".....");
        }

        return originalText;
    }

    private void updateDisplayText()
    {
        // Calling super avoids re-entering the override, which would overwrite originalText with
        // the trimmed text.
        super.setText(getDisplayableText(), bufferType);
    }

    private CharSequence getDisplayableText(){
        return collapsed ? displayText : originalText;
    }

    // public methods

    public boolean toggleExpanded(){
        collapsed = !collapsed;
        updateDisplayText();
        requestFocusFromTouch();

        return collapsed;
    }

    public boolean isCollapsed(){
        return collapsed;
    }

    public CharSequence getOriginalText(){
        return originalText;
    }

    public int getTrimLength(){
        return trimLength;
    }

    @Override
    public void setText(CharSequence text, BufferType type){
        originalText = text;
        displayText = trimText(text);
        bufferType = type;
        updateDisplayText();
    }

    public void setTrimLength(int trimLength){
        this.trimLength = trimLength;
        displayText = trimText(originalText);
        updateDisplayText();
    }

}
