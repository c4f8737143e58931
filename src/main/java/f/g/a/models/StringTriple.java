/*
 * Three public string slots that have setters but no getters; reads go straight to the fields,
 * which start as null.
 */
package f.g.a.models;

public class StringTriple {
    public String first;
    public String second;
    public String third;

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setThird(String third) {
        this.third = third;
    }
}
