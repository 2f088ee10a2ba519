/*
 * Holds the user's login, password and serial, and turns text into a prefixed Base64 string and
 * back with AES in CBC mode. encrypt writes the prefix, then Base64 of a random 16-byte IV
 * followed by the ciphertext. decrypt checks the prefix, splits the IV off and decrypts the rest.
 * Both build their Cipher through cipher, which derives the same key on every call.
 */
package app.security;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.diagnostics.WrappedException;

/**
 * The user's login, password and serial, and the cipher of saved issues and settings. The cipher
 * key is the application's own, so text encrypted with one instance decrypts with any other.
 */
public final class Credentials {
    /**
     * decrypt rejects any text that does not begin with this marker, before it tries to decode
     * anything.
     */
    public static final String PREFIX = "VPC1:";
    public String username;
    public String password;
    public String serial;

    public Credentials() {
    }

    public Credentials(String username) {
        this.username = username;
    }

    public String getLogin() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getKey() {
        return serial;
    }

    /**
     * Only the login and password are cleared; serial keeps its value.
     */
    public void invalidate() {
        username = null;
        password = null;
    }

    public String encrypt(String text) throws WrappedException {
        try {
            byte[] iv = new byte[16];
            // A new random IV on each call means encrypting the same text twice gives two
            // different outputs.
            new SecureRandom().nextBytes(iv);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Output layout is IV then ciphertext. Example: 5 UTF-8 bytes pad to one 16-byte
            // block, so out is 32 bytes, Base64 gives 44 characters, and the result is 49
            // characters with the prefix.
            byte[] out = Arrays.copyOf(iv, iv.length + data.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return PREFIX + Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new WrappedException(e);
        }
    }

    /** Throws WrappedException for text that encrypt did not make. */
    public String decrypt(String text) throws WrappedException {
        if (text == null || !text.startsWith(PREFIX)) {
            throw new WrappedException(new IllegalArgumentException("Not encrypted"));
        }
        try {
            // trim lets a trailing newline or spaces around the stored Base64 text pass.
            byte[] in = Base64.getDecoder().decode(text.substring(PREFIX.length()).trim());
            // The first 16 bytes are the IV and the rest is ciphertext. Input shorter than 16
            // bytes gives a negative length, which throws and is wrapped below.
            byte[] data = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new WrappedException(e);
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        // The key comes from PBKDF2 with HMAC-SHA256 over fixed inputs, with 1000 iterations and
        // 128 bits, so every call and every instance gets the same AES-128 key.
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] key = factory.generateSecret(new PBEKeySpec("com.drataza.vp.android2".toCharArray(),
                "voice-paper".getBytes(StandardCharsets.UTF_8), 1000, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
