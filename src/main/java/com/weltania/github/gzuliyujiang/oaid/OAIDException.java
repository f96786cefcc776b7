/*
 * Checked exception of the OAID package that carries only a message.
 */
package com.weltania.github.gzuliyujiang.oaid;

public class OAIDException extends Exception {
    public OAIDException(String message) {
        super(message);
    }
}
