/*
 * Fixed set of test kinds whose toString returns a display label, such as "Normal", instead of the
 * constant name.
 */
package lorritra.lorritra;

public enum TestType {
    DYNAMICTEST("DynamicTest"), TESTOMANIA("Testtomania"),NORMAL("Normal");

    private final String value;

    TestType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
