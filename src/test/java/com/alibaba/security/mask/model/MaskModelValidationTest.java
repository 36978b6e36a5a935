/*
 * Calls mask models directly with the validation flag (third argument) set, to pin which models
 * validate their input and what validation yields. Valid text is trimmed and masked, invalid text
 * gives null, and models without validation throw ValidationNotSupportedException.
 */
package com.alibaba.security.mask.model;

import com.alibaba.security.mask.MaskModel;
import com.alibaba.security.mask.exception.ValidationNotSupportedException;
import com.alibaba.security.mask.model.auth.EmailAuthMaskModel;
import com.alibaba.security.mask.model.auth.PostcodeAuthMaskModel;
import com.alibaba.security.mask.model.guest.DebitCardGuestMaskModel;
import com.alibaba.security.mask.model.guest.EmailSMSGuestMaskModel;
import com.alibaba.security.mask.model.guest.EmailWebGuestMaskModel;
import com.alibaba.security.mask.model.guest.PhoneGuestMaskModel;
import com.alibaba.security.mask.model.guest.PostcodeGuestMaskModel;
import com.alibaba.security.mask.model.login.NameLoginMaskModel;
import com.alibaba.security.mask.model.login.PhoneLoginMaskModel;
import com.alibaba.security.mask.model.login.PostcodeLoginMaskModel;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class MaskModelValidationTest {

    /**
     * Valid text (trimmed) is masked, invalid text gives null; validation comes before full.
     */
    @Test
    public void validatesThenMasks() throws Exception {
        PhoneGuestMaskModel phone = new PhoneGuestMaskModel();
        // Spaces around the number are dropped before the check, so the padded number validates
        // and masks like the bare one.
        assertEquals("010-******78", phone.mask(" 010-12345678 ", false, true));
        // With full=true this validating model still returns a masked value, not the clear text.
        assertEquals("*********78", phone.mask("13812345678", true, true));
        assertEquals("******21", new PhoneLoginMaskModel().mask("87654321", false, true));
        // Five digits, and digits mixed with letters, both fail the phone check and give null.
        assertNull(phone.mask("12345", false, true));
        assertNull(phone.mask("010-1234abcd", false, true));

        assertEquals("a***@example.com", new EmailAuthMaskModel().mask("abc@example.com", false, true));
        assertNull(new EmailAuthMaskModel().mask("abc@", false, true));
        assertEquals("zha*@example.*", new EmailSMSGuestMaskModel().mask("zhangsan@example.com", false, true));
        // An email whose domain has no dot fails the SMS model's check; a space in the local part
        // fails the web model's check.
        assertNull(new EmailSMSGuestMaskModel().mask("zhangsan@example", false, true));
        assertNull(new EmailWebGuestMaskModel().mask("a b@example.com", false, true));

        assertEquals("3****0", new PostcodeGuestMaskModel().mask("310000", false, true));
        // Seven digits are not accepted as a postcode.
        assertNull(new PostcodeGuestMaskModel().mask("3100001", false, true));
    }

    @Test
    public void validationNotSupported() throws Exception {
        // Postcode in Login and Auth, DebitCard in Guest and Name in Login all throw when
        // validation is requested, even for a well-formed postcode.
        MaskModel[] models = {new PostcodeLoginMaskModel(), new PostcodeAuthMaskModel(),
                new DebitCardGuestMaskModel(), new NameLoginMaskModel()};
        for (MaskModel model : models) {
            try {
                model.mask("310000", false, true);
                fail(model.getClass().getSimpleName());
            } catch (ValidationNotSupportedException expected) {
            }
        }
        // With validation off, the same Auth model returns the full postcode when full=true.
        assertEquals("310000", new PostcodeAuthMaskModel().mask("310000", true, false));
    }
}
