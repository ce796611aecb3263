package unnamed;

/**
 * Reply of Phleboapp/checkFuturePackages: whether the future packages chosen may be booked.
 */
public class FuturePackageCheck {

    @JsonFieldName("status")
    private boolean success;

    @JsonFieldName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
