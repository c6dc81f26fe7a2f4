/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.drameria.licence;

/**
 * Thrown when no valid licence is present.
 */
public class InvalidLicenceException extends Exception {
    public InvalidLicenceException(String message) {
        super(message);
    }
}
