package com.iw.widget.meterial_edittext.validation;

/**
 * The project's name for materialedittext's RegexpValidator (served AAR).
 */
public class RegexpValidator extends com.rengwuxian.materialedittext.validation.RegexpValidator {

    public RegexpValidator(String errorMessage, String regex) {
        super(errorMessage, regex);
    }
}
