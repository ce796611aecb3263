package unnamed;

/**
 * This is the class for the link annotation.
 *
 */
public class LinkAnnotation extends PdfAnnotation
{

    /** The action that will be carried out when the link is activated. */
    private AnnotationAction annotationAction;

    /**
     * Creates a link annotation.
     */
    public LinkAnnotation()
    {
        super();
        // Only newly created annotations get the Link subtype. The dictionary constructor leaves
        // the subtype as found.
        getDictionary().setName(ProfileKeys.SUBTYPE, "Link");
    }

    /**
     * Returns the destination specifying the location to display in the link.
     *
     * @return The destination that specifies the location and zoom level of
     * the link.
     */
    public LinkDestination getDestination()
    {
        BaseObject dest = getDictionary().getObject(ProfileKeys.DEST);
        // Returns null when DEST is absent or is not a Catalog.
        if (dest instanceof Catalog)
        {
            return new LinkDestination((Catalog) dest);
        }
        return null;
    }


    /** Returns the rectangle of the annotation, or null if it is not set. */
    public float[] getRectangle()
    {
        BaseObject rect = getDictionary().getObject(ProfileKeys.RECT);
        // Returns null when RECT is absent or is not an ObjectArray.
        if (rect instanceof ObjectArray)
        {
            ObjectArray ppkRect = (ObjectArray) rect;
            return ppkRect.toFloatArray();
        }
        return null;
    }

    @Override
    public void activate(PageDrawer drawer)
    {
        // Without an assigned action, an executor built from this annotation and the drawer
        // performs the activation.
        AnnotationAction anAction = annotationAction;
        if (anAction == null)
        {
            AnnotationActionExecutor executor = new AnnotationActionExecutor(this, drawer);
            executor.execute();
        }
        else
        {
            anAction.execute();
        }
    }

    /**
     * Creates a link annotation from an existing dictionary.
     *
     * @param widget the dictionary of the annotation
     */
    public LinkAnnotation(Catalog widget)
    {
        // Wraps the given dictionary as is, without setting or checking its subtype.
        super(widget);
    }

}
