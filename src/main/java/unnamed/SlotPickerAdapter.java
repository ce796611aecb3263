package unnamed;

public class SlotPickerAdapter {
}
