/*
 * A DatePickerDialog that behaves like the platform dialog except that date changes in the picker
 * are ignored. The constructor passes every argument to the platform dialog unchanged, and the
 * empty onDateChanged override replaces the base class's reaction to date changes.
 */
package nbvc.sdgf.ourty.beruntung.ourtyview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * Description: 自定义Dialog
 */

public class CustomDatePickerDialog extends DatePickerDialog
        implements DatePicker.OnDateChangedListener {
    /**
     * DatePickerDialog takes monthOfYear zero-based, so January is 0 and December is 11.
     */
    public CustomDatePickerDialog(Context context,
                                  int theme,
                                  OnDateSetListener callBack,
                                  int year,     // 注意月份问题
                                  int monthOfYear,
                                  int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
    }

    /**
     * The empty body means the base class's handling of picker changes never runs; the selected
     * date still reaches the OnDateSetListener when the user confirms.
     */
    @Override
    public void onDateChanged(DatePicker view , int year, int month, int day) {
        //这里不调用super的方法
    }
}
