/*
 * Decides whether a timestamp falls inside any of a list of cron-like rules written
 * "minute@hour@day@month@week". isMatched turns the timestamp into a Calendar, splits each rule
 * into five fields and checks them in order. getFieldValue normalises each calendar value, and
 * isFieldMatched accepts "*", a single integer, a comma list or an inclusive "a-b" range. The
 * first rule whose five fields all match returns true.
 */
package com.mpaas.cdp.biz.misc;

import com.alipay.mobile.common.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdFrequencyCheckHelper {

    private static final String SPILT_CHAR = "@";
    // 5 段，依次为分钟、小时、日、月、周
    private static final int[] FIELD_TYPE = {Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.DAY_OF_WEEK};

    /**
     * Calendar.MONTH is zero-based, so one is added to give 1 to 12. Weekdays are remapped so that
     * Monday is 1 and Sunday, which is Calendar value 1, becomes 7.
     */
    private static int getFieldValue(Calendar calendar, int field) {
        if (field == Calendar.MONTH) {
            return calendar.get(Calendar.MONTH) + 1;
        }
        if (field == Calendar.DAY_OF_WEEK) {
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == Calendar.SUNDAY) {
                dayOfWeek = 7;
            } else {
                dayOfWeek -= 1;
            }
            return dayOfWeek;
        }
        return calendar.get(field);
    }

    /**
     * 子规则段 是否和目标字段匹配
     * @param rule 规则段
     * @param fieldValue 字段值
     */
    private static boolean isFieldMatched(String rule, int fieldValue) {

        if (StringUtils.isEmpty(rule) || fieldValue < 0) {
            return false;
        }

        if (StringUtils.equals(rule, "*")) {
            return true;
        }

        // The integer test runs before the ',' and '-' checks, so "-5" is read as the single value
        // -5. Since field values are never negative, that value never matches.
        if (isInteger(rule)) {
            return Integer.parseInt(rule) == fieldValue;
        }

        // 逗号
        if (StringUtils.contains(rule, ',')) {
            // Entries that are not integers are skipped, so "1,x,3" matches only 1 or 3. A rule
            // that holds a comma never reaches the range branch, so in "1-3,5" only 5 can match.
            String[] array = rule.split(",");
            if (array != null && array.length != 0) {
                for (int i = 0; i < array.length; i++) {
                    if (isInteger(array[i]) && Integer.parseInt(array[i]) == fieldValue) {
                        return true;
                    }
                }
            }
            return false;
        }

        // 横线
        if (StringUtils.contains(rule, '-')) {
            // Needs exactly two parts. Example: "9-17" with hour 12 gives true, while "1-2-3" or a
            // non-number falls through to false.
            String[] array = rule.split("-");
            if (array != null && array.length == 2) {
                try {
                    int start = Integer.parseInt(array[0]);
                    int end = Integer.parseInt(array[1]);
                    if (start == -1 || end == -1) {
                        throw new Exception();
                    }

                    if (fieldValue >= start && fieldValue <= end) {
                        return true;
                    }
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是纯数字字符串
     */
    private static boolean isInteger(String rule) {
        try {
            Integer.parseInt(rule);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * 当前是否在某个日期范围内
     * @param today 传入当前时间戳
     * @return true - 在范围内
     */
    public static boolean isMatched(List<String> ruleList, long today) {

        // A null or empty list, or a timestamp of zero or less, never matches.
        if (ruleList == null || ruleList.size() == 0 || today <= 0) {
            return false;
        }

        // Calendar.getInstance uses the device's default time zone, so the same timestamp can
        // match differently in different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(today));

        boolean match = false;
        for (String rule: ruleList) {

            if (rule == null) {
                continue;
            }

            String[] childRule = rule.split(SPILT_CHAR); // 分钟@小时@日@月@周
            // A rule that does not split into exactly five parts is skipped, not failed outright.
            if (childRule == null || childRule.length != FIELD_TYPE.length) {
                continue;
            }

            // 5 段, 按分钟 -> 小时 -> 日 -> 月 -> 周顺序校验
            for (int i = 0; i < childRule.length; ++i) {
                int value = getFieldValue(calendar, FIELD_TYPE[i]);
                if (isFieldMatched(childRule[i], value)) {
                    // match is set only when the fifth field passes. The first failing field
                    // breaks out, and the next rule is then tried.
                    if (i == childRule.length - 1) {
                        match = true;
                    }
                } else {
                    break;
                }
            }

            if (match) {
                return true; // 任何一个子规则符合，即代表该规则可用
            }
        }
        return false;
    }
}
