/*
 * Encrypts text in 64K-character chunks and decrypts it back straight to a file, so large backups
 * need not be processed as one block. Each chunk gets its own key string: 20 random lowercase
 * letters hashed with SHA-512 and stored as the first 128 hex characters, followed by the SHA-512
 * of the plaintext and the AES ciphertext from AesCryptoUtils. On decryption the key string is
 * read back from the chunk, the ciphertext is decrypted and the hash is recomputed and compared;
 * one bad chunk fails the whole operation. Failures are logged and reported as null or false
 * rather than thrown.
 */
package cu.fenmemex.cubacel.tr.tm.data.backup.crypto;

import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.SecretKey;

/**
 * Cifrado/descifrado por chunks de 64 KB para evitar OutOfMemoryError en
 * archivos grandes.
 *
 * <p>
 * Cada chunk cifrado tiene la forma
 * <code>[clave 128][hashDato 128][dato cifrado]</code>.
 * Los chunks se separan con el marcador <code>\n===CU_CHUNK===\n</code>.
 * </p>
 *
 * <p>
 * {@link #invertDataToFile} también acepta el formato sin marcador, que se
 * descifra como un único bloque en memoria.
 * </p>
 */
public class ChunkedCrypto {
    private static final String TAG = "QpMyEfuQIU";

    /**
     * Tamaño de chunk en caracteres.
     */
    private static final int CHUNK_SIZE = 65536;

    /**
     * Marcador entre chunks.
     */
    private static final String CHUNK_SEP = "\n===CU_CHUNK===\n";

    /**
     * Longitud máxima aceptada para el formato sin chunks, que se descifra
     * entero en memoria.
     */
    private static final int MAX_LEGACY_SAFE_LENGTH = 262144000;

    /**
     * Cada N chunks se sugiere al GC recoger basura.
     */
    private static final int GC_HINT_EVERY_N_CHUNKS = 16;

