/*
 * Produces lowercase hexadecimal digests of strings with MD5 or SHA-1 from MessageDigest, plus a
 * salted variant that hashes twice. Each hash method encodes the input in the platform default
 * charset, digests it, and formats the bytes through toHexString. If the algorithm is unavailable
 * it prints the stack trace and returns null.
 */
package com.prisatro.basefoundation.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HASH加密类
 */
public class NPHashEncryptor {
    public static String toMd5(String str) {
        String md5 = null;
        try {
            //获取指定算法MD5的消息摘要
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            //清除摘要，并重置加密对象
            messageDigest.reset();
            //使用指定的字节更新摘要
            messageDigest.update(str.getBytes());
            //完成哈希计算，并返回结果
            byte[] strBytes = messageDigest.digest();
            // MD5 yields 16 bytes, so the result is 32 hex characters.
            md5 = toHexString(strBytes, "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * 加盐MD5
     */
    public static String toMd5Salt(String str, String salt) {
        // The salt is appended to the hex text of the first digest, not to the raw input, so the
        // result is MD5(MD5(str) + salt).
        String md5 = toMd5(str);
        md5 = md5.concat(salt);
        md5 = toMd5(md5);
        return md5;
    }


    /**
     * 获得SHA-1算法加密后的字符串
     *
     * @param source 加密的字符窜
     */
    public static String toSHA(String source) {
        String sha = null;
        try {
            //获取指定算法SHA-1的消息摘要
            MessageDigest messageDigest = MessageDigest.getInstance("SHA");
            //清除摘要，并重置加密对象
            messageDigest.reset();
            //使用指定的字节更新摘要
            messageDigest.update(source.getBytes());
            //完成哈希计算，并返回结果
            byte[] sourceBytes = messageDigest.digest();
            sha = toHexString(sourceBytes, "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha;
    }

    /**
     * 将字节转化为对应的字符(16进制字符)
     */
    private static String toHexString(byte[] bytes, String separator) {
        StringBuilder hexBuffer = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF turns the signed byte into a value from 0 to 255; for example,
            // byte -1 becomes "ff" rather than "ffffffff".
            String hex = Integer.toHexString(b & 0xFF);
            // Single-digit values are left-padded so that each byte takes two characters; for
            // example, 10 gives "0a".
            if (hex.length() == 1) {
                hexBuffer.append("0");
            }
            // The separator follows every byte, including the last; both callers here pass an
            // empty string.
            hexBuffer.append(hex).append(separator);
        }
        return hexBuffer.toString();
    }
}
