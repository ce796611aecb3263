/*
 * Recipient entry built from a RecipientInfoHolder. The constructor gives the raw recipient info
 * to the superclass, then sets the inherited recipientId from the holder's algorithm. When the
 * algorithm has parameters, the id comes from a value read out of them. Otherwise the parameters
 * are parsed as KeyTransInfo, which supplies a subject key id and a key encryption algorithm.
 */
package unnamed;

import org.bouncycastle.cms.CMSException;

public class CmsEnvelopedRecipient
        extends RecipientEntry
{
    private RecipientInfoHolder recipientInfo;

    CmsEnvelopedRecipient(RecipientInfoHolder recipientInfo, KeyProvider keyProvider, ContentSource contentSource, ExtraDataProvider extraDataProvider)
    {
        super(recipientInfo.getRecipientInfo(), keyProvider, contentSource, extraDataProvider);

        this.recipientInfo = recipientInfo;

        RecipientKeyId info;
        AlgorithmId encryptionAlg = recipientInfo.getAlgorithm();
        if (encryptionAlg.hasParameters())
        {
            org.bouncycastle.asn1.r orgIdentifier = org.bouncycastle.asn1.r.r(encryptionAlg.getParameters());
            info = new RecipientKeyId(orgIdentifier.t());
        }
        else
        {
            KeyTransInfo enc = KeyTransInfo.parse(encryptionAlg.getParameters());
            info = new RecipientKeyId(enc.getSubjectKeyId(), enc.getKeyEncryptionAlgorithm().t());
        }
        this.recipientId = info;
    }

    @Override
    protected RecipientResult decrypt(DecryptionKey dKey)
        throws CMSException
    {
        // The key must be a RecipientDecryptor; any other DecryptionKey fails with a
        // ClassCastException.
        return ((RecipientDecryptor)dKey).decrypt(keyAlgorithm, messageAlgorithm,
                        recipientInfo.getEncryptedKey().t());
    }
}
