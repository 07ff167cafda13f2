/*
 * Produces a random amount as a string with two decimals.
 */
package com.talmevia.cloud.mvp_base.util;

import java.text.DecimalFormat;
import java.util.Random;

public class MathUtil {
    public static String getPostBonus() {
        Random randomn = new Random();
        float rprice = randomn.nextFloat();
        // nextFloat returns a value in [0,1); values under 0.1 map to [2,3) and the rest to
        // [1,10), e.g. 0.05 gives "2.50" and 0.34 gives "3.40".
        if (rprice < 0.1) {
            rprice = (rprice * 10 + 2);
        } else {
            rprice = rprice * 10;
        }
        DecimalFormat decimalFormat = new DecimalFormat(".00"); //构造方法的字符格式这里如果小数不足2位,会以0补足.
        String price = decimalFormat.format(rprice);//format 返回的是字符串
        return price;
    }
}
