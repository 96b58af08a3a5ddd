package nbvc.sdgf.ourty.beruntung.ourtyutils;

import java.util.ArrayList;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriAutValueEntity;

/**
 * Turns the server's option lists into the option picker's choices.
 */
public class ConstantUtils {

    public static List<SendiriAutValueEntity> getListValue(List<String> values) {
        List<SendiriAutValueEntity> list = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                list.add(new SendiriAutValueEntity(value));
            }
        }
        return list;
    }
}
