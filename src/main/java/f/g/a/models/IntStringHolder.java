/*
 * Mutable pair of an int count and a string label in package-private fields; count starts at 0 and
 * label at null.
 */
package f.g.a.models;

public class IntStringHolder {
    int count;
    String label;


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
