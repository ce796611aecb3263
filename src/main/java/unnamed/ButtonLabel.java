/*
 * Maps each button constant to an int identifier from LabelIds, which getValue returns; reordering
 * the constants changes ordinal() but not getValue().
 */
package unnamed;

public enum ButtonLabel {
    BEGIN(LabelIds.buttonBegin),
    CONFIRM(LabelIds.buttonConfirm),
    CONTINUE(LabelIds.buttonContinue),
    LOG_IN(LabelIds.buttonLogIn),
    NEXT(LabelIds.buttonNext),
    USE_SMS(LabelIds.buttonUseSms),
    OK(LabelIds.buttonOk),
    SEND(LabelIds.buttonSend),
    START(LabelIds.buttonStart),
    SUBMIT(LabelIds.buttonSubmit);
    private final int value;

    ButtonLabel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
