/*
 * Static helpers for display text: styling the inserted argument of a formatted string resource,
 * printing millionth-based amounts with two to four decimals, and adding comma thousand
 * separators.
 */
package com.evmevio.anna.menus.gift;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.Locale;

public class Utils {
	
	public static Spannable buildStyledString(Context context, @StringRes int resId, String format, float relativeSize, @ColorInt int color) {
		return buildStyledString(context, resId, format, relativeSize, color, false);
	}
	
	public static Spannable buildStyledString(Context context, @StringRes int resId, String format, float relativeSize, @ColorInt int color, boolean bold) {
		String content = context.getResources().getString(resId, format);
		String offerContent = context.getResources().getString(resId);
		// The span position comes from the unformatted template, so it matches only when nothing
		// before %s changes length: template "Win %s now" with format "50" gives index 4 and end
		// 6, covering "50".
		int index = offerContent.indexOf("%s");
		SpannableString spannableString = new SpannableString(content);

		if (index < 0) return spannableString;

		if (format == null) return spannableString;
		
		int sz = format.length();
		int contentLength = content.length();
		int end = index+sz;
		// A span past the end of the text is skipped and the text returned unstyled, as with a
		// missing %s or a null format.
		if (end > contentLength) {
			return spannableString;
		}
		spannableString.setSpan(new RelativeSizeSpan(relativeSize), index, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(color), index, end, 0);
		if (bold) {
			spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return spannableString;
	}

	public static String formatAmount(float amount) {
		return formatAmount(amount, true);
	}
	
	public static String formatAmount(float amount, boolean appendCurrencySign) {
		// Input is in millionths: 2,250,000 becomes 2.25, printed "$2.2500", then "$2.250", then
		// "$2.25"; trimming stops at two decimals.
		float ccAmount = amount*1.0f/1000000.0f;
		String result;
		String pattern;
		pattern = appendCurrencySign ? "$%.4f" : "%.4f";
		result = String.format(Locale.US, pattern, ccAmount);
		if (result.charAt(result.length()-1) == '0') {
			pattern = appendCurrencySign ? "$%.3f" : "%.3f";
			result = String.format(Locale.US, pattern, ccAmount);
			if (result.charAt(result.length()-1) == '0') {
				pattern = appendCurrencySign ? "$%.2f" : "%.2f";
				result = String.format(Locale.US, pattern, ccAmount);
			}
		}
		return result;
	}

	public static final String addThousandsSeparators(long number) {
		return addThousandsSeparators(String.valueOf(number));
	}

	public static final String addThousandsSeparators(String number) {
		// Puts a comma where a digit is followed by whole digit triples up to the end: 1234567
		// becomes 1,234,567, and a leading minus sign never gets a comma after it.
		return number.replaceAll("(?<=\\d)(?=(?:\\d\\d\\d)+$)", ",");
	}
}
