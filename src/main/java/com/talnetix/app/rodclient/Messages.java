/*
 * Declares an empty class with no fields or methods.
 */
package com.talnetix.app.rodclient;

public class Messages {
}
