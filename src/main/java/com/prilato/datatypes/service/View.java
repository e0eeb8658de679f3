/*
 * A reference with no fields or behaviour of its own.
 */
package com.prilato.datatypes.service;

public class View extends Reference {}
