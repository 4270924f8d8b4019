/*
 * Static helpers that mask and format display strings, convert between date strings and epoch
 * milliseconds, check card and ID numbers, and compare version strings. The date helpers use
 * SimpleDateFormat in the device's default time zone and pass values through milliseconds, so
 * getDataTrans parses yyyyMMdd and hands the result to getMillToDate. Several methods use
 * checkNull as their emptiness test, and it also treats the text "null" as empty.
 */
package com.sylevo.teacher.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * String工具类
 */
public class StringUtil {

    /**
     * 将首位用字符串显示出来，中间用星号替代 如昵称或者手机号、账户
     *
     * @param header 首位显示字符的个数
     * @param footer     尾部显示字符的个数
     */
    public static String getReplaceString(String str, int header, int footer) {
        if (str == null || str.equals("")) {
            return "";
        }
        // A string no longer than footer is returned unmasked; when header plus footer reaches the
        // length, the loop masks nothing.
        if (str.length() <= footer) {
            return str;
        }
        StringBuffer returnStr = new StringBuffer();
        char[] ch = str.toCharArray();
        int length = ch.length;
        for (int i = 0; i < length; i++) {
            // Keeps header leading characters. For example, "13812345678" with
            // header 3 and footer 4 masks indices 3 to 6, giving "138****5678".
            if (i >= header && i < (length - footer)) {
                ch[i] = '*';
            }
            returnStr.append(ch[i]);
        }
        return returnStr.toString();
    }

    public static boolean checkNull(Object value) {
        boolean state = false;

        // Returns true for null, for an empty string and for "null" in any case with surrounding
        // spaces; a string of only spaces is not treated as empty.
        if (value == null) {
            state = true;
        } else if (value.toString().length() == 0) {
            state = true;
        } else if (value.toString().equals("")) {
            state = true;
        } else if (value.toString().trim().toLowerCase().equals("null")) {
            state = true;
        }

        return state;
    }

    /**
     * 将用户名或者手机号中间部分替换成*
     */
    public static String getReplaceSecretString(String value) {
        int length = value.length();
        String subStrEnd;
        // 如果长度小于1，直接返回字符串
        if (length < 1) {
            return value;
        } else {
            // 获取字符串中非空格的部分
            String subStrBef = value.trim();
            subStrEnd = value.trim();

            // An 11-character value starting with 1 keeps three leading and four trailing
            // characters, so "13812345678" gives "138****5678".
            if (value.trim().length() == 11 && value.trim().startsWith("1")) {
                return subStrBef.substring(0, 3) + "****" + subStrBef.substring(7);

            } else {
                // Other values keep only the first and last character, so "alice" gives "a****e"
                // and a single "a" gives "a****a".
                return subStrBef.substring(0, 1) + "****" + subStrEnd.substring(subStrEnd.length() - 1);
            }
        }
    }

    /**
     * 数字不够两位小数，自动转换成小数点后两位
     */
    public static String getTowPointData(String moneyValue) {
        if (checkNull(moneyValue))
            return "0.00";
        // Always prints two decimals and at least one integer digit, so "3.1" gives "3.10" and
        // ".5" gives "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(Double.parseDouble(moneyValue));
    }


