/*
 * Glide cache key that depends only on an integer version. Two keys with the same version are
 * equal, hash alike and give the same disk-cache digest, so changing the version makes Glide treat
 * cached entries as a different key.
 */
package cu.fenmemex.tm.ecommerce.session;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CacheVersionKey implements Key {
    private int currentVersion;

    public CacheVersionKey(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CacheVersionKey) {
            CacheVersionKey other = (CacheVersionKey) o;
            return currentVersion == other.currentVersion;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return currentVersion;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) {
        // The whole 32-byte buffer goes into the digest, with the version as its first four bytes,
        // so equal versions always produce identical disk keys.
        md.update(ByteBuffer.allocate(32).putInt(currentVersion).array());
    }
}