    /**
     * Cifra todos los datos por chunks.
     *
     * @param data String con el contenido completo a cifrar.
     * @return String con todos los chunks cifrados, separados por
     *         {@link #CHUNK_SEP}, o null si ocurre un error.
     */
    public String convertData(String data) {
        // Null input returns null and empty input returns an empty string, without producing any
        // chunk.
        if (data == null) {
            return null;
        }

        if (data.isEmpty()) {
            return "";
        }

        try {
            int len = data.length();
            // Capacidad inicial holgada para evitar realocaciones.
            StringBuilder out = new StringBuilder((len / 2 + len) + 256);

            int i = 0;
            boolean primero = true;
            int chunkIndex = 0;
            while (i < len) {
                // For 150000 chars the chunks are [0,65536), [65536,131072) and [131072,150000),
                // joined by two separators.
                int end = Math.min(i + CHUNK_SIZE, len);
                // No partir un par suplente entre dos chunks.
                if (end < len && Character.isHighSurrogate(data.charAt(end - 1))) {
                    end--;
                }
                String bloque = data.substring(i, end);

                String enc = convertChunk(bloque);
                // One failed chunk abandons the whole result rather than returning a partial
                // string.
                if (enc == null) {
                    Log.e(TAG, "convertChunk null en chunk #" + chunkIndex + " [" + i + "," + end + ")");
                    return null;
                }

                // Separators go only between chunks, so input of at most 65536 chars produces no
                // marker and is later read back through the unchunked path of invertDataToFile.
                if (!primero) {
                    out.append(CHUNK_SEP);
                }
                out.append(enc);
                primero = false;
                i = end;
                chunkIndex++;

                // The hint fires only when the output exceeds 4194304 characters and the chunk
                // count is a multiple of 16.
                if (out.length() > 1024 * 1024 * 4 && (chunkIndex % GC_HINT_EVERY_N_CHUNKS) == 0) {
                    System.gc(); // sugerencia al GC
                }
            }
            return out.toString();

        } catch (OutOfMemoryError oom) {
            Log.e(TAG, "OOM en convertData", oom);
            return null;
        } catch (Exception ex) {
            Log.e(TAG, "Error en convertData: " + ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Descifra y escribe el resultado en un archivo.
     * Si los datos contienen el marcador, se descifran chunk a chunk y se
     * escriben a disco directamente; si no, se descifran como un único bloque.
     *
     * @param dataEnc String con todos los chunks cifrados (o un único bloque cifrado).
     * @param outFile Destino. Se crean los directorios padre si no existen.
     * @return true si se completó la escritura sin errores.
     */
    public boolean invertDataToFile(String dataEnc, File outFile) {
        if (dataEnc == null || outFile == null) {
            return false;
        }

        // Caso borde: archivo cifrado vacío -> archivo destino vacío.
        if (dataEnc.isEmpty()) {
            // Empty input recreates outFile as an empty file. The return value is createNewFile's
            // result, which is false if the delete failed and the file still exists.
            try {
                if (outFile.exists()) {
                    outFile.delete();
                }
                return outFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "invertDataToFile: no se pudo crear archivo vacío", e);
                return false;
            }
        }

        Runtime rt = Runtime.getRuntime();
        boolean ok = false;
        Writer w = null;
        try {
            Log.d(TAG, "═══ invertDataToFile ═══");
            Log.d(TAG, "  dataEnc.length = " + dataEnc.length());
            Log.d(TAG, "  outFile        = " + outFile.getAbsolutePath());
            Log.d(TAG, "  heap max=" + (rt.maxMemory() / 1024 / 1024) + "MB free=" + (rt.freeMemory() / 1024 / 1024) + "MB");

            // Detection is by substring search, so a single-chunk input with no separator goes to
            // the unchunked branch below.
            boolean tieneChunks = dataEnc.contains(CHUNK_SEP);
            Log.d(TAG, "  tieneChunks    = " + tieneChunks);

            File parent = outFile.getParentFile();
            // The parent directory is created before the writer opens, since FileOutputStream
            // fails when the directory is missing.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                Log.e(TAG, "invertDataToFile: no se pudo crear directorio " + parent.getAbsolutePath());
                return false;
            }

            // Buffer de 16 KB.
            w = new BufferedWriter(
                    new OutputStreamWriter(
                            new FileOutputStream(outFile),
                            StandardCharsets.UTF_8),
                    16384);

            if (tieneChunks) {
                // Formato con chunks.
                int sepLen = CHUNK_SEP.length();
                int len = dataEnc.length();
                int pos = 0;
                int idx = 0;
                long totalEscrito = 0L;
                // pos moves past each separator. A trailing separator leaves pos equal to len,
                // which gives an empty part and then a break, so the loop always ends through next
                // < 0.
                while (pos <= len) {
                    int next = dataEnc.indexOf(CHUNK_SEP, pos);
                    int end = (next < 0) ? len : next;

                    // Reuses the whole string instead of copying when one part spans all of it.
                    String parte = (pos == 0 && end == len) ? dataEnc : dataEnc.substring(pos, end);
                    // Empty parts, from adjacent or trailing separators, are skipped and not
                    // counted as chunks.
                    if (parte != null && !parte.isEmpty()) {
                        String plain = invertChunk(parte);
                        if (plain == null) {
                            Log.e(TAG, "invertDataToFile: invertChunk null en chunk #" + idx + " (len=" + parte.length() + ")");
                            // Returning here leaves the chunks already written in outFile, and the
                            // finally block still closes the writer.
                            return false;
                        }
                        w.write(plain);
                        totalEscrito += plain.length();
                        idx++;
                        if ((idx % GC_HINT_EVERY_N_CHUNKS) == 0) {
                            System.gc();
                        }
                    }
                    if (next < 0) break;
                    pos = next + sepLen;
                }
                w.flush();
                Log.d(TAG, "invertDataToFile OK: " + idx + " chunks, " + totalEscrito + " chars escritos en " + outFile.getAbsolutePath());
                ok = true;
            } else {
                // Formato sin chunks: una sola clave y un solo hash para todo el
                // contenido, por lo que se descifra entero en memoria.
                if (dataEnc.length() > MAX_LEGACY_SAFE_LENGTH) {
                    Log.e(TAG, "⚠️ Salva antigua grande (" + dataEnc.length() + " chars > " + MAX_LEGACY_SAFE_LENGTH + "): rechazada.");
                    return false;
                }
                String plain = invertChunk(dataEnc);
                if (plain == null) {
                    Log.e(TAG, "invertDataToFile: invertChunk null (legacy)");
                    return false;
                }
                w.write(plain);
                w.flush();
                ok = true;
            }

        } catch (OutOfMemoryError oom) {
            Log.e(TAG, "OOM en invertDataToFile", oom);
            ok = false;
        } catch (Exception ex) {
            Log.e(TAG, "Error en invertDataToFile: " + ex.getMessage(), ex);
            ok = false;
        } finally {
            // Closing in finally releases the file on every path, including the early returns
            // inside the try.
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
        return ok;
    }

    // ------------------------------------------------------------------
    // Primitivas internas.
    // ------------------------------------------------------------------

    /**
     * Cifra un chunk con el formato:
     * [clave: SHA-512 de una cadena aleatoria (128)][SHA-512 del dato (128)][dato cifrado]
     */
    private String convertChunk(String data) {
        try {
            String randomData = getRandomString();
            // The 128-hex-character SHA-512 of the random letters is both the key string passed to
            // AesCryptoUtils.generateKey and the first field of the chunk.
            String key1ToCadena = encHash(randomData);
            // The hash is taken of the plaintext, so invertChunk checks the decrypted text rather
            // than the ciphertext.
            String hashDato = encHash(data);
            String dato = encryption(key1ToCadena, data);
            if (dato == null) {
                return null;
            }

            // Exact capacity: 128 + 128 + the ciphertext length.
            StringBuilder result = new StringBuilder(key1ToCadena.length() + hashDato.length() + dato.length());
            result.append(key1ToCadena);
            result.append(hashDato);
            result.append(dato);
            return result.toString();
        } catch (Exception ex) {
            Log.e(TAG, "Error en convertChunk: " + ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Descifra un chunk; devuelve null si el descifrado falla o el hash no
     * coincide (archivo corrupto / clave distinta).
     */
    private String invertChunk(String dataEnc) {
        try {
            // A valid chunk holds at least the two 128-character fields. The fixed offsets below
            // rely on encHash always returning 128 characters.
            if (dataEnc.length() < 256) {
                Log.e(TAG, "invertChunk: len < 256 → " + dataEnc.length());
                return null;
            }
            // Fields are cut at fixed offsets 0–128, 128–256 and 256 to the end.
            String key1ToCadena = dataEnc.substring(0, 128);
            String hashData = dataEnc.substring(128, 256);
            String info = dataEnc.substring(256);
            String dataPure = decryption(key1ToCadena, info);
            if (dataPure == null) {
                Log.e(TAG, "invertChunk: decryption devolvió null");
                return null;
            }
            // A mismatch means the decrypted text is not the text that was hashed when the chunk
            // was written.
            if (!compareHash(hashData, dataPure)) {
                Log.e(TAG, "invertChunk: HASH NO COINCIDE (archivo corrupto o clave distinta)");
                return null;
            }
            return dataPure;
        } catch (Exception ex) {
            Log.e(TAG, "Error en invertChunk: " + ex.getMessage(), ex);
            return null;
        }
    }

    public boolean compareHash(String hash, String dataPure) {
        if (hash == null || dataPure == null)
            return false;
        // String.equals is case-sensitive, which matches the lowercase hex that encHash always
        // writes.
        return hash.equals(encHash(dataPure));
    }

    public String getRandomString() {
        int leftLimit = 97; // letter 'a'
        int rightLimit = 122; // letter 'z'
        int targetStringLength = 20;
        Random random = new SecureRandom();
        StringBuilder buffer = new StringBuilder(targetStringLength);
        for (int i = 0; i < targetStringLength; i++) {
            // nextFloat is in [0, 1), so multiplying by 26 and truncating gives 0–25, that is,
            // codes 97–122. For example, 0.5 gives 97 + 13 = 110, 'n'.
            int randomLimitedInt = leftLimit + (int) (random.nextFloat() * (rightLimit - leftLimit + 1));
            buffer.append((char) randomLimitedInt);
        }
        return buffer.toString();
    }

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** SHA-512 del texto en UTF-8, en hexadecimal (128 caracteres). */
    private String encHash(String data) {
        StringBuilder sb = new StringBuilder(128);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            byte[] digest = md.digest(data.getBytes(StandardCharsets.UTF_8));
            // The 64-byte digest becomes 128 hex chars, high nibble first, so byte 0xA3 appends
            // "a3".
            for (byte d : digest) {
                int v = d & 0xFF;
                sb.append(HEX[v >>> 4]);
                sb.append(HEX[v & 0x0F]);
            }
        } catch (NoSuchAlgorithmException e) {
            // If SHA-512 is unavailable, the method returns an empty string instead of throwing.
            Log.e(TAG, "SHA-512 no disponible", e);
        }
        return sb.toString();
    }

    /** Cifra con la clave generada a partir de cv. */
    public String encryption(String cv, String strNormalText) {
        try {
            // The same cv string must reach decryption to recover the text. convertChunk and
            // invertChunk both pass the stored key string.
            SecretKey k = AesCryptoUtils.generateKey(cv);
            return AesCryptoUtils.encryptMsg(strNormalText, k);
        } catch (Exception ex) {
            // Any failure, including one from key generation, returns null, which convertChunk
            // treats as a failed chunk.
            Log.e(TAG, "Error cifrando: " + ex.getMessage(), ex);
            return null;
        }
    }

    public String decryption(String cv, String strEncryptedText) {
        try {
            SecretKey k = AesCryptoUtils.generateKey(cv);
            return AesCryptoUtils.decryptMsg(strEncryptedText, k);
        } catch (Exception e) {
            // A null result here makes invertChunk reject the chunk.
            Log.e(TAG, "Error descifrando: " + e.getMessage(), e);
            return null;
        }
    }
}
