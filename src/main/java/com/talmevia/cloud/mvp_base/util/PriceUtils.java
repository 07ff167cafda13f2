/*
 * Formats amounts for display behind a leading ￥ sign. The non-Int variants treat the input as
 * hundredths, divide by 100 and show two decimals; the Int variants print the whole number
 * unscaled. The Spannable variants also resize part of the text with RelativeSizeSpan.
 */
package com.talmevia.cloud.mvp_base.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;

public class PriceUtils {

    public static String getprice(int price){
        double  realPrice = price/100.0;
        // "##0.00" keeps at least one integer digit, so 1999 gives "￥19.99" and 5 gives "￥0.05".
        DecimalFormat df = new DecimalFormat("##0.00");
        df.format(realPrice);
        return "￥"+df.format(realPrice);
    }

    public static String getpriceInt(int price){
        // There is no division here, so 1999 gives "￥1999".
        DecimalFormat df = new DecimalFormat("##0");
        return "￥"+df.format(price);
    }

    public static String getprice(double price){
        double  realPrice = price/100.0;
        DecimalFormat df = new DecimalFormat("##0.00");
        df.format(realPrice);
        return "￥"+df.format(realPrice);
    }

    public static SpannableString getSpannablePrice(int price){
        double  realPrice = price/100.0;
        DecimalFormat df = new DecimalFormat("##0.00");
        df.format(realPrice);
        SpannableString spanText = new SpannableString( "￥"+df.format(realPrice));
        // The span covers the last two characters, which are the decimals: for 1999 the text is
        // "￥19.99" with length 6, so "99" at [4,6) is shrunk to 0.8 size.
        spanText.setSpan(new RelativeSizeSpan(0.8f), spanText.length()-2, spanText.length(), Spannable . SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public static SpannableString getSpannableIntPrice(int price){
        DecimalFormat df = new DecimalFormat("##0");
        SpannableString spanText = new SpannableString( "￥"+df.format(price));
        // The span starts at index 1, so everything after the ￥ sign is tripled in size.
        spanText.setSpan(new RelativeSizeSpan(3f), 1, spanText.length(), Spannable . SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public static String getprice(String price){
        // A non-numeric string throws NumberFormatException and null throws NullPointerException;
        // neither is caught.
        double  realPrice = Double.parseDouble(price)/100.0;
        DecimalFormat df = new DecimalFormat("##0.00");
        df.format(realPrice);
        return "￥"+df.format(realPrice);
    }
}
