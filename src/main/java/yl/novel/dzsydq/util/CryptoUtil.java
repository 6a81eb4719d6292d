package yl.novel.dzsydq.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's protocol encoding: every request value and every response body. AES/ECB/PKCS5Padding
 * with a fixed key, Base64 URL-safe without padding (so values go into query strings unescaped).
 */
public class CryptoUtil {

    private static final String KEY = "dzsydq#Novel2018";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String text) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8)), FLAGS);
    }

    public static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text.trim(), FLAGS)), UTF8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(UTF8), "AES"));
        return cipher;
    }
}