    /**
     * 当前时间与给定时间 yyyy-MM-dd HH:mm 的毫秒差，解析失败返回0
     */
    public static long getTimeDifferenceValue(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long timeDifferenceValue = 0;
        try {
            Date parse = format.parse(dateTime);
            long time = parse.getTime();
            long currentTimeMillis = System.currentTimeMillis();
            // The result is positive when the given time lies in the past; a parse failure also
            // yields 0, which cannot be told apart from a time equal to now.
            timeDifferenceValue = currentTimeMillis - time;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeDifferenceValue;
    }

    /**
     * 通过日期获取毫秒数 yyyy-MM-dd
     */
    public static String getDataToMill(String dateTime) {
        if (checkNull(dateTime))
            return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long timeDifferenceValue = 0;
        try {
            Date parse = format.parse(dateTime);
            // The date is read as midnight in the default time zone; a parse failure leaves the
            // value at 0, so the method returns "0".
            timeDifferenceValue = parse.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(timeDifferenceValue);
    }

    /**
     * 毫秒数转换成固定格式日期 yyyy-MM-dd
     */
    public static String getMillToDate(String dateTime) {
        if (checkNull(dateTime))
            return "1990-05-01";

        String ret = "";
        // 如果你的毫秒数已经确保是正确的没有错误，那么格式化的DateForma不用try……catch也可以。
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        long msl = Long.parseLong(dateTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(msl);
        ret = sdf.format(calendar.getTime());
        return ret;
    }

    /**
     * 将 yyyyMMdd 格式的日期转换成 yyyy-MM-dd
     */
    public static String getDataTrans(String dateTime) {
        if (checkNull(dateTime))
            return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        long timeDifferenceValue = 0;
        try {
            Date parse = format.parse(dateTime);
            timeDifferenceValue = parse.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // A parse failure returns an empty string.
        return getMillToDate(String.valueOf(timeDifferenceValue));
    }

    /**
     * 把评分分数转成手机上用的分数
     */
    public static float getTransRating(String transString) {
        float score = Float.parseFloat(transString);
        // Only the first digit after the last dot is read and the score is rounded up to a half
        // step: "3.0" stays 3.0, "3.2" becomes 3.5 and "3.7" becomes 4.0. Without a dot the parsed
        // value is returned as is.
        if (transString.contains(".")) {
            int last = transString.lastIndexOf(".");
            String number = transString.substring(0, last);
            String xiao = transString.substring(last + 1, last + 2);
            int i = Integer.parseInt(number);
            int xiaoNum = Integer.parseInt(xiao);
            if (xiaoNum == 0) {
                score = Float.parseFloat(transString);
            } else if (xiaoNum > 0 && xiaoNum <= 5) {
                score = 0.5F + i;
            } else if (xiaoNum > 5) {
                score = 1.0F + i;
            }
        }

        return score;
    }

    /**
     * 检查银行卡的合法性：保证银行卡校验码验证通过
     */
    public static boolean checkBankCard(String cardId) {
        int bit = cardId.length();
        // The last character is taken as the check digit and compared with the Luhn code computed
        // from the rest; 'N' means the rest was not all digits.
        char checkBit = getBankCardCheckCode(cardId.substring(0, bit - 1));
        if (checkBit == 'N') {
            return false;
        }
        if (cardId.charAt(cardId.length() - 1) != checkBit) {
            return false;
        }
        return true;
    }

    /**
     * 获取银行卡校验码
     *
     * @param nonCheckCodeCardId 除校验码位外的其他所有银行卡号
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            // 如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // Walking from the right, digits at even j are doubled because the check digit will sit to
        // their right. A doubled value is reduced to its digit sum, so 8 becomes 16 and then 7.
        // For "7992739871" the sum is 67, so the code is 10 - 7 = 3.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // A sum that is already a multiple of 10 needs check digit 0, not 10.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    /**
     * 身份证号码 验证规则
     */
    public static boolean personIdValidation(String idcardNumber) {
        //身份证验证
        boolean isPass1 = false;
        // Checks length and digits only. The 18th character may be a digit or an "x" or "X".
        if (idcardNumber.matches("[0-9]{17}[xX]") || idcardNumber.matches("[0-9]{15}")
                || idcardNumber.matches("[0-9]{18}")) {
            isPass1 = true;
        }
        return isPass1;
    }


    /**
     * 添加空格
     */
    public static String addSpeaceByCredit(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) return "";
        // Existing spaces are removed first, so reformatting an already spaced number gives the
        // same result.
        String cardNumberTemp = cardNumber.replaceAll(" ", "");
        if (TextUtils.isEmpty(cardNumberTemp)) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= cardNumberTemp.length(); i++) {
            // A space follows every fourth character except the last, so "12345678" becomes "1234
            // 5678" with no trailing space.
            if ((i % 4 == 0) && (i != cardNumberTemp.length())) {
                sb.append(cardNumberTemp.charAt(i - 1) + " ");
            } else {
                sb.append(cardNumberTemp.charAt(i - 1));
            }
        }
        return sb.toString();
    }

    /**
     * 得到纯数字
     */
    public static String getStringNumber(String str) {
        // Removes every non-digit character, so "a1b2 3" gives "123".
        return Pattern.compile("[^0-9]").matcher(str).replaceAll("").trim();
    }

    /**
     * App的两个版本号相对比较
     */
    public static int compareAppVersion(final String version1, final String version2) {
        if (version1 == null || version2 == null) {
            throw new RuntimeException("版本号不能为空");
        }
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);//取最小长度值
        int diff = 0;
        // Segments are compared by length first and then as text, which orders digit-only segments
        // without leading zeros numerically: "1.10" is greater than "1.9" because "10" is longer
        // than "9".
        while (idx < minLength
                //先比较长度,再比较字符
                && (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {
            ++idx;
        }
        //如果已经分出大小,则直接返回,如果未分出大小,则再比较位数,有子版本的为大;
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }

    /**
     * 四舍五入  0.12-》0
     */
    public static int floatToInt(float number) {
        //四舍五入
        float floatResult = 0;
        if (number > 0.0) {
            // Adds half a unit away from zero and then truncates, so 2.5 gives 3, 2.4 gives 2,
            // -2.5 gives -3 and 0 stays 0.
            floatResult = (number * 10 + 5) / 10;
        } else if (number < 0.0) {
            floatResult = (number * 10 - 5) / 10;
        }

        return (int) floatResult;
    }

}
