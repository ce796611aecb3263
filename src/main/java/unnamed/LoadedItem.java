/*
 * Pairs a Media model and an authorization flag, both passed to ResultBase, with a FontDataSource
 * payload; hasResult is true when getValue returns non-null.
 */
package unnamed;

public final class LoadedItem extends ResultBase<Media> {

  private final FontDataSource payload;

  public LoadedItem(Media model, FontDataSource payload, boolean authorized) {
    super(model, authorized);
    this.payload = payload;
  }

  public FontDataSource getPayload() {
    return payload;
  }

  public boolean hasResult() {
      return getValue() !=null;
  }
}
