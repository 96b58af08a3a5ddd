// Replacement for the Bigkoo pickerview library (not served here): an option's shown text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
