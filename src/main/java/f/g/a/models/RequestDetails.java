/*
 * Mutable record of contact and reference details: title, author, email, phone, address, city,
 * country and zip code, plus tag, reference and notes. Every field is public and also has a plain
 * getter and setter, so writing a field directly and calling its setter have the same effect, and
 * neither validates input; all values start as null.
 */
package f.g.a.models;

public class RequestDetails {
    public String title;
    public String author;
    public String email;
    public String city;
    public String country;
    public String phone;
    public String address;
    public String zipCode;

    /**
     * Three free-text values kept apart from the contact details, with the same plain accessors.
     */
    public String tag;
    public String reference;
    public String notes;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCountry() {
        return country;
    }

    public void setReserved1(String reserved1) {
    }

    public String getPhone() {
        return phone;
    }

    public void setReserved2(String reserved2) {
    }

    public void setReserved3(String reserved3) {
    }

    public void setReserved4(String reserved4) {
    }

    public void setCountry(String country) {
        this.country = country;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }

}
