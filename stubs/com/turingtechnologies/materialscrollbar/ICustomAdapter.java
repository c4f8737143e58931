// Stand-in for MaterialScrollBar (not served): an adapter that gives the indicator text of an element.
package com.turingtechnologies.materialscrollbar;

public interface ICustomAdapter {
    String getCustomStringForElement(int element);
}
