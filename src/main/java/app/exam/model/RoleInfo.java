/*
 * Carries a role's code, name and role name as three independent mutable strings; a new instance
 * has all three null until the setters fill them.
 */
package app.exam.model;

public class RoleInfo {

    private String mCode;
    private String mName;
    private String mRoleName;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        this.mRoleName = roleName;
    }
}
