/*
 * Supplies content as an input stream together with a content type.
 */
package unnamed;

import java.io.InputStream;

interface ContentSource {

   InputStream getInputStream();

   org.bouncycastle.asn1.q getContentType();

}
