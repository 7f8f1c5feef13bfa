/*
 * Validates phone numbers, email addresses and verification codes, all from the companion object
 * with no instance state. The phone and code checks stop at the first failure, show a short Toast
 * with text from Bailingual.localizedString, and return false. isValidEmail returns false
 * silently. The country code picks the expected phone length and pattern, and unknown codes fall
 * back to 11 digits.
 */
package com.melvonex.whilelife.util

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.melvonex.whilelife.bailing.Bailingual

class PhoneAndEmailValidator constructor() {
    /**
     * Every member lives here, so callers use PhoneAndEmailValidator.validateMobileNumber and the
     * others without creating an instance.
     */
    companion object {
        // 中国手机号正则（11位，以1开头，第二位为3-9）
        private const val CHINA_MOBILE_REGEX = "^1[3-9]\\d{9}$"
        
        /**
         * 验证手机号格式（中国手机号）
         * @param context 上下文，用于显示 Toast
         * @param phone 手机号
         * 
         * @return 验证通过返回 true，否则返回 false
         */
        fun validateMobileNumber(context: Context, phone: String?): Boolean {
            // 检查是否为空
            if (TextUtils.isEmpty(phone)) {
                // TextUtils.isEmpty is true for both null and "", which is why phone!! below
                // cannot throw.
                Toast.makeText(
                    context, 
                    Bailingual.localizedString("enter_phone_number", "请输入手机号"), 
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            
            // 验证手机号格式：11位，以1开头，第二位为3-9
            if (!phone!!.matches(Regex(CHINA_MOBILE_REGEX))) {
                // An 11-digit number starting "13" passes. One starting "12", or one of 10 digits,
                // fails and shows this message.
                Toast.makeText(
                    context, 
                    Bailingual.localizedString("auth_phone_number_1", "请输入正确的手机号"), 
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            
            return true
        }
        
        // 国家号码位数映射
        private val phoneLengthsByCountry = mapOf(
            "86" to 11,  // 中国
            "27" to 9    // 南非
        )
        
        /**
         * 根据国家代码获取手机号位数
         * @param countryCode 国家代码（如 "86", "27"）
         * @return 手机号位数
         */
        fun phoneLengthForCountry(countryCode: String): Int {
            // Only "86" and "27" are mapped. Any other code, for example "44" or "", gets 11.
            return phoneLengthsByCountry[countryCode] ?: 11
        }

        /**
         * 验证手机号（支持国际号码）
         * @param context 上下文，用于显示 Toast
         * @param phone 手机号
         * @param countryCode 国家代码（如 "86", "27"）
         * @return 验证通过返回 true，否则返回 false
         */
        fun validatePhoneNumber(context: Context, phone: String?, countryCode: String): Boolean {
            // 检查是否为空
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(
                    context, 
                    Bailingual.localizedString("enter_phone_number", "请输入手机号"), 
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            
            // 根据国家代码验证手机号格式
            val expectedLen = phoneLengthForCountry(countryCode)
            // The length is checked before the pattern. Example: code "27" with 10 digits fails
            // here.
            if (phone!!.length != expectedLen) {
                Toast.makeText(
                    context, 
                    Bailingual.localizedString("auth_phone_number_1", "请输入正确的手机号"), 
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            // For "86" the pattern adds the 1-then-3-to-9 prefix rule on top of the length. The
            // else branch always builds "^\d{11}$", because any unmapped code has an expected
            // length of 11.
            val pattern = when (countryCode) {
                "86" -> CHINA_MOBILE_REGEX
                "27" -> "^\\d{9}$"
                else -> "^\\d{${expectedLen}}$"
            }
            // Examples: "27" with "123456789" passes. "86" with "12345678901" has the right length
            // but fails here.
            if (!phone.matches(Regex(pattern))) {
                Toast.makeText(
                    context, 
                    Bailingual.localizedString("auth_phone_number_1", "请输入正确的手机号"), 
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            return true
        }
        
        /**
         * 验证邮箱格式
         * @param email 邮箱地址
         * @return 如果邮箱格式合法，返回 true，否则返回 false
         */
        fun isValidEmail(email: String): Boolean {
            // Cheap structural checks run first and return early. The regex at the end then limits
            // the characters allowed.
            if (email.isEmpty()) return false
            if (email.length < 5 || email.length > 254) return false
            if (!email.contains('@')) return false
            
            val parts = email.split("@")
            // An address with two '@' splits into three parts and is rejected.
            if (parts.size != 2) return false
            
            val localPart = parts[0]
            val domainPart = parts[1]
            
            if (localPart.isEmpty() || localPart.length > 64) return false
            if (localPart.startsWith(".") || localPart.endsWith(".")) return false
            if (localPart.contains("..")) return false
            
            if (domainPart.isEmpty() || domainPart.length > 255) return false
            if (domainPart.startsWith(".") || domainPart.endsWith(".")) return false
            if (domainPart.startsWith("-") || domainPart.endsWith("-")) return false
            // A domain with no dot, such as "user@localhost", is rejected.
            if (!domainPart.contains('.')) return false
            
            val tld = domainPart.substringAfterLast(".")
            // The TLD is the text after the last dot. "x.c" gives "c", which is too short.
            if (tld.length < 2) return false
            
            val emailRegex = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$".toRegex()
            return emailRegex.matches(email)
        }
        
        /**
         * 验证验证码格式
         * @param context 上下文，用于显示 Toast
         * @param code 验证码
         * @param isSixDigit 是否为 6 位验证码（否则默认 4 位，南非为 6 位）
         * @param countryCode 国家代码（如 "27"），用于判断是否为南非，默认为 "86"
         * @return 验证通过返回 true，否则返回 false
         */
        fun validateVerificationCode(
            context: Context, 
            code: String?, 
            isSixDigit: Boolean = false,
            countryCode: String = "86"
        ): Boolean {
            // 检查是否为空
            if (TextUtils.isEmpty(code)) {
                // Both null and "" show the prompt, which is why code!! in the branches below
                // cannot throw.
                Toast.makeText(
                    context, 
                    Bailingual.localizedString("enter_verification_code", "请输入验证码"), 
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            
            // 根据位数要求验证格式
            if (isSixDigit) {
                // 6 位验证码
                if (!code!!.matches(Regex("^\\d{6}$"))) {
                    // When isSixDigit is true, exactly six ASCII digits are required whatever
                    // countryCode is.
                    Toast.makeText(
                        context, 
                        Bailingual.localizedString("auth_enter_code_valid", "请输入正确的验证码"), 
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            } else {
                // 默认验证码为 4 位，南非为 6 位
                if (countryCode == "27") {
                    // 南非默认验证码是 6 位
                    if (!code!!.matches(Regex("^\\d{6}$"))) {
                        // Code "27" without isSixDigit needs six digits. Example: "1234" fails
                        // here.
                        Toast.makeText(
                            context, 
                            Bailingual.localizedString("auth_enter_code_valid", "请输入正确的验证码"), 
                            Toast.LENGTH_SHORT
                        ).show()
                        return false
                    }
                } else {
                    // 其他情况默认验证码为 4 位
                    if (!code!!.matches(Regex("^\\d{4}$"))) {
                        // Every other country, including the default "86", needs exactly four
                        // digits. Example: "123456" fails here unless isSixDigit is true.
                        Toast.makeText(
                            context, 
                            Bailingual.localizedString("auth_enter_code_valid", "请输入正确的验证码"), 
                            Toast.LENGTH_SHORT
                        ).show()
                        return false
                    }
                }
            }
            
            // Reached only after the length and pattern chosen above both match.
            return true
        }
    }
}
