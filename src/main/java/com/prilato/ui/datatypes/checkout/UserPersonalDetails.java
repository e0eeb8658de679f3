package com.prilato.ui.datatypes.checkout;

import lombok.Getter;
import lombok.Setter;

/**
 * Field names carry underscores, like Card, so the accessors and the user_details keys are
 * snake_case.
 */
public class UserPersonalDetails {

    @Getter
    @Setter
    private String title;
    @Getter
    @Setter
    private String first_name;
    @Getter
    @Setter
    private String last_name;
    @Getter
    @Setter
    private String phone_number;
    @Getter
    @Setter
    private String email;
}
