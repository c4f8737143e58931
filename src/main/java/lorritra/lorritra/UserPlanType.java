/*
 * Plan kinds whose toString returns a numeric code string, for example "2" for PRIMIUM.
 */
package lorritra.lorritra;

public enum UserPlanType {
    PRIMIUM("2"), PRIMIUMPLUS("3"),MTCLASSROOM("0");

    private final String value;

    UserPlanType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
