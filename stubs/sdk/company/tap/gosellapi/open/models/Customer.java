// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.open.models;

import company.tap.gosellapi.internal.api.models.PhoneNumber;

public class Customer {
    private final String id;
    private final String firstName;
    private final String middleName;
    private final String lastName;
    private final String email;
    private final PhoneNumber phone;
    private final String metadata;

    private Customer(CustomerBuilder b) {
        id = b.id;
        firstName = b.firstName;
        middleName = b.middleName;
        lastName = b.lastName;
        email = b.email;
        phone = b.phone;
        metadata = b.metadata;
    }

    public String getIdentifier() { return id; }
    public String getFirstName() { return firstName; }
    public String getMiddleName() { return middleName; }
    public String getLastName() { return lastName; }
    public String getEmail() { return email; }
    public PhoneNumber getPhone() { return phone; }

    /** The same data with another id (the service gives a new customer its id). */
    public Customer withIdentifier(String newId) {
        return new CustomerBuilder(newId).firstName(firstName).middleName(middleName).lastName(lastName)
                .email(email).phone(phone).metadata(metadata).build();
    }

    @Override
    public String toString() {
        return "Customer{id=" + id + ", firstName=" + firstName + ", middleName=" + middleName + ", lastName="
                + lastName + ", email=" + email + ", phone=" + phone + "}";
    }

    public static class CustomerBuilder {
        private final String id;
        private String firstName;
        private String middleName;
        private String lastName;
        private String email;
        private PhoneNumber phone;
        private String metadata;

        public CustomerBuilder(String id) { this.id = id; }
        public CustomerBuilder firstName(String v) { firstName = v; return this; }
        public CustomerBuilder middleName(String v) { middleName = v; return this; }
        public CustomerBuilder lastName(String v) { lastName = v; return this; }
        public CustomerBuilder email(String v) { email = v; return this; }
        public CustomerBuilder phone(PhoneNumber v) { phone = v; return this; }
        public CustomerBuilder metadata(String v) { metadata = v; return this; }
        public Customer build() { return new Customer(this); }
    }
}
