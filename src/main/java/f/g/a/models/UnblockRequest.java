/*
 * Holds an operation type and an unblock key as private strings with plain accessors; both stay
 * null until set.
 */
package f.g.a.models;

public class UnblockRequest {
    private String OptType;

    private String UnblockKey;

    public String getOptType() {
        return OptType;
    }

    public void setOptType(String OptType) {
        this.OptType = OptType;
    }

    public String getUnblockKey() {
        return UnblockKey;
    }

    public void setUnblockKey(String UnblockKey) {
        this.UnblockKey = UnblockKey;
    }
}
