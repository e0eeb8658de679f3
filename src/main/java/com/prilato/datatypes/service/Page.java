/*
 * Same as Reference; a distinct type for QueryAPI.getPage responses.
 */
package com.prilato.datatypes.service;

public class Page extends Reference {
}
