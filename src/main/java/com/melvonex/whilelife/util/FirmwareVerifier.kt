/*
 * Checks firmware bytes in two separate ways. computeSha256Hex returns a lowercase hex SHA-256
 * digest, and verifyRsaSignature checks a SHA256withRSA signature against a public key embedded as
 * Base64 X.509 text. Both methods catch every exception, log it, and report failure as null or
 * false rather than throwing, so callers must treat those values as not verified. The two methods
 * share no state, and each call builds its digest, key and Signature afresh.
 */
package com.melvonex.whilelife.util

import android.util.Base64
import com.mpaas.mas.adapter.api.MPLogger
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * 固件验签工具类。
 *
 * 封装 SHA-256 摘要计算和 RSA 签名校验逻辑。
 */
object FirmwareVerifier {

    /**
     * 计算固件文件的 SHA-256 哈希值（十六进制小写）。
     *
     * @param fileBytes 固件文件内容字节数组
     * @return 十六进制小写 SHA-256 字符串，失败返回 null
     */
    fun computeSha256Hex(fileBytes: ByteArray): String? {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(fileBytes)
            // Each byte becomes two hex digits, with negative bytes shown unsigned (-1 gives
            // "ff"). The 32-byte digest therefore yields 64 characters.
            hash.joinToString("") { "%02x".format(it) }.also {
                MPLogger.info("GLASS_FirmwareVerifier_", "固件文件SHA-256: $it")
            }
        } catch (e: Exception) {
            MPLogger.error("GLASS_FirmwareVerifier_", "计算SHA-256异常: ${e.message}", e)
            null
        }
    }

    /**
     * 使用 RSA 公钥校验固件文件的签名。
     *
     * 公钥内置为 Base64 编码的 X.509 格式，签名为 Base64 编码。
     *
     * @param fileBytes 固件文件内容字节数组
     * @param signatureText Base64 编码的签名字符串
     * @return true 表示验签通过，false 表示验签失败或发生异常
     */
    fun verifyRsaSignature(fileBytes: ByteArray, signatureText: String): Boolean {
        return try {
            val publicKeyText = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwcolBbW5IcGWPBt4LNWyYn8f7qEor2nH+q5FN/5e57rMo60T6wIJFUIn8mqpZmbIz82RXZGzu5XysSyK0PBbIVhzwbJLVX5LoAo6W4qvibuEHNnJXfIEgauKqnHNGfxRsb/nOOR5BaYWUK8yuF50d11e/o1gI99rGNCywVxXD03JbO6kw+bGms+NYokZwvNaULpluf5wpweFms1TiHW5Hw5cRn9Wx6asVAq8QiCsW16h+F7gUATYIlQiGCB/+lN9edJyGWehinw2G2cHI/GIXHtTuXxwDHs/rE7qszjY4hf8w3p9qWosDI9gVot2g8iomzpms2QF+qvlEf6PPfd40wIDAQAB"

            val publicKeyBytes = Base64.decode(publicKeyText, Base64.DEFAULT)
            // The decoded bytes must be a DER SubjectPublicKeyInfo structure, which
            // X509EncodedKeySpec expects.
            val keySpec = X509EncodedKeySpec(publicKeyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey = keyFactory.generatePublic(keySpec)

            val signature = Signature.getInstance("SHA256withRSA")
            signature.initVerify(publicKey)
            // The signature is checked over the raw file bytes, not over the hex digest from
            // computeSha256Hex.
            signature.update(fileBytes)

            // Malformed Base64 throws IllegalArgumentException, which the catch turns into false.
            val signatureBytes = Base64.decode(signatureText, Base64.DEFAULT)
            val result = signature.verify(signatureBytes)

            if (result) {
                MPLogger.info("GLASS_FirmwareVerifier_", "固件RSA验签通过")
            } else {
                MPLogger.error("GLASS_FirmwareVerifier_", "固件RSA验签失败：签名不匹配")
            }
            result
        } catch (e: Exception) {
            MPLogger.error("GLASS_FirmwareVerifier_", "固件RSA验签异常: ${e.message}", e)
            false
        }
    }
}
