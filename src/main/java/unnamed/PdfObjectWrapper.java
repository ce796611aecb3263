/*
 * Wraps a PdfStream or PdfItem, handing it unchanged to Transfer's constructor.
 */
package unnamed;

public class PdfObjectWrapper extends Transfer
{
    public PdfObjectWrapper(PdfStream dictionary)
    {
        super(dictionary);
    }

    public PdfObjectWrapper(PdfItem object)
    {
        super(object);

    }
}
