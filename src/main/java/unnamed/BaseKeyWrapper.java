/*
 * Abstract Action2 base that hands each subclass a replaceable delegate.
 */
package unnamed;

public abstract class BaseKeyWrapper implements Action2 {
  protected KeyWrapperDelegate delegate;

  protected BaseKeyWrapper(KeyWrapperDelegate delegate) {
    this.delegate = delegate;
  }
}
