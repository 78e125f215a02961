/*
 * Renders a string, or the string resource it names, into ARGB pixels by configuring an off-screen
 * RichTextView, measuring it and drawing it onto a bitmap. The device language picks the font
 * scale, the line-spacing scale and whether bold is applied, and English with no font name loads a
 * bundled asset typeface. The measured size is padded for stroke and shadow, then drawn at half
 * scale unless bmpHalf is true.
 */
package com.zentetia.nmex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Locale;

import org.haxe.nme.GameActivity;

public class TextBitmap {
	public static int[] getTextBitmapData(String msg, float fontSize,int textColorInt,float letterSp,float lineSp,int width,
			String tfName,float strokeSize,
			int strokeColor,
			float shadowSize,int shadowOffsetX,int shadowOffsetY,int shadowColor,boolean bmpHalf)
	{
		float fScreenDensity = GameActivity.getInstance().getResources().getDisplayMetrics().density;
		RichTextView mf = new RichTextView(GameActivity.getInstance());
		mf.forceLayout();
		
		Typeface tf = null;
		float fontScale = 0.85f;
		float lineSpScale = 0.80f;
		String lang =  Locale.getDefault().getLanguage();
		Log.e("LG::",lang);
		if (Locale.ENGLISH.getLanguage().equals(lang)) {	
			if (tfName == null || tfName.isEmpty()) {
				tf = Typeface.createFromAsset(GameActivity.mAssets, "SKATERDUDES2.ttf");
			}
		}

		if (Locale.KOREAN.getLanguage().equals(lang) || Locale.CHINESE.getLanguage().equals(lang) 
	    			|| Locale.SIMPLIFIED_CHINESE.getLanguage().equals(lang)
	    			|| Locale.TRADITIONAL_CHINESE.getLanguage().equals(lang) || Locale.JAPANESE.getLanguage().equals(lang)) {
			fontScale = 0.97f;
			// Spacing grows with the 0.3 power of fontSize relative to 56: fontSize 56 gives 1.0,
			// and 112 gives about 1.23.
			lineSpScale = (float) (1.0 * Math.pow(fontSize/ 56.0f, 0.3));
			 mf.setBold(0.05f*fontScale*fontSize/fScreenDensity);
		}
	    else if (!Locale.ENGLISH.getLanguage().equals(lang))
		{
			fontScale = 0.72750f;
			lineSpScale = 0.80f;
			mf.setBold(0.05f*fontScale*fontSize/fScreenDensity);
			// The bold amount was already set from the 0.72750 scale, so Russian changes only the
			// scale and spacing.
			if (lang.toLowerCase().equals("ru")) {
				fontScale = 0.485f;
				lineSpScale = 0.60f;
			}				
		}
		
		CharSequence text;
			// getIdentifier returns 0 when msg names no string resource.
			int resId = GameActivity.getInstance().getResources().getIdentifier(msg, "string", GameActivity.getInstance().getPackageName());
			
			if (resId == 0) {// no such string resource, use the text as is
				text = msg;
			}
			else {
				text = GameActivity.getInstance().getResources().getText(resId);
			}
		mf.setStroke(strokeSize, strokeColor);
		mf.setShadow(shadowSize, shadowOffsetX, shadowOffsetY, shadowColor);
		mf.setLineSpacing(lineSp,lineSpScale);	
		if (tf != null) {
			mf.setTypeface(tf);
		}			
	
        // Size is divided by display density: English, fontSize 40 at density 2.0 gives 0.85*40/2
        // = 17.
        mf.setTextSize(fontScale*fontSize/fScreenDensity);
		mf.setSingleLine(false);
		mf.setText(text);
	    
	    mf.setTextColor(textColorInt);
	    mf.setBackgroundColor(Color.TRANSPARENT);
	    mf.setLetterSpacing(letterSp);
	    if (width > 0){
	    	mf.setMaxWidth(width);
	    }
    
	    
		// A spec of 0 means unspecified, so width is bounded only by setMaxWidth.
		mf.measure(0,0);
		
		// Stroke and shadow can draw past the text bounds; shadow 2 and stroke 1 add 6 to each
		// dimension.
		int margin = (int) (shadowSize*2+strokeSize*2);		
		int w = mf.getMeasuredWidth()+margin;
		int h = mf.getMeasuredHeight()+margin;
		
		// non-retina output is rendered at half size
		int wi;
		int hi;
		if (!bmpHalf)
		{
			// Truncation: w 101 gives wi 50, matching the 0.5 canvas scale below.
			wi = (int)(w*0.5);
			hi = (int)(h*0.5);			
		}
		else 
		{
			wi = w;
			hi = h;
		}
		mf.setHeight(h);
 		Bitmap bitmap = Bitmap.createBitmap(wi ,hi, Bitmap.Config.ARGB_8888);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams( w,  h );
			
		mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    	mf.setLayoutParams(mLayoutParams);
    	mf.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		Canvas canvas = new Canvas(bitmap);
		if (!bmpHalf)
		{
			canvas.scale(0.5f, 0.5f);
		}
		
		mf.measure(0, 0);
		mf.layout(0, 0, w, h);
		mf.draw(canvas);
		// pixels followed by the bitmap width and height
		int[] out = new int[hi*wi + 2];
        bitmap.getPixels( out, 0, wi, 0, 0, wi, hi);
        // Pixels fill indices below wi*hi row by row, so the caller reads the dimensions from the
        // final two slots.
        out[ wi * hi ] = wi;
    	out[ wi * hi + 1 ] = hi;
        return out;
	}
}
