/*
 * Gathers static AES helpers that turn Base64 or hex text into plaintext and back, each pairing
 * one way of getting a key with one cipher mode. Keys come from the SHA-256 of a password (shKey,
 * generateKey, cH), an iterated SHA-256 of password and salt (DeriveKeyAndIv), PBKDF2
 * (generateKeyAndIV), a seeded SHA1PRNG generator (getRawKey), or raw strings and bytes from the
 * caller. Encrypt and decrypt methods come in matching pairs. A value can be read back only by the
 * partner that uses the same key source, mode, padding and text encoding. The only shared state is
 * the static constants, and every call builds its own Cipher, so the methods can be called in any
 * order.
 */
package cu.fenmemex.cubacel.tr.tm.crypto;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCryptoUtils {
    /**
     * Constants
     */
    private static final String UTF8 = "UTF-8";
    private static final String AES = "AES";
    /**
     * Uppercase hex digits indexed by a nibble value from 0 to 15, so toHex always emits
     * uppercase, while toByte also parses lowercase.
     */
    private static final String HEX = "0123456789ABCDEF";
    /**
     * Aes Vars
     **/
    private static final String aesEncryptionAlgorithem = "AES";
    /**
     * Transformation shared by all encryptAES and decryptAES overloads. With CBC and PKCS5
     * padding, ciphertext is always a whole number of 16-byte blocks, and a full extra block is
     * added when the input is already block-aligned.
     */
    private static final String cipherTransformation = "AES/CBC/PKCS5PADDING";
    /**
     * Its 16 ASCII characters encode to 16 bytes, giving an AES-128 key; the one-argument
     * encryptAES and decryptAES use these same bytes as the IV as well.
     */
    private static final String encryptionKey = "ABCDEFGHIJKLMNOP";
    private static final String characterEncoding = "UTF-8";

    /**
     * Iterates SHA-256 over the previous digest followed by password and salt, then returns the
     * first keysize/8 bytes of the last digest. With iterations 2 and keysize 128: D1 =
     * SHA-256(passw‖salt), D2 = SHA-256(D1‖passw‖salt), and the key is D2[0..15]. A keysize above
     * 256, or zero iterations with a positive keysize, indexes past the digest; the exception is
     * caught and printed, and null is returned.
     */
    public static byte[] DeriveKeyAndIv(byte[] passw, byte[] salt, byte[] iv, int keysize, int iterations)
    {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] bytes = new byte[0];
            byte[] buffer = new byte[0];
            byte[] key = new byte[keysize / 8];

            String a,b,c,d;
            a = Base64.encodeToString(key, Base64.DEFAULT);
            b = Base64.encodeToString(buffer, Base64.DEFAULT);
            c = Base64.encodeToString(bytes, Base64.DEFAULT);
            d = Base64.encodeToString(passw, Base64.DEFAULT);

            // Each round feeds back the previous digest, so the first round hashes only password
            // and salt, because bytes starts empty.
            for (int i = 0; i < iterations; i++)
            {
                // (1) hash: bytes + password + salt
                byte[] temp_concat = Concat(bytes, passw);
                byte[] str_concat = Concat(temp_concat, salt);

                a = Base64.encodeToString(str_concat, Base64.DEFAULT);

                bytes = sha256.digest(str_concat);
                b = Base64.encodeToString(bytes, Base64.DEFAULT);
            }
            c = Base64.encodeToString(bytes, Base64.DEFAULT);

            // copy the first digest bytes into the key
            for (int j = 0; j < (keysize / 8); j++)
                key[j] = bytes[j];

            return key;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a new array holding the first argument's bytes followed by the second's; neither
     * input is changed, and a null input throws NullPointerException.
     */
    private static byte[] Concat(byte[] bytes, byte[] passw)
    {
        byte[] result = new byte[bytes.length + passw.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[i];
        }

        for (int i = 0; i < passw.length; i++) {
            result[bytes.length + i] = passw[i];
        }
        return (result);
    }

    /**
     * Prefixes the UTF-8 encoding of data to bytes. Any exception, including one from a null
     * argument, is swallowed and null is returned, so callers must check the result.
     */
    private static byte[] Concat(String data, byte[] bytes)
    {
        try{
            return (Concat(data.getBytes("UTF8"), bytes));
        }catch (Exception ex){}

        return null;
    }

    /**
     * Base64-decodes input and runs AES-CBC without padding. The decoded length must be a multiple
     * of 16 or doFinal throws IllegalBlockSizeException, and any padding bytes the sender added
     * remain at the end of the result. key must be 16, 24 or 32 bytes and iv 16 bytes, otherwise
     * init throws.
     */
    public static byte[] aesDecry(String input, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] decodedValue = Base64.decode(input, Base64.DEFAULT);

        SecretKeySpec keySpec = new SecretKeySpec(key, AES);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] decryptedByte = cipher.doFinal(decodedValue);
        return decryptedByte;
    }

    /**
     * Same decryption as aesDecry but on bytes the caller has already decoded; it also uses
     * NoPadding, so trailing pad bytes stay in the returned array.
     */
    public static byte[] aesPKCDecry(byte[] decodedValue, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec keySpec = new SecretKeySpec(key, AES);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] decryptedByte = cipher.doFinal(decodedValue);
        return decryptedByte;
    }

    /**
     * Appends the two hex digits of a byte to the buffer
     */
    private static void appendHex(StringBuffer sb, byte b) {
        // The mask after the shift matters because a negative byte is sign-extended: for 0xA7
        // (-89), b>>4 is -6 and -6&0x0f is 10, giving 'A', then b&0x0f is 7, giving '7', so the
        // output is "A7".
        sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
    }

    /**
     * Hashes key1+key2 with SHA-256 and splits the 32-byte digest into a 16-byte AES key (bytes
     * 0–15) and a 16-byte IV (bytes 16–31). It passes them with value to procesarDatos. Any
     * exception reaching here is logged and the empty string is returned, so "" means either
     * failure or an empty plaintext.
     */
    public static String cH(String value, String key1, String key2){
        String decodedPAS = "";

        try {
            String keyTotal = key1 + key2;
            byte[] bytesFinalKey = shKey(keyTotal.getBytes("UTF8"));
            byte[] key = new byte[16];
            byte[] iv = new byte[16];


            //---- Se utilizan 16 bytes de la clave total
            for (int i = 0; i < 16; i++) {
                key[i] = bytesFinalKey[i];
                iv[i] = bytesFinalKey[16+i];
            }
            decodedPAS = procesarDatos(value, key, iv);

        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
        }

        return decodedPAS;
    }

    /**
     * Inverse of encrypt(String,String): the hex text is turned back into bytes and decrypted with
     * the key rebuilt from the same seed. The plaintext is decoded with the platform default
     * charset, matching how encrypt encoded it.
     */
    public static String decrypt(String seed, String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(rawKey,enc);

        return new String(result);
    }

    /**
     * Cipher "AES" with no mode leaves mode and padding to the provider's default, so this reads
     * data written by the private encrypt on the same provider.
     */
    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, AES);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * Base64-decodes password and decrypts it with the fixed key, which also serves as IV,
     * reversing encryptAES(String). Any failure, such as bad Base64, a wrong length or bad
     * padding, prints to standard error and returns the empty string.
     */
    public static String decryptAES(String password)
    {
        Cipher cipher;
        String decryptedValue="";
        try{
            cipher = Cipher.getInstance(cipherTransformation);
            byte[] key = (encryptionKey).getBytes(characterEncoding);
            SecretKeySpec secretKey = new SecretKeySpec(key, aesEncryptionAlgorithem);
            IvParameterSpec secretIV = new IvParameterSpec(key);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, secretIV);

            byte[] keyBytes = password.getBytes("UTF8");
            byte[] property = Base64.decode(keyBytes, Base64.DEFAULT);
            decryptedValue = new String(cipher.doFinal(property), characterEncoding);
        }
        catch (Exception E)
        {
            System.err.println("decrypt Exception : "+E.getMessage());
        }
        return decryptedValue;
    }

    /**
     * Key and IV come from the UTF-8 bytes of the two strings, so their byte lengths, not
     * character counts, must be 16/24/32 and 16. Sixteen ASCII characters work, but one accented
     * letter adds a byte, makes init fail, and yields "".
     */
    public static String decryptAES(String password, String keyString, String vString)
    {
        Cipher cipher;
        String decryptedValue="";
        try{
            cipher = Cipher.getInstance(cipherTransformation);
            byte[] key = keyString.getBytes(characterEncoding);
            byte[] sv = vString.getBytes(characterEncoding);

            SecretKeySpec secretKey = new SecretKeySpec(key, aesEncryptionAlgorithem);
            IvParameterSpec secretIV = new IvParameterSpec(sv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, secretIV);

            byte[] property = Base64.decode(password.getBytes("UTF8"), Base64.DEFAULT);
            decryptedValue = new String(cipher.doFinal(property), characterEncoding);
        }
        catch (Exception E)
        {
            System.err.println("decrypt Exception : "+E.getMessage());
        }
        return decryptedValue;
    }

    /**
     * Same as the string overload but takes key and IV bytes directly; errors likewise print to
     * standard error and yield "".
     */
    public static String decryptAES(String password, byte[] keyString, byte[] sv)
    {
        Cipher cipher;
        String decryptedValue="";
        try{
            cipher = Cipher.getInstance(cipherTransformation);

            SecretKeySpec secretKey = new SecretKeySpec(keyString, aesEncryptionAlgorithem);
            IvParameterSpec secretIV = new IvParameterSpec(sv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, secretIV);

            byte[] property = Base64.decode(password.getBytes("UTF8"), Base64.DEFAULT);
            decryptedValue = new String(cipher.doFinal(property), characterEncoding);
        }
        catch (Exception E)
        {
            System.err.println("decrypt Exception : "+E.getMessage());
        }
        return decryptedValue;
    }

    /**
     * Reads the layout encryptIA writes: Base64 of a 16-byte IV followed by the ciphertext. The
     * key is rederived with PBKDF2 from llave, salt and iterations, which must match the
     * encrypting call, and the IV is taken from the message rather than from generateKeyAndIV.
     */
    public static String decryptMonedasWallet(String texto, String llave, byte[] salt, int iterations) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] cyphertext = Base64.decode(texto, Base64.DEFAULT);
        byte[] iv = new byte[16];
        // A decoded input shorter than 16 bytes makes this length negative and throws an unchecked
        // NegativeArraySizeException.
        byte[] pureCypherText = new byte[cyphertext.length - 16];
        System.arraycopy(cyphertext, 0, iv, 0, 16);
        System.arraycopy(cyphertext, 16, pureCypherText, 0, cyphertext.length - iv.length);
        Object[] keyData = generateKeyAndIV(llave, salt, iterations, 128);
        SecretKey passwordKey = (SecretKey)keyData[0];

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init (Cipher.DECRYPT_MODE, passwordKey, new IvParameterSpec(iv));
        byte[] decrypted = cipher.doFinal(pureCypherText);

        return new String(decrypted, "UTF-8");
    }

    /**
     * Reverses encryptMsg: ECB takes no IV, and NO_WRAP matches the single-line Base64 that
     * encryptMsg emits. A SecretKey from generateKey is 32 bytes, so this is then AES-256.
     */
    public static String decryptMsg(String texto, SecretKey llave) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, llave);

        byte[] encryptedBytes = Base64.decode(texto, Base64.NO_WRAP);
        return new String(cipher.doFinal(encryptedBytes), "UTF-8");
    }

    /**
     * Derives a 16-byte key from passw and the US-ASCII salt with two rounds of DeriveKeyAndIv,
     * then decrypts cipherText with AES-CBC under initVector without padding. It decodes the
     * result as UTF-8 and keeps only ASCII letters, digits and spaces. If derivation returns null,
     * SecretKeySpec throws an unchecked IllegalArgumentException.
     */
    public static String decryptTarjeta(String cipherText, byte[] passw, String salt, byte[] initVector) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] usableKey = AesCryptoUtils.DeriveKeyAndIv(passw, salt.getBytes(StandardCharsets.US_ASCII), initVector, 128, 2);
        String a = Base64.encodeToString(usableKey, Base64.DEFAULT);
        byte[] b = a.getBytes(StandardCharsets.UTF_8);

        byte[] dencryptText2 = AesCryptoUtils.aesDecry(cipherText, usableKey, initVector);
        String dencryptResult = "";

        for (byte b1 : dencryptText2) {
            int intValue = b1;
            if (b1 < 0) {
                intValue = 256 + b1;
            }
            dencryptResult += (char) intValue;
        }

        try {
            String d = Base64.encodeToString(dencryptText2, Base64.DEFAULT);
        } catch (Exception ee) {

        }

        try {
            String d = Base64.encodeToString(dencryptText2, Base64.DEFAULT);
        } catch (Exception ee) {

        }

        // Decoding as UTF-8 turns invalid sequences into U+FFFD. The returned filter then drops
        // those characters, the pad bytes left by NoPadding, and also accented letters and
        // punctuation, so "Ana-1" comes back as "Ana1".
        String dencryptText = new String(dencryptText2, StandardCharsets.UTF_8);
        String ee = new String(dencryptText.getBytes(StandardCharsets.US_ASCII), "UTF-8");

        // Se eliminan los caracteres que no son alfanuméricos ni espacios
        return dencryptText.replaceAll("[^A-Za-z0-9 ]", "");
    }

    /**
     * Encrypts cleartext's default-charset bytes with the seed-derived key and returns uppercase
     * hex, two characters per byte; decrypt(String,String) reverses it given the same seed.
     */
    public static String encrypt(String seed, String cleartext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] result = encrypt(rawKey, cleartext.getBytes());
        return toHex(result);
    }

    /**
     * Counterpart of the private decrypt, using the same provider-default "AES" transformation.
     */
    private static byte[] encrypt(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, AES);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    /**
     * Encrypts with the fixed key used as both key and IV, so the same password always yields the
     * same output. Base64.DEFAULT inserts a newline every 76 characters and at the end, and
     * decryptAES accepts that form. Failures print to standard error and return "".
     */
    public static String encryptAES(String password)
    {
        Cipher cipher;
        String encryptedValue="";
        try{
            cipher = Cipher.getInstance(cipherTransformation);
            byte[] key = (encryptionKey).getBytes(characterEncoding);
            SecretKeySpec secretKey = new SecretKeySpec(key, aesEncryptionAlgorithem);
            IvParameterSpec secretIV = new IvParameterSpec(key);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, secretIV);
            byte[] encryptedText = cipher.doFinal(password.getBytes("UTF8"));
            encryptedValue = Base64.encodeToString(encryptedText, Base64.DEFAULT);
        }
        catch (Exception E)
        {
            System.err.println("Encrypt Exception : "+E.getMessage());
        }
        return encryptedValue;
    }

    /**
     * Same, with key and IV taken from the UTF-8 bytes of the strings, so the byte-length rules of
     * decryptAES(String,String,String) apply.
     */
    public static String encryptAES(String password, String keyString, String vString)
    {
        Cipher cipher;
        String encryptedValue="";
        try{
            cipher = Cipher.getInstance(cipherTransformation);
            byte[] key = keyString.getBytes(characterEncoding);
            byte[] sv = vString.getBytes(characterEncoding);

            SecretKeySpec secretKey = new SecretKeySpec(key, aesEncryptionAlgorithem);
            IvParameterSpec secretIV = new IvParameterSpec(sv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, secretIV);
            byte[] encryptedText = cipher.doFinal(password.getBytes("UTF8"));
            encryptedValue = Base64.encodeToString(encryptedText, Base64.DEFAULT);
        }
        catch (Exception E)
        {
            System.err.println("Encrypt Exception : "+E.getMessage());
        }
        return encryptedValue;
    }

    /**
     * Byte-array variant. A 5-character ASCII password pads to one 16-byte block, which Base64
     * renders as 24 characters plus a newline.
     */
    public static String encryptAES(String password, byte[] keyString, byte[] vString)
    {
        Cipher cipher;
        String encryptedValue="";
        try{
            cipher = Cipher.getInstance(cipherTransformation);

            SecretKeySpec secretKey = new SecretKeySpec(keyString, aesEncryptionAlgorithem);
            IvParameterSpec secretIV = new IvParameterSpec(vString);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, secretIV);
            byte[] encryptedText = cipher.doFinal(password.getBytes("UTF8"));
            encryptedValue = Base64.encodeToString(encryptedText, Base64.DEFAULT);
        }
        catch (Exception E)
        {
            System.err.println("Encrypt Exception : "+E.getMessage());
        }
        return encryptedValue;
    }

    /**
     * Derives a 128-bit key with PBKDF2 and encrypts under the fresh random IV from
     * generateKeyAndIV, so the same text gives a different output on each call. The IV is
     * prepended so decryptMonedasWallet can recover it: a 5-byte text yields 16 bytes of
     * ciphertext, 32 bytes in all, and 44 Base64 characters plus a newline.
     */
    public static String encryptIA(String texto, String keyString, byte[] salt, int iterations) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Object[] keyData = generateKeyAndIV(keyString, salt, iterations, 128);
        SecretKey passwordKey = (SecretKey)keyData[0];
        byte[] iv = (byte[])keyData[1];

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init (Cipher.ENCRYPT_MODE, passwordKey, new IvParameterSpec(iv));

        byte[] cipherText = cipher.doFinal(texto.getBytes("UTF-8"));
        // Generate complete message: append ciphertext to iv
        byte[] completeMessage = new byte[iv.length + cipherText.length];
        System.arraycopy(iv, 0, completeMessage, 0, iv.length);
        System.arraycopy(cipherText, 0, completeMessage, iv.length, cipherText.length);
        return Base64.encodeToString(completeMessage, Base64.DEFAULT);
    }

    /**
     * ECB with PKCS5 padding and no IV, so equal texts under one key give equal output; NO_WRAP
     * keeps the Base64 on one line.
     */
    public static String encryptMsg(String texto, SecretKey llave) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, llave);
        byte[] encryptedBytes = cipher.doFinal(texto.getBytes("UTF-8"));
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);

    }

    /**
     * Parses hex with toByte and decodes the bytes with the platform default charset, the inverse
     * of toHex(String) on the same platform.
     */
    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    /**
     * Uses the 32-byte SHA-256 of the password's US-ASCII bytes as an AES-256 key. Characters
     * outside ASCII encode as '?', so passwords that differ only in such characters, like "año"
     * and "aéo", give the same key.
     */
    public static SecretKey generateKey(String password) throws NoSuchAlgorithmException{
        SecretKey secKey;

        byte[] key = shKey(password);
        secKey = new SecretKeySpec(key, "AES");

        return secKey;
    }

    /**
     * Returns a two-element array: index 0 is the PBKDF2-HMAC-SHA1 key of keysize bits as an AES
     * SecretKeySpec, and index 1 is 16 new random bytes for an IV, so callers cast by position.
     * Only the key depends on the inputs, so a decryptor must read the IV from the message.
     * PBEKeySpec rejects a non-positive iteration count or key length.
     */
    public static Object[] generateKeyAndIV(String password, byte[] salt, int iterationCount, int keysize) throws NoSuchAlgorithmException, InvalidKeySpecException{
        final int outputKeyLength = keysize;

        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount, outputKeyLength);
        SecretKeyFactory secFac = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        SecretKey pbeKey = secFac.generateSecret(pbeKeySpec);
        byte[] keyBytes = pbeKey.getEncoded();

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        byte[] iv = new byte[16];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(iv);

        return new Object[]{keySpec, iv};
    }

    /**
     * Builds a 128-bit AES key from a SHA1PRNG generator taken from CryptoProvider. The seed is
     * set before the generator produces anything, so the key bytes follow from the seed, and
     * encrypt and decrypt with the same seed rebuild the same key.
     */
    private static byte[]  getRawKey(byte[] seed) throws NoSuchAlgorithmException{
        KeyGenerator kgen = KeyGenerator.getInstance(AES);
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    /**
     * Base64 of the SHA-256 of value's UTF-8 bytes. trim drops the newline that Base64.DEFAULT
     * appends, leaving 44 characters for the 32-byte digest, and on failure the result is "".
     */
    public static String getSha256 (String value)
    {
        String pass="";
        try {
            pass = Base64.encodeToString(shKey(value.getBytes("UTF8")), Base64.DEFAULT);

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return pass.trim();
    }

    /**
     * Runs decryptTarjeta with a fixed salt string and returns "" if it throws a checked crypto or
     * encoding exception. Unchecked ones, such as bad Base64, pass up to the caller; cH catches
     * them.
     */
    public static String procesarDatos(String cipherText, byte[] keyBytes, byte[] iv){

        String decodedText = "";

        try {
            //---- Se obtiene el código decodificado
            decodedText = AesCryptoUtils.decryptTarjeta(cipherText, keyBytes, "1927271231", iv);

        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return decodedText;
    }

    /**
     * US-ASCII encoding replaces non-ASCII characters with '?', unlike the byte[] overload, which
     * hashes whatever bytes it is given; both return 32 bytes.
     */
    public static byte[] shKey(String password) throws NoSuchAlgorithmException{
        byte[] passwordBytes = password.getBytes( StandardCharsets.US_ASCII );
        byte[] passwordHashBytes = MessageDigest.getInstance("SHA-256").digest(passwordBytes);
        return passwordHashBytes;

    }

    public static byte[] shKey(byte[] passwordBytes) throws NoSuchAlgorithmException{
        byte[] passwordHashBytes = MessageDigest.getInstance("SHA-256").digest(passwordBytes);
        return passwordHashBytes;
    }

    /**
     * Reads two hex digits per byte and ignores a trailing odd digit, so "0A1" gives {0x0A}.
     * Either letter case parses, "FF" parses to 255 and byteValue wraps it to -1, and a non-hex
     * pair throws NumberFormatException.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }

    /**
     * Uses the platform default charset, matching fromHex.
     */
    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    /**
     * Returns "" for null; otherwise it writes two uppercase digits per byte into a buffer
     * presized to that length, so {0x0A,(byte)0xFF} gives "0AFF".
     */
    public static String toHex(byte[] bytes) {
        if (bytes==null) return "";
        StringBuffer sb = new StringBuffer(bytes.length*2);
        for (int i=0; i<bytes.length; i++) {
            appendHex(sb, bytes[i]);
        }
        return sb.toString();
    }

    /**
     * Registers only a SHA1PRNG SecureRandom entry mapped to the named implementation class.
     * getRawKey passes an instance explicitly, so that entry is chosen rather than whichever
     * SHA1PRNG the installed providers offer.
     */
    public static final class CryptoProvider extends Provider {

        public CryptoProvider(){
            super("Crypto",1.0,"HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    /**
     * Repeats, on fixed sample inputs, the step cH uses: SHA-256 of a reference joined to a
     * password, split into a 16-byte key and a 16-byte IV.
     */
    public static void validarLLaveDerivada(){

        String numDeReferencia = "Referencia001delbanco3";
        String password = "12345678";

        String referenciaYPass = numDeReferencia + password;

        byte[] sha256Result = new byte[0];

        try {
            sha256Result = AesCryptoUtils.shKey(referenciaYPass);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // If hashing failed, sha256Result stays empty and the loop below throws
        // ArrayIndexOutOfBoundsException.
        byte[] byteKey = new byte[16];
        byte[] byteIv = new byte[16];

        // Obtenemos Key e IV Bytes a partir del hash de 32 bytes
        for(int x = 0; x < 16; x++){
            byteKey[x] = sha256Result[x];
            byteIv[x] = sha256Result[16 + x];
        }

        byte[] cipherByte = new byte[16];

        // Convertimos los bytes del key a tipo Char
        for (int x = 0; x < 16; x++){
            // Casting a byte to char sign-extends it, so -1 becomes U+FFFF, and the cast back
            // keeps the low 8 bits; each cipherByte therefore equals the matching byteKey entry.
            cipherByte[x] = (byte)((char)byteKey[x]);
        }

        String b64Key, b64Sha, b64Iv;
        b64Key = Base64.encodeToString(sha256Result, Base64.DEFAULT);
        b64Iv = Base64.encodeToString(byteKey, Base64.DEFAULT);
        b64Sha = Base64.encodeToString(byteIv, Base64.DEFAULT);

        try {
            String cipherText = new String(byteKey, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The same salt string procesarDatos passes to decryptTarjeta, encoded as US-ASCII just as
        // decryptTarjeta encodes it.
        byte[] cipherBteUS = "1927271231".getBytes(StandardCharsets.US_ASCII);
    }
}
