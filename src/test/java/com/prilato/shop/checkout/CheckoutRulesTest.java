/*
 * Unit checks for the checkout helpers, run under Robolectric without any server. One test pins
 * the field validators at their length bounds and the UK postcode pattern. Another tests the
 * variant lookup in DataUtils against two variants built with the attributes() helper, which
 * always lists size before colour. The last builds an OcterOrder, turns both returning-user
 * payloads into JSON with Gson, and reads their fields by key. No state is shared between the
 * tests.
 */
package com.prilato.shop.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilato.datatypes.order.Attribute;
import com.prilato.ui.datatypes.checkout.Card;
import com.prilato.ui.datatypes.checkout.OcterOrder;
import com.prilato.ui.datatypes.checkout.ProductAttribute;
import com.prilato.ui.datatypes.checkout.UserAddress;
import com.prilato.ui.datatypes.checkout.UserDeliveryOption;
import com.prilato.ui.datatypes.checkout.ValidProduct;
import com.prilato.util.DataUtils;
import com.prilato.util.ValidatorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules the checkout screens rest on, at the edges the jobs do not reach. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {

    @Test
    public void lengthValidatorsSetTheShortestNameAddressAndTownAndThePhoneRange() {
        assertTrue(ValidatorUtils.validateName("Al"));
        assertFalse(ValidatorUtils.validateName("A"));
        assertTrue(ValidatorUtils.validateFullName("Al Bo"));
        assertFalse(ValidatorUtils.validateFullName("Al B"));
        assertTrue(ValidatorUtils.validateAddressLine("1 Elm"));
        assertFalse(ValidatorUtils.validateAddressLine("1 El"));
        assertTrue(ValidatorUtils.validateTown("Ely"));
        assertFalse(ValidatorUtils.validateTown("El"));
        // Ten digits, or a plus sign followed by ten digits, pass; nine digits and twelve digits
        // fail.
        assertTrue(ValidatorUtils.validatePhoneNumber("0770090012"));
        assertTrue(ValidatorUtils.validatePhoneNumber("+4477009001"));
        assertFalse(ValidatorUtils.validatePhoneNumber("077009001"));
        assertFalse(ValidatorUtils.validatePhoneNumber("077009001234"));
    }

    @Test
    public void postcodesFollowTheUkFormatInCapitals() {
        // The accepted codes cover outward parts shaped letter-digit, letter-two digits, two
        // letters-digit, two letters-two digits, letter-digit-letter and two letters-digit-letter,
        // and one code with no space.
        for (final String postcode : new String[] {"M1 1AE", "B33 8TH", "CR2 6XH", "DN55 1PT", "W1A 0AX", "EC1A 1BB", "SW1A1AA"}) {
            assertTrue(postcode, ValidatorUtils.validatePostCode(postcode));
        }
        // Rejected cases: empty, lower case, outward part alone, two spaces, a leading digit, a
        // short inward part and a leading space; the code is passed as the assertion message so a
        // failure names it.
        for (final String postcode : new String[] {"", "sw1a 1aa", "SW1A", "SW1A  1AA", "1A 1AA", "SW1A 1A", " M1 1AE"}) {
            assertFalse(postcode, ValidatorUtils.validatePostCode(postcode));
        }
    }

    @Test
    public void aChoiceIsAvailableOnlyAsAVariantWithAllItsValues() {
        final ArrayList<ValidProduct> variants = new ArrayList<>(Arrays.asList(
                new ValidProduct("s-blue", attributes("S", "Blue")), new ValidProduct("m-white", attributes("M", "White"))));
        // The choice lists colour before size while the variant lists size first, so a match must
        // not depend on attribute order.
        assertTrue(DataUtils.checkForValidProduct(variants, new ArrayList<>(Arrays.asList(
                new Attribute("colour", "White"), new Attribute("size", "M")))));
        // M and Blue each occur in some variant but never together, so the pair is refused.
        assertFalse(DataUtils.checkForValidProduct(variants, attributes("M", "Blue")));
        assertFalse(DataUtils.checkForValidProduct(variants, new ArrayList<Attribute>()));
        // "m" and "WHITE" still find m-white, so this lookup ignores case.
        assertEquals("m-white", DataUtils.getProductByAttributes(attributes("m", "WHITE"), variants).getStockRefId());
        // A choice matching no variant gives null rather than an exception.
        assertNull(DataUtils.getProductByAttributes(attributes("S", "White"), variants));
        final ArrayList<Attribute> threeKeys = attributes("M", "White");
        threeKeys.add(new Attribute("fit", "Slim"));
        // Keys must match as well as values: the same three values fail once "fit" is named
        // "width".
        assertTrue(DataUtils.matchingAttributes(threeKeys, Arrays.asList(
                new ProductAttribute("colour", "White"), new ProductAttribute("fit", "Slim"), new ProductAttribute("size", "M"))));
        assertFalse(DataUtils.matchingAttributes(threeKeys, Arrays.asList(
                new ProductAttribute("colour", "White"), new ProductAttribute("width", "Slim"), new ProductAttribute("size", "M"))));
    }

    @Test
    public void returningPayloadsTakeNamesFromTheAddressAndOnlyTheNewCardOneCarriesACard() {
        final OcterOrder order = new OcterOrder();
        // The full name and the first and last names differ on purpose, so the payloads show which
        // ones they copy.
        final UserAddress address = new UserAddress("12 Elm Street", "", "Bristol", "BS1 4DJ", "United Kingdom");
        address.setTitle("Ms");
        address.setFullName("Anna Smith");
        address.setFirstName("Anne");
        address.setLastName("Smyth");
        order.setUserDeliveryAddress(address);
        order.setDeliveryOption(new UserDeliveryOption("", "", "Standard delivery", "STD", null));
        order.setCard(new Card("mastercard", "Anna Smith", "5555555555554444", "12/2027"));
        final JsonObject stored = new Gson().toJsonTree(order.contentToAPIReturningUser()).getAsJsonObject();
        final JsonObject newCard = new Gson().toJsonTree(order.contentToAPIReturningUserWithNewCard()).getAsJsonObject();
        for (final JsonObject payload : new JsonObject[] {stored, newCard}) {
            // The five fields are joined into one string so a single failure shows them all: title
            // and first and last name come from the address, delivery is the option's code, and
            // terms is always "yes".
            assertEquals("Ms Anne Smyth STD yes", payload.get("title").getAsString() + " " + payload.get("first_name").getAsString() + " "
                    + payload.get("last_name").getAsString() + " " + payload.get("delivery").getAsString() + " " + payload.get("terms").getAsString());
            assertFalse(payload.has("user_details"));
        }
        // Only the new-card payload includes the card, and it keeps the full number.
        assertFalse(stored.has("card"));
        assertEquals("5555555555554444", newCard.getAsJsonObject("card").get("number").getAsString());
    }

    private static ArrayList<Attribute> attributes(final String size, final String colour) {
        return new ArrayList<>(Arrays.asList(new Attribute("size", size), new Attribute("colour", colour)));
    }
}
