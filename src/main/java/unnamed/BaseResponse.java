/*
 * Final subtype of BaseResult that adds no members and cannot be subclassed.
 */
package unnamed;

public final class BaseResponse
        extends BaseResult {
}
