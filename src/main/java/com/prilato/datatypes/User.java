package com.prilato.datatypes;

import com.prilato.datatypes.order.UserDetails;

import lombok.Getter;

/**
 * A copy of the profile history's user, used to prefill the personal details form.
 */
public class User {

    @Getter
    private final String title;
    @Getter
    private final String firstName;
    @Getter
    private final String lastName;
    @Getter
    private final String phoneNumber;
    @Getter
    private final String email;

    public User(UserDetails userDetails) {
        this.title = userDetails.getTitle();
        this.firstName = userDetails.getFirstName();
        this.lastName = userDetails.getLastName();
        this.phoneNumber = userDetails.getPhoneNumber();
        this.email = userDetails.getEmail();
    }
}
