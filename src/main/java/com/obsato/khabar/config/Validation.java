/*
 * Checks user-entered name, password and email strings and returns the first rule that fails as a
 * ValidationError, or NO_ERROR when every rule passes. The static methods share only the length
 * constants.
 */
package com.obsato.khabar.config;

import android.util.Patterns;

import java.util.regex.Pattern;

public class Validation {


    public enum ValidationError {
        NO_ERROR,
        ERROR_INVALID,
        ERROR_USERNAME_MUST_NOT_HAVE_SPACE,
        ERROR_SPECIAL_LETTER_FOUND,
        ERROR_MIN_LENGTH,
        ERROR_MAX_LENGTH,
        ERROR_MUST_HAVE_SMALL_CAPITAL_SPECIAL,


    }
    public static final int VALIDATION_MAX_LENGTH=50;
    public static final int VALIDATION_MIN_FULLNAME_LENGTH=6;
    public static final int VALIDATION_MIN_PASSWORD_LENGTH=6;


    /**
     * Special characters are checked before length, so "ab#" (3 chars) yields
     * ERROR_SPECIAL_LETTER_FOUND rather than ERROR_MIN_LENGTH. Spaces are not in the set, and any
     * length from 6 to 50 inclusive passes.
     */
    public static ValidationError validateUserName(String name){

        Pattern pattern = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");

        boolean containSpecialLetter = pattern.matcher(name).find();
        if (containSpecialLetter){
            return ValidationError.ERROR_SPECIAL_LETTER_FOUND;
        }else if (name.length()<VALIDATION_MIN_FULLNAME_LENGTH){
            return ValidationError.ERROR_MIN_LENGTH;
        }else if (name.length()>VALIDATION_MAX_LENGTH){
            return ValidationError.ERROR_MAX_LENGTH;
        }else{
            return ValidationError.NO_ERROR;
        }
    }

    /**
     * Only the minimum is enforced: a 6-character password passes, while a 5-character one returns
     * ERROR_MIN_LENGTH.
     */
    public static ValidationError validatePassword(String password){


        if (password.length()<VALIDATION_MIN_PASSWORD_LENGTH){
            return ValidationError.ERROR_MIN_LENGTH;
        }else{
            return ValidationError.NO_ERROR;
        }
    }

    public static ValidationError validateEmail(String email){
        // matches() requires the whole string to fit the platform email pattern, so a valid
        // address inside a longer string still fails.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            return ValidationError.ERROR_INVALID;
        }else{
            return ValidationError.NO_ERROR;
        }

    }
}
