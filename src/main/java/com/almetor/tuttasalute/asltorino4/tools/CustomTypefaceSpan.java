package com.almetor.tuttasalute.asltorino4.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

/**
 * Span che disegna il testo con il Typeface indicato.
 *
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
	private final Typeface mTypeface;

	public CustomTypefaceSpan(Typeface typeface) {
		this.mTypeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setTypeface(mTypeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(mTypeface);
	}

	/**
	 * Imposta sulla TextView il testo con i primi caratteri nel primo font e il resto nel secondo.
	 *
	 * @param context    il contesto da cui leggere gli assets
	 * @param text       il testo da mostrare
	 * @param firstFont  nome negli assets del font dei primi caratteri
	 * @param secondFont nome negli assets del font dei caratteri restanti
	 * @param n          numero di caratteri scritti con il primo font
	 * @param textView   la TextView su cui impostare il testo
	 */
	public static void setCustomTypeFace(Context context, String text, String firstFont, String secondFont, int n, TextView textView) {
		Typeface first = Typeface.createFromAsset(context.getAssets(), firstFont);
		Typeface second = Typeface.createFromAsset(context.getAssets(), secondFont);
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new CustomTypefaceSpan(first), 0, n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new CustomTypefaceSpan(second), n, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannable);
	}
}
