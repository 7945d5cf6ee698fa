/*
 * Carries a shopper's email, first and last name, document with its type, and phone as plain
 * mutable strings with no checks of its own, so Gson can read it from an order form and write it
 * back when the profile is posted. The tests fill it through the setters, and the local store
 * answers 400 when its email is null.
 */
package br.com.belnotor.Models;

/**
 * Gson model of the shopper's profile in the order form, filled by matching JSON key names.
 */
public class ClientProfileData {

    private String email;
    private String firstName;
    private String lastName;
    private String document;
    private String documentType;
    private String phone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
