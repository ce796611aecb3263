/*
 * Contract for feeding an object's state into a MessageDigest. It also redeclares equals and
 * hashCode and shares a UTF-8 charset constant.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Digestible {
    Charset utf8Charset = Charset.forName("UTF-8");

    void updateDigest(@NonNull MessageDigest messageDigest);

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();
}
