package nbvc.sdgf.ourty.beruntung.ourtyentity;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One choice of an option list, as the option picker shows it.
 */
public class SendiriAutValueEntity implements IPickerViewData {

    private final String value;

    public SendiriAutValueEntity(String value) {
        this.value = value;
    }

    /**
     * The picker shows exactly this text, and a null value gives the picker null.
     */
    @Override
    public String getPickerViewText() {
        return value;
    }
}
